/*
 * Lets the user write a text moment, attach up to nine photos and post both to the server. Tapping
 * the add item asks for storage permission and then opens MediaPicker. Each picked photo is
 * uploaded with OssUploader. Its returned URL goes into imageUrls and, as a photo item, into the
 * grid just before the trailing add item. Publishing checks for text and at least one uploaded
 * URL, then sends the content and a comma-joined URL string in one post request.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.upload.UploadCallback;
import com.common.sns.utils.OssUploader;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PhotoAddAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.sns.media.MediaPicker;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration2;
import com.welverex.sns.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发布动态
 */
public class AddMomentActivity extends BaseActivity implements View.OnClickListener {

    TextView cancelText;
    TextView publishText;
    EditText contentEdit;
    RecyclerView photoList;

    /**
     * Number of uploaded photos, set to imageUrls.size() after each add or removal. openPicker
     * uses it to cap how many more photos the gallery may return.
     */
    private int selectedCount;
    /**
     * Uploaded image URLs, in the same order as the photo items in photoItems. It stays null until
     * the first upload succeeds, so index i here matches grid item i.
     */
    private List<String> imageUrls;
    /**
     * Grid contents: one photo item per uploaded URL followed by a single add item of type 1. The
     * add item stays last because uploads are inserted at size() - 1.
     */
    private List<PhotoItemBean> photoItems = new ArrayList<>();
    private PhotoAddAdapter photoAdapter;
    private OssUploader ossUploader;

    private PermissionHelper permissionHelper;


    @Override
    protected void onStart() {
        super.onStart();
    }

    void initTipsView() {
        cancelText = findViewById(R.id.tv_cancel);
        publishText = findViewById(R.id.iv_fabu);
        contentEdit = findViewById(R.id.circle_edt);
        photoList = findViewById(R.id.my_photo_rv);
        cancelText.setOnClickListener(this);
        publishText.setOnClickListener(this);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void initViews() {
        super.initViews();

        initTipsView();
        // Three columns, with 10dp spacing converted to pixels for the item decoration.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAddAdapter(photoItems);
        photoList.addItemDecoration(new GridSpacingItemDecoration2(3,
                DensityUtils.getInstance().dp2px(getApplicationContext(), 10f), true));
        photoAdapter.bindToRecyclerView(photoList);

        photoAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                final PhotoItemBean bean = (PhotoItemBean) adapter.getItem(position);
                Log.d("onItemClick()", "onItemClick()=" + photoItems.size());

                // Only the add item, type 1, opens the picker; taps on photo items do nothing
                // here.
                if (1 == bean.getItemType()) {
                    openPicker();
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int position) {
                PhotoItemBean item = (PhotoItemBean) adapter.getItem(position);
                // The select icon on a photo item (type 0) removes that item and the URL at the
                // same position. This works because both lists share order and the add item sits
                // after every photo.
                if (item.getItemType() == 0 && v.getId() == R.id.iv_select) {
                    photoItems.remove(position);
                    imageUrls.remove(position);
                    selectedCount = imageUrls.size();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Added once here, so an empty grid shows only the add item.
        addAddButton();
    }

    private void addAddButton() {
        final PhotoItemBean bean = new PhotoItemBean();
        bean.setItemType(1);
        photoItems.add(photoItems.size(), bean);
    }


    private void openPicker() {
        permissionHelper.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // the list also holds the "add" item, so at most 9 photos can be picked
                if (photoItems.size() < 10) {
                    // 9 - selectedCount is the number of slots left: with 3 photos uploaded the
                    // gallery may return up to 6 more.
                    MediaPicker.getInstance().openGallery(AddMomentActivity.this, 9 - selectedCount, pickCallback);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_moment;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The caller has already disabled the publish button. It is enabled again on a failed request
     * or a code other than "0", and the screen closes on code "0".
     */
    private void publishMoment() {

        ApiClient.getInstance().request(new HttpCallback() {


            @Override
            public void onFail(Object data) {
                publishText.setEnabled(true);
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                    Toast.makeText(AddMomentActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(AddMomentActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    publishText.setEnabled(true);
                }
            }

        }, "post", buildParams(), "api/Third.Moments/addMoments");
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", contentEdit.getText().toString());
        params.put("imgs", joinImageUrls());
        return params;
    }

    /**
     * Puts a comma between URLs but not after the last, so ["a", "b"] gives "a,b". A null or empty
     * list gives an empty string, which onClick treats as no photo chosen.
     */
    private String joinImageUrls() {
        String urls = "";
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                if (i == imageUrls.size() - 1) {
                    urls += imageUrls.get(i);
                } else {
                    urls += imageUrls.get(i) + ",";
                }
            }
        }
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are created here because openPicker and the upload callback use them later.
        permissionHelper = new PermissionHelper(this);
        ossUploader = new OssUploader();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fabu) {
            // Disabled first so repeated taps cannot send the request twice. Each early return
            // below turns it back on.
            publishText.setEnabled(false);
            if (TextUtils.isEmpty(contentEdit.getText())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                publishText.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(joinImageUrls())) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                publishText.setEnabled(true);
                return;
            }
            publishMoment();
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Each picked item is uploaded separately. The loading dialog is shown once and dismissed when
     * every upload of the batch has finished.
     */
    private MediaPicker.MediaPickerCallback pickCallback = new MediaPicker.MediaPickerCallback() {
        @Override
        public void onResult(ImageMultipleResultEvent event) {
            final List<MediaBean> result = event.getResult();

            showLoadingDialog();

            boolean isOriginal = event.isOriginal();
            // Counts the uploads still outstanding. For three picked photos it starts at 3, and
            // the dialog closes when the third success or failure brings it to 0. Failures
            // decrement it without going through runOnUiThread.
            final AtomicInteger pending = new AtomicInteger(result.size());

            Log.d("callBack()", event.getResult().size() + "=event.getResult().size()");

            for (final MediaBean mediaBean : result) {
                // Uploads the original file when the user chose original quality, otherwise the
                // large thumbnail.
                String uploadPath = isOriginal ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                ossUploader.upload(uploadPath, new UploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object o1, String s) {
                        final String imgurl = ossUploader.getImageUrl(s);
                        // List and adapter changes run on the UI thread, the same thread as the
                        // remove listener that also edits both lists.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (imageUrls == null) {
                                    imageUrls = new ArrayList<>();
                                }
                                imageUrls.add(imgurl);
                                selectedCount = imageUrls.size();

                                final PhotoItemBean bean = new PhotoItemBean();
                                bean.setImage_url(imgurl);
                                // Inserted before the last entry so the add item stays at the end.
                                photoItems.add(photoItems.size() - 1, bean);

                                photoAdapter.notifyDataSetChanged();
                                if (pending.decrementAndGet() == 0) {
                                    dismissLoadingDialog();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(Object o, ClientException e, ServiceException e1) {
                        // A failed upload adds nothing to either list but still counts toward
                        // closing the dialog.
                        if (pending.decrementAndGet() == 0) {
                            dismissLoadingDialog();
                        }
                    }
                });
            }

        }
    };


}
