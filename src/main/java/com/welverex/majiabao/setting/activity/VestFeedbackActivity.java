/*
 * Feedback form with a text field, a contact field and a grid of up to three picked photos.
 * myPhotoList mixes photo items (type 0) with a trailing add tile (type 1). The tile opens the
 * gallery after a storage permission check, and picked images are inserted at the front. The tile
 * is dropped once three photos are present and added back when one is deleted. The contact field
 * enables the submit button, while submitting checks the feedback text, shows a toast and closes
 * the screen without sending anything.
 */
package com.welverex.majiabao.setting.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.moments.adapter.PhotoRvAdapter;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class VestFeedbackActivity extends BaseActivity implements View.OnClickListener {
    ImageView imgBack;
    EditText edtFeedBack;
    RecyclerView myPhotoRv;
    EditText edtContact;
    Button btnSubmit;
    private PhotoRvAdapter adapter;
    private static final int MAX_SIZE = 3;//最大上传图片数量
    private PermissionUtils permissionUtils;
    /**
     * This list backs the adapter directly, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<PhotoItemBean> myPhotoList = new ArrayList<>();
    @Override
    public int initContentView() {
        return R.layout.activity_opinion_feedback_vest;
    }
    @Override
    public void initView() {
        super.initView();
        permissionUtils = new PermissionUtils(this);
        imgBack = findViewById(R.id.img_back);
        edtFeedBack = findViewById(R.id.feed_back_edt);
        myPhotoRv = findViewById(R.id.my_photo_rv);
        edtContact = findViewById(R.id.contact_edt);
        btnSubmit = findViewById(R.id.submit_btn);
        imgBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        myPhotoRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoRvAdapter(myPhotoList);
        myPhotoRv.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(getApplicationContext(), 10), true));
        adapter.bindToRecyclerView(myPhotoRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean itemBean = (PhotoItemBean) adapter.getItem(position);
                Log.d("onItemClick()", "onItemClick()=" + myPhotoList.size());
                // Only the add tile reacts to a tap on the item itself; photo items handle their
                // delete icon as a child click.
                if (1 == itemBean.getItemType()) {
                    selectPhoto();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean itemBean = (PhotoItemBean) adapter.getItem(position);
                switch (itemBean.getItemType()) {
                    case 0://删除
                        if (view.getId() == R.id.iv_select) {
                            // Removing a photo always leaves room for another, so an add tile is
                            // appended when the last item is a photo: deleting A from [C, A, B]
                            // gives [C, B, +].
                            myPhotoList.remove(position);
                            adapter.notifyDataSetChanged();
                            //判断是否有加号
                            if (myPhotoList.get(myPhotoList.size() - 1).getItemType() != 1) {
                                //没有加号 现在是满的
                                addPicAddItem();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The add tile is appended once at start, so the grid first shows only that tile.
        addPicAddItem();
        edtContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button's enabled state and background follow only the contact field,
                // not the feedback text.
                if (TextUtils.isEmpty(s)){
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                }else {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.bg_update_save_vest);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private PicAndVideoUtils.MultiCallBack picAddCallBack = new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent event) {
            List<MediaBean> list = event.getResult();
            boolean original = event.isOriginal();
            Log.d("callBack()", event.getResult().size() + "=event.getResult().size()");
            for (MediaBean media : list) {
                // Takes the original file path when the gallery reports original-image mode, and
                // the large thumbnail path otherwise.
                String imageUrl = original ? media.getOriginalPath() : media.getThumbnailBigPath(); //是否是原图
                PhotoItemBean itemBean = new PhotoItemBean();
                itemBean.setImage_url(imageUrl);
                myPhotoList.add(0, itemBean);
                // Each new photo goes to index 0, which keeps the add tile last; once the size
                // reaches MAX_SIZE + 1 the last item, the tile, is removed. With [A, B, +] and one
                // pick C, [C, A, B, +] has four items and so becomes [C, A, B].
                if (myPhotoList.size() == MAX_SIZE + 1) {
                    myPhotoList.remove(myPhotoList.size() - 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };
    private void addPicAddItem() {
        PhotoItemBean itemBean = new PhotoItemBean();
        itemBean.setItemType(1);
        myPhotoList.add(myPhotoList.size(), itemBean);
    }
    /**
     * 选择照片
     */
    private void selectPhoto() {
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {
                // The picker opens only while the add tile is present, and it allows MAX_SIZE + 1
                // - size images: with only the tile (size 1) up to 3 can be chosen, and with [A,
                // +] up to 2.
                if (myPhotoList.get(myPhotoList.size() - 1).getItemType() == 1) {
                    PicAndVideoUtils.getInstatce().customMultiSelectPic(VestFeedbackActivity.this, MAX_SIZE + 1 - myPhotoList.size(), picAddCallBack);
                }
            }
            @Override
            public void fail() {
            }
        });
    }
    private void submitFeedbackToServer() {
        // Only emptiness is checked, so whitespace-only feedback passes; on success the screen
        // closes after the toast.
        if (TextUtils.isEmpty(edtFeedBack.getText())){
            Toast.makeText(this,"请输入内容",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.submit_btn) {
            submitFeedbackToServer();
        }
    }
}
