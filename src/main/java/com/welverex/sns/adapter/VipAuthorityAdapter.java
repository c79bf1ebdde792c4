/*
 * Fills each privilege cell by loading the bean's icon with Glide and setting its title. No
 * selection or other state is kept, so each bind depends only on its item.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

/**
 * Grid of VIP privileges, each an icon with its title.
 */
public class VipAuthorityAdapter extends BaseQuickAdapter<VIPPackageBean.VipPrivilegesBean, BaseViewHolder> {

    public VipAuthorityAdapter() {
        super(R.layout.sns_item_vip_authority);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.VipPrivilegesBean item) {
        bindPrivilege(helper, item);
    }

    protected void bindPrivilege(BaseViewHolder helper, VIPPackageBean.VipPrivilegesBean item) {
        // The icon URL is used unchanged, with default_pic shown while loading and if the load
        // fails.
        Glide.with(mContext).load(item.getIcon())
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into((ImageView) helper.getView(R.id.img_vip_authority));
        helper.setText(R.id.tv_vip_authority, item.getTitle());
    }
}
