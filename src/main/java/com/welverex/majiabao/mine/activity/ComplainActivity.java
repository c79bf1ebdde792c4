/*
 * Lets the user file a complaint by picking one of four reason check boxes, typing text and
 * attaching up to MAX_SIZE photos in a grid. myPhotoList backs the photo adapter directly. It
 * keeps an add tile (item type 1) at its end while there is room, the picker callback inserts
 * photo items (type 0) at the front, and each photo's delete control removes it. selectPhoto asks
 * for storage permission before opening the picker. Submitting only requires non-empty text, then
 * shows a toast and closes.
 */
package com.welverex.majiabao.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
 * 投诉
 */
public class ComplainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView tvTitle;
    ImageView imgBack;
    //色情
    CheckBox cbPornographic;
    // 信息错误
    CheckBox cbInfoError;
    //诈骗
    CheckBox cbKnite;
    // 态度糟糕
    CheckBox cbBadAttitude;
    EditText edtInput;
    RecyclerView myPhotoRv;
    Button btnSubmit;



    //最多添加3张
    private final static int MAX_SIZE = 3;
    /**
     * The adapter shares this list, so every edit needs a notifyDataSetChanged to show. Photos
     * come first and the add tile comes last, and picAddCallBack drops the tile when the list
     * reaches MAX_SIZE + 1.
     */
    private List<PhotoItemBean> myPhotoList = new ArrayList<>();
    private PhotoRvAdapter adapter;
    /**
     * Created in onCreate and used by selectPhoto, so the picker only opens after storage
     * permission is granted.
     */
    private PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionUtils = new PermissionUtils(this);
    }

    @Override
    public int initContentView() {
        return R.layout.complain_report_activity_mj;
    }

    /**
     * initView calls this first, because the grid and text setup there need these fields. All four
     * check boxes share onCheckedChanged, which keeps them single-choice.
     */
    private void bindViews() {
        tvTitle = findViewById(R.id.title_tv);
        imgBack = findViewById(R.id.back_img);
        cbPornographic = findViewById(R.id.pornographic_cb);
        cbInfoError = findViewById(R.id.info_error_cb);
        cbKnite = findViewById(R.id.kite_cb);
        cbBadAttitude = findViewById(R.id.bad_attitude_cb);
        cbPornographic.setOnCheckedChangeListener(this);
        cbInfoError.setOnCheckedChangeListener(this);
        cbKnite.setOnCheckedChangeListener(this);
        cbBadAttitude.setOnCheckedChangeListener(this);
        edtInput = findViewById(R.id.input_edt);
        myPhotoRv = findViewById(R.id.my_photo_rv);
        btnSubmit = findViewById(R.id.submit_btn);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplain();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();

        // One column per allowed photo, so MAX_SIZE tiles fill one row. The spacing is 10dp
        // converted to pixels.
        myPhotoRv.setLayoutManager(new GridLayoutManager(this, MAX_SIZE));
        adapter = new PhotoRvAdapter(myPhotoList);
        myPhotoRv.addItemDecoration(new GridSpacingItemDecoration(MAX_SIZE, DpPxConversion.getInstance().dp2px(getApplicationContext(), 10), true));
        adapter.bindToRecyclerView(myPhotoRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean itemBean = (PhotoItemBean) adapter.getItem(position);
                Log.d("onItemClick()", "onItemClick()=" + myPhotoList.size());

                // 1: 添加图片项
                if (1 == itemBean.getItemType()) {
                    selectPhoto();
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean item = (PhotoItemBean) adapter.getItem(position);
                // 0: 图片项
                if (item.getItemType() == 0) {
                    // 删除图片
                    if (view.getId() == R.id.iv_select) {
                        // position indexes myPhotoList directly because the adapter holds the same
                        // list.
                        myPhotoList.remove(position);
                        adapter.notifyDataSetChanged();

                        // After deleting from a full list the last item is still a photo, so the
                        // tile is restored. For example, 3 photos and no tile, minus one, leaves 2
                        // photos, and appending the tile gives size 3. If the tile is already
                        // last, nothing is added.
                        if (myPhotoList.get(myPhotoList.size() - 1).getItemType() != 1) {
                            addPicAddItem();
                        }
                    }
                }

            }
        });
        // Seeds the list with the add tile so an empty form still offers photo picking.
        addPicAddItem();

        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's background follows the text. It stays clickable, and
                // submitComplain checks the text again.
                if(TextUtils.isEmpty(s)){
                    btnSubmit.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.bg_update_save_vest);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void addPicAddItem() {
        PhotoItemBean picAddBean = new PhotoItemBean();
        picAddBean.setItemType(1);
        myPhotoList.add(myPhotoList.size(), picAddBean);
    }

    private void selectPhoto() {
        permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
            @Override
            public void success() {
                // The picker opens only while the tile is last, meaning there is room. The count
                // leaves out the tile's own slot: a list holding only the tile (size 1) allows 3 +
                // 1 - 1 = 3, while 2 photos plus the tile (size 3) allow 1.
                if (myPhotoList.get(myPhotoList.size() - 1).getItemType() == 1) {
                    PicAndVideoUtils.getInstatce().customMultiSelectPic(ComplainActivity.this, (MAX_SIZE + 1 - myPhotoList.size()), picAddCallBack);
                }
            }

            @Override
            public void fail() {

            }
        });
    }

    private PicAndVideoUtils.MultiCallBack picAddCallBack = new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent event) {
            List<MediaBean> list = event.getResult();
            boolean isOrigin = event.isOriginal();
            Log.d("callBack()", event.getResult().size() + "=event.getResult().size()");
            for (MediaBean b : list) {
                String pathUrl;
                // Uses the original file if the user ticked original, otherwise the larger
                // thumbnail path.
                if (isOrigin) {
                    // 是否选中原图
                    pathUrl = b.getOriginalPath();
                } else {
                    // 压缩图
                    pathUrl = b.getThumbnailBigPath();
                }

                PhotoItemBean bean = new PhotoItemBean();

                bean.setImage_url(pathUrl);

                // Inserting at the front keeps the tile last. When the size reaches MAX_SIZE + 1
                // the tile is removed. For example, 1 photo + tile (size 2) with two picked goes
                // to size 3, then 4, then the tile is dropped, leaving 3 photos, and selectPhoto
                // then refuses to open the picker.
                myPhotoList.add(0, bean);
                if (myPhotoList.size() == MAX_SIZE + 1) {
                    myPhotoList.remove(myPhotoList.size() - 1);
                }

            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Makes the boxes a single choice that may also be left empty: clear all, then recheck the box
     * just checked. Nested calls from the cleared boxes arrive with isChecked false and only clear
     * again. CompoundButton does not re-notify the box whose listener is running, so rechecking
     * buttonView does not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cbPornographic.setChecked(false);
        cbInfoError.setChecked(false);
        cbKnite.setChecked(false);
        cbBadAttitude.setChecked(false);

        if(isChecked){
            buttonView.setChecked(true);
        }
    }

    public void submitComplain(){
        // Empty text keeps the screen open with a prompt; any other text shows success and closes.
        if(TextUtils.isEmpty(edtInput.getText())){
            Toast.makeText(this,"请输入内容",Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this,"投诉成功",Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
