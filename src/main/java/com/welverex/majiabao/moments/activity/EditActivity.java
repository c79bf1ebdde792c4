/*
 * Lets the user write text, pick up to nine photos and post both as a moment. Each picked photo is
 * uploaded through OssUploader. The grid shows myPhotoList, which holds photo items (type 0)
 * followed by a trailing add-button item (type 1). ossPicList keeps the uploaded URLs in the same
 * order as the photo items, and myPhotoListConut mirrors its size to limit further picks. The
 * publish button is enabled only when both text and at least one URL exist. onClick checks both
 * again before setfriendsCirc sends initParams to the server.
 */
package com.welverex.majiabao.moments.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.OssUploader;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.moments.adapter.PhotoRvAdapter;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditActivity extends BaseActivity implements View.OnClickListener {
    ImageView tvCancel;
    TextView tv_title;
    TextView ivFabu;
    EditText cirCleEdt;
    RecyclerView myPhotoRv;
    private PhotoRvAdapter adapter;
    /**
     * Grid data: photo items in pick order, normally followed by one add-button item that must
     * stay last.
     */
    private List<PhotoItemBean> myPhotoList = new ArrayList<>();
    /**
     * Count of uploaded URLs, copied from ossPicList.size() after every add or delete; selectPhoto
     * uses it to cap the next pick.
     */
    private int myPhotoListConut;
    private PermissionUtils  permissionUtils;
    private OssUploader ossUtils;
    /**
     * URLs of uploaded photos in upload order; stays null until the first upload succeeds, and
     * getImgIds joins it into the request value.
     */
    private List<String> ossPicList;

    @Override
    public int initContentView() {
        return R.layout.xinglian_edit_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void bindViews () {
        tvCancel =findViewById(R.id.tv_cancel);
        ivFabu= findViewById(R.id.iv_fabu);
        cirCleEdt=findViewById(R.id.circle_edt);
        myPhotoRv=findViewById(R.id.my_photo_rv);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("心情动态");
        tvCancel.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initView() {
        super.initView();
        bindViews();

        myPhotoRv.setLayoutManager(new GridLayoutManager(EditActivity.this, 3));
        adapter = new PhotoRvAdapter(myPhotoList);
        // Three columns with a 10dp gap converted to pixels, matching the span count of the layout
        // manager above.
        myPhotoRv.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(getApplicationContext(), 10), true));
        adapter.bindToRecyclerView(myPhotoRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PhotoItemBean item = (PhotoItemBean) baseQuickAdapter.getItem(i);
                Log.d("onItemClick()", "onItemClick()=" + myPhotoList.size());
                // Only the add-button item opens the picker; taps on photo items do nothing here.
                if (item.getItemType() == 1) {
                    selectPhoto();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PhotoItemBean item = (PhotoItemBean) baseQuickAdapter.getItem(i);
                if (item.getItemType() == 0) {
                    if (view.getId() == R.id.iv_select) {
                        //删除某张照片
                        myPhotoList.remove(i);
                        ossPicList.remove(i);
                        myPhotoListConut = ossPicList.size();
                        baseQuickAdapter.notifyDataSetChanged();
                    }
                }

                // Re-appends the add button when there is room and it is missing, e.g. deleting
                // one of nine photos leaves 8 items with no add button, so it is added back.
                if (myPhotoList.size()<9&&myPhotoList.get(myPhotoList.size() - 1).getItemType() != 1){
                    addPicAddItem();
                }


            }
        });
        // Seeds the grid with the add button so an empty grid still offers a way to pick photos.
        addPicAddItem();

        cirCleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every keystroke: the button needs non-empty text and a non-empty
                // joined URL string.
                if(!TextUtils.isEmpty(cirCleEdt.getText())&&!TextUtils.isEmpty(getImgIds())){
                    ivFabu.setEnabled(true);
                    ivFabu.setBackgroundResource(R.drawable.bg_fabu_select);
                }else{
                    ivFabu.setEnabled(false);
                    ivFabu.setBackgroundResource(R.drawable.bg_fabu_select_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addPicAddItem() {
        PhotoItemBean listBean = new PhotoItemBean();
        listBean.setItemType(1);
        // Inserting at index size() appends, keeping the add button as the last item.
        myPhotoList.add(myPhotoList.size(), listBean);
    }

    private void selectPhoto(){
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {
                // Asks for at most 9 minus the uploaded count, e.g. 3 uploaded allows 6 more; a
                // denied permission does nothing.
                PicAndVideoUtils.getInstatce().customMultiSelectPic(EditActivity.this,9-myPhotoListConut, callBack);
            }
            @Override
            public void fail() {

            }
        });
    }

    private PicAndVideoUtils.MultiCallBack callBack=new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent event) {
            List<MediaBean> result = event.getResult();
            showLoadingDialog();
            boolean isOriginal = event.isOriginal();
            Log.d("callBack()", event.getResult().size() + "=event.getResult().size()");
            for (MediaBean mediaBean : result) {
                // The event's original flag chooses between the full file and the large thumbnail;
                // each file starts its own asynchronous upload.
                String filePath = isOriginal ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                ossUtils.upload(filePath, new UploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object o1, String o2) {
                        // The public URL is built from the third callback argument; the loading
                        // dialog closes on this callback.
                        final String url = ossUtils.getUrl(o2);
                        hideLoadingDialog();
                        //刷新图片列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The URL list is created lazily on the first successful upload.
                                if (ossPicList == null) {
                                    ossPicList = new ArrayList<>();
                                }
                                ossPicList.add(url);
                                myPhotoListConut = ossPicList.size();

                                PhotoItemBean listBean = new PhotoItemBean();
                                listBean.setImage_url(url);
                                // Inserts just before the add button, e.g. [photo, add] becomes
                                // [photo, new, add].
                                myPhotoList.add(myPhotoList.size() - 1, listBean);
                                adapter.notifyDataSetChanged();
                                //已满9张，移除添加按钮
                                if (myPhotoList.size()==10&&myPhotoList.get(myPhotoList.size() - 1).getItemType() == 1) {
                                    myPhotoList.remove(myPhotoList.size() - 1);
                                }
                                // Same check as the text watcher, because a new URL can make the
                                // post complete.
                                if(!TextUtils.isEmpty(cirCleEdt.getText())&&!TextUtils.isEmpty(getImgIds())){
                                    ivFabu.setEnabled(true);
                                    ivFabu.setBackgroundResource(R.drawable.bg_fabu_select);
                                }else{
                                    ivFabu.setEnabled(false);
                                    ivFabu.setBackgroundResource(R.drawable.bg_fabu_select_un);
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(Object o, ClientException e, ServiceException e1) {
                        // A failed upload only closes the dialog; no item or URL is added.
                        hideLoadingDialog();
                    }
                });
            }
        }
    };

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Posts the moment; code "0" shows a toast and closes the screen, and any other code shows the
     * server's message. A network failure is ignored.
     */
    private void setfriendsCirc() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                String string = (String) o;
                BaseBean baseBean = new Gson().fromJson(string, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(EditActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(EditActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", initParams(), "api/Third.Moments/addMoments");

    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", cirCleEdt.getText().toString());
        // Category 2 is the same category the moments list requests for its non-story type.
        params.put("cate_id", "2");
        params.put("imgs", getImgIds());
        return params;
    }

    /**
     * Joins URLs with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c". A null or empty
     * list gives an empty string, which the callers treat as no images.
     */
    private String getImgIds(){
        String allIds = "";
        if (ossPicList != null&&!ossPicList.isEmpty()){
            for (int i = 0; i < ossPicList.size(); i++) {
                if (i == ossPicList.size()-1){
                    allIds += ossPicList.get(i);
                }else {
                    allIds += ossPicList.get(i)+",";
                }
            }
        }
        return allIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that selectPhoto and the upload callback have their helpers.
        permissionUtils = new PermissionUtils(this);
        ossUtils = new OssUploader();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_fabu) {
            // Text is checked before images, so only the first missing part is reported.
            if (TextUtils.isEmpty(cirCleEdt.getText())) {
                Toast.makeText(EditActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(getImgIds())){
                Toast.makeText(EditActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
            }else {
                setfriendsCirc();
            }
        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
