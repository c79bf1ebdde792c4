/*
 * Shows the user's album as a grid, three tiles per row. Type-0 items are photos; type-1 items use
 * the add tile layout and have nothing bound to them. A photo tile shows a selection overlay when
 * selected. When album_status is "1" it shows a clear image with the lock hidden; otherwise it
 * shows a blurred image under the lock. Review badges follow the constructor flag.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MyPhotoAdapter extends BaseMultiItemQuickAdapter<MyPhotoItemBean,BaseViewHolder> {

    /**
     * When false, both review badges are hidden on every photo tile.
     */
    private boolean showAuthStatus;

    public MyPhotoAdapter(@Nullable List<MyPhotoItemBean> data,boolean showAuthStatus) {
        super(data);
        addItemType(0, R.layout.item_my_photo_image);
        addItemType(1, R.layout.item_my_photo_add);
        this.showAuthStatus = showAuthStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        bindPhoto(helper,item);
    }

    protected void bindPhoto(BaseViewHolder helper,MyPhotoItemBean item){
        if(item.getItemType() == 0){
            RelativeLayout rl_select = helper.getView(R.id.rl_select);
            rl_select.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

            CircleImageView imageView = helper.getView(R.id.iv_image);
            RelativeLayout lockLayout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Tiles are square, each side a third of the screen width left after 40dp. With a
            // 1080px screen and dp2px giving 120, each side is (1080 - 120) / 3 = 320. The size is
            // applied to the container that holds the image and the lock icon.
            layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext,40.0F)) / 3;
            layoutParams.height = layoutParams.width;
            lockLayout.setLayoutParams(layoutParams);
            if("1".equals(item.getAlbum_status())){
                Glide.with(mContext)
                        .load(item.getImage_url())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(imageView);

                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            }
            else{
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                // A blur of radius 25 hides the photo's content while the lock icon is shown.
                Glide.with(mContext)
                        .load(item.getImage_url())
                        .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25))
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into((ImageView) helper.getView(R.id.iv_image));
            }

            // Badges show only when the flag is set and AppUtils.isAuthStatusHidden() returns
            // false. In that case, check status "2" shows the not-approved badge, and any other
            // value, null included, shows the approved one.
            if(!showAuthStatus){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else{
                if(AppUtils.isAuthStatusHidden()){
                    helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                    helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
                }else{
                    if("2".equals(item.getCheckStatus())){
                        helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                        helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
                    }
                    else{
                        helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
