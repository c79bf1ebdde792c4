/*
 * Shows a photo grid with two kinds of item. TYPE_PIC rows load an image into a square tile sized
 * to a third of the screen width minus 40dp. TYPE_ADD rows use the add layout and have nothing
 * bound. Taps on a picture's select view go to the host's item-child click listener.
 */
package com.welverex.majiabao.moments.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.utils.ScreenUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.PhotoItemBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.view.CircleImageView;

import java.util.List;

public class PhotoRvAdapter
        extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {


    public static final String UNAUTH = "2";

    /**
     * The item type returned by PhotoItemBean.getItemType picks which of the layouts registered in
     * the constructor is inflated.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_ADD = 1;

    private boolean isMine;

    public PhotoRvAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(TYPE_PIC, R.layout.item_my_square_photo_image);
        addItemType(TYPE_ADD, R.layout.item_my_square_photo_add);

    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        if (item.getItemType() == TYPE_PIC) {


            CircleImageView mImageView = helper.getView(R.id.iv_image_mj);

            RelativeLayout layout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // On a 1080px screen where 40dp is 120px, each tile is (1080 - 120) / 3 = 320px
            // square; the image's params object is also applied to the outer layout.
            layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] -
                    DpPxConversion.getInstance().dp2px(mContext, 40f)) / 3;
            layoutParams.height = layoutParams.width;
            layout.setLayoutParams(layoutParams);


            Glide.with(mContext)
                    .load(item.getImage_url())
                    .into(mImageView);
            helper.addOnClickListener(R.id.iv_select);
        }
    }
}
