/*
 * Loads banner slides with Glide: the banner calls displayImage for each slide, and only
 * BannerBean items have their URL loaded into the slide's ImageView, with a default mipmap shown
 * if the load fails.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BannerBean;
import com.welverex.sns.R;
import com.youth.banner.loader.ImageLoader;

//Banner图片加载
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The cast sits outside the try, so a slide view that is not an ImageView throws here
        // instead of being caught below.
        loadBannerImage(context, path, (ImageView) imageView);
    }

    public void loadBannerImage(Context mContext, Object data, ImageView imageView) {
        try {
            // Any other data type leaves the view as it was.
            if (data instanceof BannerBean) {
                BannerBean bannerBean = (BannerBean) data;
                Glide.with(mContext).load(bannerBean.getBannerUrl())
                        .error(R.mipmap.banner_default)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
