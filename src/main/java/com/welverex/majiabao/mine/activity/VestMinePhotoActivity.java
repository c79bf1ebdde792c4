/*
 * Shows the user's photo album in a two-column grid loaded from api/User.Album/lists, and lets the
 * user upload up to nine picked images or select photos and delete them. Each picked image is
 * uploaded to object storage through OssUploader, and its URL is then registered with
 * api/User.Album/add. Every finished add, and every failed upload, posts a message to handler,
 * which counts them in tempCount and reloads the list once the count equals the number picked. The
 * tv_del button flips isDelet together with the adapter's select mode: the first press shows
 * selection, and the second deletes the selected ids through api/User.Album/del and reloads. Back
 * and upload both leave select mode and clear the selection.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.OssUploader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.VestMinePhotoAdapter;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 马甲的相册界面
 */
public class VestMinePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initData; uploads one local file per call and turns the upload response into a
     * file URL that addPicToServer sends to the server.
     */
    private OssUploader ossUtils;
    private PermissionUtils permissionUtils;

    private ImageView img_cancel;
    private TextView tv_del;

    private RecyclerView rcy_photo;
    private VestMinePhotoAdapter photoAdapter;
    /**
     * Backing list shared with photoAdapter; getPhotoList clears and refills this same instance,
     * so the adapter only needs a notify call to show new data.
     */
    private List<PhotoItemBean> myPhotoList = new ArrayList<>();

    private ImageView imgV_upload;
    private ImageView imgV_empty;//默认背景

    //标记请求网络的次数
    private int tempCount=0;

    /**
     * True while tv_del reads 删除, meaning the next press deletes; flipped on every tv_del press
     * and reset to false by back in select mode.
     */
    public boolean isDelet = false;
    String uid;

    @Override
    public int initContentView() {
        return R.layout.activity_my_album;
    }

    @Override
    public void initView() {
        super.initView();

        img_cancel = findViewById(R.id.img_cancel);
        tv_del = findViewById(R.id.tv_del);
        rcy_photo = findViewById(R.id.rcy_photo);
        imgV_upload = findViewById(R.id.imgV_upload);
        imgV_empty = findViewById(R.id.imgV_album_empty);
    }

    @Override
    public void initData() {
        super.initData();

        uid = getIntent().getStringExtra("user_uid");
        permissionUtils = new PermissionUtils(this);
        ossUtils = new OssUploader();

        img_cancel.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        imgV_upload.setOnClickListener(this);

        //相册
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 2));

        photoAdapter = new VestMinePhotoAdapter(myPhotoList);
        photoAdapter.setMine(true);
        // The 10 dp gap is converted to pixels for this screen's density before the decoration
        // uses it.
        rcy_photo.addItemDecoration(new GridSpacingItemDecoration(2,
                DpPxConversion.getInstance().dp2px(this, 10), false));
        photoAdapter.bindToRecyclerView(rcy_photo);
        rcy_photo.setAdapter(photoAdapter);
        //item 点击事件监听
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Items whose item type is 1 are ignored. For the rest, a tap in select mode
                // toggles the item's id in the adapter's selection, and outside select mode it
                // opens the viewer at this position.
                PhotoItemBean tempData = (PhotoItemBean) baseQuickAdapter.getItem(i);
                if(1!=tempData.getItemType()){
                    //判断是否处于显示状态
                    if(photoAdapter.isShowSelect()){
                        if(!photoAdapter.getSelectId().contains(tempData.getId())){
                            photoAdapter.getSelectId().add(tempData.getId());
                        }else {
                            // The id is already selected, so every entry equal to it is removed to
                            // unselect it.
                            for(int j=0;j<photoAdapter.getSelectId().size();j++){
                                if(TextUtils.equals(photoAdapter.getSelectId().get(j),tempData.getId())){
                                    photoAdapter.getSelectId().remove(j);
                                }
                            }
                        }
                        // Redraws only this cell, so its selected state updates without rebuilding
                        // the whole grid.
                        photoAdapter.notifyItemChanged(i);
                    }else {
                        //处于正常状态时，点击显示大图
                        photoAdapter.setShowSelect(false);
                        // Select mode is already off in this branch; any leftover selection is
                        // still cleared and the grid refreshed before the viewer opens.
                        photoAdapter.getSelectId().clear();
                        photoAdapter.notifyDataSetChanged();
                        // The whole adapter data list is passed so the viewer can page through
                        // every photo, starting at the tapped index.
                        browserPhoto(i,baseQuickAdapter.getData());
                    }
                }
            }
        });
        //item 长按事件监听
        photoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Returning true consumes the long press without doing anything with it.
                return true;
            }
        });

        //item 子控件点击事件监听
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PhotoItemBean tempData = (PhotoItemBean) baseQuickAdapter.getItem(i);
                // Only type-0 items react, and only to the img_select child view; the toggle works
                // the same way as a tap in select mode.
                if(tempData.getItemType()== 0){
                    if(view.getId()==R.id.img_select){
                        if(!photoAdapter.getSelectId().contains(tempData.getId())){
                            photoAdapter.getSelectId().add(tempData.getId());
                        }else {
                            for(int j=0;j<photoAdapter.getSelectId().size();j++){
                                if(TextUtils.equals(photoAdapter.getSelectId().get(j),tempData.getId())){
                                    photoAdapter.getSelectId().remove(j);
                                }
                            }
                        }
                        photoAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        getPhotoList();
    }

    /**
     * Receives the picker's result and starts one upload per image, with all uploads running at
     * once. Each upload carries the total count mList.size() so handler can tell when all are
     * done. Example: picking 3 images starts 3 uploads, and the third completion brings tempCount
     * to 3, which matches arg1 = 3 and triggers getPhotoList.
     */
    private PicAndVideoUtils.MultiCallBack callBack = new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent result) {
            List<MediaBean> mList = result.getResult();
            showLoadingDialog();
            boolean isOrigin = result.isOriginal();

            for (MediaBean mediaBean : mList) {
                // Uses the original file when the user ticked the original option, otherwise the
                // larger thumbnail path.
                String path = isOrigin ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                ossUtils.upload(path, new UploadCallback() {
                    @Override
                    public void onSuccess(Object requestData, Object clientResult, String responseData) {
                        String piturl = ossUtils.getFileUrl(responseData);
                        addPicToServer(piturl, mList.size());
                    }

                    @Override
                    public void onFailure(Object requestData, ClientException clientException, ServiceException serviceException) {
                        // A failed upload still posts a completion message, so the reload is not
                        // blocked waiting for an image that will never be added.
                        hideLoadingDialog();
                        Message msg=new Message();
                        msg.what=0;
                        msg.arg1=mList.size();
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    };

        /**
         * Counts upload completions on the handler's thread. Message what 0 is the only case
         * handled, and arg1 carries the total number picked; tempCount is reset to 0 in
         * selectPhoto before each pick.
         */
        Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                tempCount++;
                Log.e("TAG","tempCount="+tempCount+",count="+msg.arg1);
                if(tempCount==msg.arg1){//上传网络成功的次数等于选择上传的总次数
                    getPhotoList();//请求网络，更新数据.
                }
            }
        }
    };

    /**
     * 选择多张照片
     */
    private void selectPhoto() {
        //滞空次数
        tempCount=0;
        // The picker opens only after storage permission is granted; if permission is refused,
        // nothing happens.
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {
                // 9 is the most images the picker lets the user choose at once.
                PicAndVideoUtils.getInstatce().customMultiSelectPic(VestMinePhotoActivity.this, 9, callBack);
            }

            @Override
            public void fail() {

            }
        });

    }

    /**
     * 将照片上传到自己的服务器上
     */
    private void addPicToServer(String img, int count) {
        // Registers one uploaded image URL with the server. Both the fail and success callbacks
        // post a completion message carrying count, so each picked image adds exactly one to
        // tempCount in handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", img);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object e) {
                hideLoadingDialog();
                Message msg=new Message();
                msg.what=0;
                msg.arg1=count;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MyPhotoItemBean>>() {
                }.getType();
                BaseBean<MyPhotoItemBean> base = gson.fromJson((String) data, type);

                // The completion is posted before the response code is checked, so an add the
                // server rejects still counts toward the total.
                Message msg=new Message();
                msg.what=0;
                msg.arg1=count;
                handler.sendMessage(msg);

                // Any code other than "0" is shown to the user as the server's message.
                if (!"0".equals(base.getCode())) {
                    Toast.makeText(VestMinePhotoActivity.this, base.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, "post", params, "api/User.Album/add");
    }

    /**
     * Opens the photo viewer screen by its class name through a ComponentName. Each PhotoItemBean
     * is converted into a MyPhotoItemBean that carries only image_url, so ids are not passed;
     * position picks the page the viewer starts on.
     */
    private void browserPhoto(int position, List<PhotoItemBean> clickData) {

        ComponentName comp = new ComponentName(this,
                "com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(comp);
        ArrayList<MyPhotoItemBean> photoItemBeans = new ArrayList<>();
        // The list holds photos only (uploads start from imgV_upload, not from an add item), so
        // every photo goes to the viewer.
        for(int i=0;i<clickData.size();i++){
            MyPhotoItemBean myPhotoItemBean = new MyPhotoItemBean();
            myPhotoItemBean.setImage_url(clickData.get(i).getImage_url());
            photoItemBeans.add(myPhotoItemBean);
        }

        intent.putExtra("urls", photoItemBeans);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_cancel) {
            finish();
        }else if(v.getId()==R.id.tv_del){//管理按钮

            // Second press: delete the selected photos, or, if nothing is selected, just leave
            // select mode.
            if(isDelet){ //表示执行删除操作
                //选择任意个，然后删除服务器和本地数据
                /**
                 * 删除步骤
                 * 1 获取所有的选中的图片id
                 * 2 通过id 请求网络删除
                 */

                if(null!=photoAdapter.getSelectId() && photoAdapter.getSelectId().size()>0){
                    //请求网络
                    deletePhoto();
                }else {
                    // Nothing was selected, so the grid goes back to normal mode; isDelet is
                    // flipped back to false just below.
                    photoAdapter.setShowSelect(false);
                    photoAdapter.getSelectId().clear();
                    photoAdapter.notifyDataSetChanged();
                }

            }else {
                //修改标志，以及相册的布局
                if(!photoAdapter.isShowSelect()){
                    // First press: turn on select mode so the grid shows the selection controls.
                    photoAdapter.setShowSelect(true);
                }
                photoAdapter.notifyDataSetChanged();
            }

            //修改标志，以及文字显示样式
            isDelet = !isDelet;
            // The label names what the next press will do. It switches to 编辑 as soon as
            // deletePhoto is called, before the server replies.
            if(isDelet){
                tv_del.setText("删除");
            }else {
                tv_del.setText("编辑");
            }

        }else if(v.getId()==R.id.imgV_upload){
            // Leaves select mode and drops any selection before the picker opens.
            photoAdapter.setShowSelect(false);
            photoAdapter.getSelectId().clear();
            photoAdapter.notifyDataSetChanged();
            selectPhoto();
        }
    }

    /**
     * 请求网络获取数据
     */
    private void getPhotoList() {
        // Fetches the album with the fixed params from initParams. On code "0" it rebuilds
        // myPhotoList and switches between the grid and the empty image. When data or its list is
        // null, the list is cleared but the empty image and tv_del keep their current visibility.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object e) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> base = gson.fromJson((String) data, type);
                if ("0".equals(base.getCode())) {
                    myPhotoList.clear();
                    if (null != base.getData() && null != base.getData().getList()) {
                        List<MyPhotoItemBean> temp = base.getData().getList();
                        if(temp.size()>0){
                            imgV_empty.setVisibility(View.GONE);
                            // tv_del is only shown when there is at least one photo to edit.
                            tv_del.setVisibility(View.VISIBLE);
                        }else {
                            imgV_empty.setVisibility(View.VISIBLE);
                            tv_del.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < temp.size(); i++) {
                            // Only id and image_url are copied from each server item into the
                            // adapter's bean.
                            PhotoItemBean photoItemBean = new PhotoItemBean();
                            photoItemBean.setId(temp.get(i).getId());
                            photoItemBean.setImage_url(temp.get(i).getImage_url());
                            myPhotoList.add(photoItemBean);
                        }

                    }

                } else {
                    Toast.makeText(VestMinePhotoActivity.this, base.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
                // Runs on both the success and the error-code paths, so on an error code the grid
                // is redrawn with the unchanged list.
                photoAdapter.notifyDataSetChanged();
            }
        }, "post", initParams(), "api/User.Album/lists");
    }

    /**
     * Fixed request values: _request_id "0" and _rows "100". No further pages are requested by
     * this activity.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        return params;
    }

    /**
     * 请求服务器，删除数据
     */
    private void deletePhoto() {
        // Sends the selected ids to api/User.Album/del. Success needs code "0" and non-null data;
        // it clears the selection, leaves select mode, and reloads the list after 200 ms through a
        // new Handler. A network failure only hides the dialog and leaves the grid as it was.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object e) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                Gson gson = new Gson();
                BaseBean base = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(base.getCode()) && null!=base.getData()) {

                    photoAdapter.setShowSelect(false);
                    photoAdapter.getSelectId().clear();
                    photoAdapter.notifyDataSetChanged();
                    //加入延时操作
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPhotoList();
                        }
                    },200);

                } else {
                    Toast.makeText(VestMinePhotoActivity.this, base.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, "post", initDeleteParams(), "api/User.Album/del");
    }

    /**
     * Joins the selected ids with commas and then removes the trailing comma. Example: ids "5" and
     * "8" give "5,8," and then "5,8". deletePhoto is only reached with a non-empty selection.
     */
    private HashMap<String, String> initDeleteParams() {
        String sign="";
        for(String id:photoAdapter.getSelectId()){
            sign+=id+",";
        }

        String substring = sign.substring(0, sign.length() - 1);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", substring);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In select mode, back only leaves select mode, clears the selection and restores the 编辑
        // label; otherwise the activity finishes. Keys other than back go to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(photoAdapter.isShowSelect()){
                //修改正常模式
                photoAdapter.setShowSelect(false);
                photoAdapter.getSelectId().clear();
                photoAdapter.notifyDataSetChanged();
                isDelet = false;
                tv_del.setText("编辑");
                return false;
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
