/*
 * Composes a post made of text plus one video with a cover image, and sends it to the moments
 * endpoint. The video picker's result opens a cover-selection screen. The picked video and the
 * returned cover path are then uploaded to OSS side by side, and each upload stores its public URL
 * in its own field. The publish button is enabled only while the text, the video URL and the cover
 * URL are all non-empty; that check runs after text edits and after each successful upload.
 * Deleting the video clears every path field and disables publishing again.
 */
package com.welverex.majiabao.home.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.OssUploader;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetHomeActivity extends BaseActivity implements View.OnClickListener, PicAndVideoUtils.MultiCallBack {


    ImageView tvCancel; //取消

    TextView ivFabu; //发布


    EditText cirCleEdt;   //本文内容

    TextView tv_title;   //标题


    /**
     * Read from the launching Intent in initView and sent unchanged as the cate_id request
     * parameter. It is null when the extra is absent.
     */
    String cate_id = ""; //1  快速打卡   其他 视频动态

    ImageView img_sel_video;  //视频图片

    ImageView img_del;  //关闭视频
    ImageView img_play;  //播放视频

    @Override
    public int initContentView() {
        return R.layout.activity_meet_home;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        cate_id = getIntent().getStringExtra("cate_id");

        tvCancel = findViewById(R.id.tv_cancel);
        ivFabu = findViewById(R.id.iv_fabu);

        cirCleEdt = findViewById(R.id.circle_edt);
        tv_title = findViewById(R.id.tv_title);


        // A null or empty cate_id skips both branches, so the title keeps whatever text the layout
        // gives it.
        if (!TextUtils.isEmpty(cate_id)) {
            if (TextUtils.equals(cate_id, "1")) {  //1  快速打卡   其他 视频动态
                tv_title.setText("快速打卡");
            } else {
                tv_title.setText("视频动态");

            }


        }


        img_sel_video = findViewById(R.id.img_sel_video);

        img_del = findViewById(R.id.img_del);

        img_play = findViewById(R.id.img_play);


        tvCancel.setOnClickListener(this);
        img_sel_video.setOnClickListener(this);

        ivFabu.setOnClickListener(this);

        img_del.setOnClickListener(this);

        img_play.setOnClickListener(this);

        // Starts disabled because neither upload URL exists yet; only the three-field checks in
        // the text watcher and the upload callbacks turn it on.
        ivFabu.setEnabled(false);


        cirCleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, so clearing the text disables publishing again even after
                // both uploads have finished. The same three-field test is repeated in both upload
                // callbacks, so they must be changed together.
                if (TextUtils.isEmpty(cirCleEdt.getText()) || TextUtils.isEmpty(videoOssUrl) || TextUtils.isEmpty(picOssUrl)) {
                    ivFabu.setEnabled(false);
                    ivFabu.setBackgroundResource(R.mipmap.bg_clock_un_video_vest);
                } else {
                    ivFabu.setEnabled(true);

                    ivFabu.setBackgroundResource(R.mipmap.bg_clock_video_vest);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }


    private void setfriendsCirc() {
        // The loading dialog shown here is hidden in both outcomes. A response code of "0" closes
        // the screen. Any other code shows the server's message and keeps the screen open for
        // another try. onFail only hides the dialog, with no message to the user.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                // The response is cast to String before parsing, so the callback has to deliver
                // the body as text.
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);

                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MeetHomeActivity.this, "发布成功", Toast.LENGTH_LONG).show();

                    finish();
                } else {

                    Toast.makeText(MeetHomeActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoadingDialog();

            }
        }, "post", initParams(), "api/Third.Moments/addMoments");
    }

    /**
     * Reads the edit text and both OSS URLs at call time. Publishing is reachable only through the
     * enabled button, so imgs carries the uploaded cover URL and video_url the uploaded video URL.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", cirCleEdt.getText().toString());
        params.put("imgs", picOssUrl);
        params.put("video_url", videoOssUrl);

        params.put("cate_id", cate_id); //    1  快速打卡   其他 视频动态

        return params;
    }

    /**
     * picOssUrl and videoOssUrl hold the uploaded cover and video addresses; selectVideoUrl and
     * videoCoverUrl are the local paths handed to the uploader. All four are null until a video is
     * picked, and the delete button sets them to empty strings.
     */
    private PermissionUtils permissionUtils;
    private OssUploader ossUtils;
    private String picOssUrl;
    private String videoOssUrl;
    private String selectVideoUrl;
    private String videoCoverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before any click or activity result arrives, because those
        // handlers use them directly.
        permissionUtils = new PermissionUtils(this);
        ossUtils = new OssUploader();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fabu) {   //发布
            // The enablement check already requires text, so this guard fails only if the button
            // was clicked while the field is empty.
            if (TextUtils.isEmpty(cirCleEdt.getText())) {

                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {

                setfriendsCirc();
            }
        } else if (v.getId() == R.id.tv_cancel) {  //退出界面
            finish();
        } else if (v.getId() == R.id.img_sel_video) {   //选择视频

            // The picker opens only after storage permission is granted; a denial does nothing
            // visible.
            permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
                @Override
                public void success() {
                    // This activity is passed as the MultiCallBack, so the selection comes back
                    // through callBack below.
                    PicAndVideoUtils.getInstatce().openVideoMultiSelect(MeetHomeActivity.this, 1, MeetHomeActivity.this, 1);
                }

                @Override
                public void fail() {

                }
            });

        } else if (v.getId() == R.id.img_del) {  //删除视频
            // Undoes everything a successful cover upload did: hides the delete and play icons,
            // restores the placeholder image, and clears every path so the enablement test fails.
            img_del.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);
            img_sel_video.setImageResource(R.mipmap.icon_release_video_vest);
            selectVideoUrl = "";
            videoCoverUrl = "";
            picOssUrl = "";
            videoOssUrl = "";
            ivFabu.setEnabled(false);
            ivFabu.setBackgroundResource(R.mipmap.bg_clock_un_video_vest);
        } else if (v.getId() == R.id.img_play) {  //播放视频
            playVideo();
        }
    }

    @Override
    public void callBack(ImageMultipleResultEvent result) {
        // Only the first selected item is used.
        MediaBean video = result.getResult().get(0);

        if (video != null) {
            selectVideoUrl = video.getOriginalPath();


            // 先跳转到封面选择界面，返回封面路径后再上传
            ComponentName componentName = new ComponentName(MeetHomeActivity.this, "com.welverex.sns.activity.VideoCoverActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("url", selectVideoUrl);
            // Request code 100 is the one onActivityResult matches. The cover screen is expected
            // to return the chosen cover path in its "url" extra.
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Tell uploadToOss which field receives the resulting URL; any value other than TYPE_VIDEO is
     * treated as the cover.
     */
    private static final int TYPE_VIDEO = 0X01;
    private static final int TYPE_PIC = 0X02;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Both OSS URLs are cleared before the two uploads start, so publish
        // cannot be enabled with a URL left over from an earlier video. Each upload fills only its
        // own field.
        if (100 == requestCode && RESULT_OK == resultCode) {
            showLoadingDialog();
            videoCoverUrl = data.getStringExtra("url");
            videoOssUrl = "";
            picOssUrl = "";
            // selectVideoUrl still holds the path stored in callBack, so both uploads start from
            // here with the dialog showing.
            uploadToOss(selectVideoUrl, TYPE_VIDEO);
            uploadToOss(videoCoverUrl, TYPE_PIC);

        }

    }

    /**
     * View changes inside the callbacks go through runOnUiThread, while the URL fields are
     * assigned directly in the callback. The dialog from onActivityResult is hidden when the cover
     * upload succeeds or when either upload fails, but not when the video upload succeeds.
     */
    private void uploadToOss(String sourcePath, final int type) {
        ossUtils.upload(sourcePath, new UploadCallback() {
            @Override
            public void onSuccess(Object data, Object extra, String objectPath) {

                if (TYPE_VIDEO == type) {
                    // getUrl turns the uploaded object path into the address that is later sent as
                    // video_url and given to the player.
                    videoOssUrl = ossUtils.getUrl(objectPath);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(cirCleEdt.getText()) || TextUtils.isEmpty(videoOssUrl) || TextUtils.isEmpty(picOssUrl)) {
                                ivFabu.setEnabled(false);
                                ivFabu.setBackgroundResource(R.mipmap.bg_clock_un_video_vest);
                            } else {
                                ivFabu.setEnabled(true);

                                ivFabu.setBackgroundResource(R.mipmap.bg_clock_video_vest);
                            }
                        }
                    });

                } else {
                    picOssUrl = ossUtils.getUrl(objectPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img_del.setVisibility(View.VISIBLE);
                            img_play.setVisibility(View.VISIBLE);
                            // The thumbnail loads from the uploaded cover URL rather than the
                            // local file, so it appears only after this upload succeeds.
                            Glide.with(MeetHomeActivity.this).load(picOssUrl).into(img_sel_video);

                            if (TextUtils.isEmpty(cirCleEdt.getText()) || TextUtils.isEmpty(videoOssUrl) || TextUtils.isEmpty(picOssUrl)) {
                                ivFabu.setEnabled(false);
                                ivFabu.setBackgroundResource(R.mipmap.bg_clock_un_video_vest);
                            } else {
                                ivFabu.setEnabled(true);

                                ivFabu.setBackgroundResource(R.mipmap.bg_clock_video_vest);
                            }
                        }
                    });

                    hideLoadingDialog();
                }

            }

            @Override
            public void onFailure(Object data, ClientException clientException, ServiceException serviceException) {
                // Either upload failing shows the same toast. The other field may still fill in,
                // but publishing stays disabled because this upload's URL stays empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        Toast.makeText(MeetHomeActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Starts the player with a one-element list holding videoOssUrl at position 0. The play icon
     * becomes visible after the cover upload, so at that moment the video URL can still be empty.
     */
    private void playVideo() {

        ComponentName componentName = new ComponentName(MeetHomeActivity.this, "com.welverex.sns.activity.VideoPlayActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ArrayList<MyVideoItemBean> myVideoItemBeans = new ArrayList<>();

        MyVideoItemBean myVideoItemBean = new MyVideoItemBean();

        myVideoItemBean.setVideoUrl(videoOssUrl);

        myVideoItemBeans.add(myVideoItemBean);

        intent.putExtra("urls", myVideoItemBeans);

        intent.putExtra("position", 0);

        startActivity(intent);
    }






}
