/*
 * Binds each package with its name, a formatted price string and an action label chosen from the
 * caller-set vip and svip flags. The highlight follows each bean's own selected flag.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

/**
 * Rows of VIP packages: name, price and an action reading "续费" when the user already holds that
 * kind of membership (SVIP packages against the SVIP flag, the others against VIP), otherwise
 * "开通". The selected row is highlighted.
 */
public class VipPackageAdapter extends BaseQuickAdapter<VIPPackageBean.ListBean, BaseViewHolder> {

    /**
     * Both flags default to false, so every package reads "开通" until the caller sets them and
     * rebinds.
     */
    private boolean vip;
    private boolean svip;

    public VipPackageAdapter() {
        super(R.layout.sns_item_vip_package);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSvip(boolean svip) {
        this.svip = svip;
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.ListBean item) {
        bindPackage(helper, item);
    }

    protected void bindPackage(BaseViewHolder helper, VIPPackageBean.ListBean item) {
        helper.setText(R.id.tv_vip_package_name, item.getName());
        helper.setText(R.id.tv_vip_package_money, mContext.getString(R.string.sns_vip_package_money, item.getMoney()));
        // Is_svip must equal "1" exactly for the svip flag to apply; null or any other value falls
        // back to vip. For example, with vip true and svip false, an SVIP package shows "开通" and a
        // normal package shows "续费".
        boolean owned = "1".equals(item.getIs_svip()) ? svip : vip;
        helper.setText(R.id.tv_vip_package_action, owned ? "续费" : "开通");
        helper.setBackgroundRes(R.id.ll_vip_package, item.isSelected() ? R.drawable.sns_vip_package_selected_bg : R.drawable.sns_vip_package_bg);
    }
}
