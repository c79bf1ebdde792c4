/*
 * Renders recharge packages as grid cells from charge_package_grid_item, one for each
 * ChargePackageBean.ListBean in the constructor's list. Each cell shows an optional corner tag,
 * the coin count, two optional bonus lines and the price. Its background and price colour follow
 * the bean's checked flag, so selection is driven by the caller setting isChecked on the items and
 * notifying the adapter. The context is kept only to resolve the selected price colour.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.view.LeanTextView;

import java.util.List;

public class ChargePackageGridAdapter extends BaseAdapter {

    private List<ChargePackageBean.ListBean> items;//金额类型
    private LayoutInflater inflater;
    private Context context;

    public ChargePackageGridAdapter(Context context, List<ChargePackageBean.ListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChargePackageGridHolder holder = null;
        // The seven child views are looked up once for each inflated cell and kept in the view's
        // tag for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.charge_package_grid_item, null);
            holder = new ChargePackageGridHolder();
            holder.backgroundLayout = view.findViewById(R.id.bg_layout);
            holder.flagText = view.findViewById(R.id.flag_tv);
            holder.flagImage = view.findViewById(R.id.flag_img);
            holder.goldNumText = view.findViewById(R.id.gold_num_tv);
            holder.sendGoldNumText = view.findViewById(R.id.send_gold_num_tv);
            holder.vipSendGoldNumText = view.findViewById(R.id.vip_send_gold_num_tv);
            holder.sumText = view.findViewById(R.id.sum_tv);
            view.setTag(holder);
        } else {
            holder = (ChargePackageGridHolder) view.getTag();
        }
        ChargePackageBean.ListBean bean = items.get(position);
        String tag="";
        // Only tags longer than two characters are used, cut to their first two: "HOT1" becomes
        // "HO". A tag of one or two characters, or a null or empty one, leaves tag empty and hides
        // the flag.
        if(!TextUtils.isEmpty(bean.getTag())&&bean.getTag().length()>2){
            tag=bean.getTag().substring(0,2);
        }
        if(TextUtils.isEmpty(tag)){
            holder.flagText.setVisibility(View.GONE);
            holder.flagImage.setVisibility(View.GONE);
        }else {
            holder.flagText.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            holder.flagText.setText(tag);
        }
        holder.goldNumText.setText(bean.getCoin());
        // Each bonus line is shown only when its text is non-empty; otherwise it is set to GONE so
        // it takes no space.
        if(!TextUtils.isEmpty(bean.getDesc())){
            holder.sendGoldNumText.setText(bean.getDesc());
            holder.sendGoldNumText.setVisibility(View.VISIBLE);
        }else {
            holder.sendGoldNumText.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.getVip_desc())){
            holder.vipSendGoldNumText.setText(bean.getVip_desc());
            holder.vipSendGoldNumText.setVisibility(View.VISIBLE);
        }else {
            holder.vipSendGoldNumText.setVisibility(View.GONE);
        }
        // The price is shown with a yuan sign put directly before the money string.
        holder.sumText.setText("¥"+bean.getMoney());

        // Both branches set the background and the colour, so a recycled cell never keeps the
        // previous item's selection look.
        if (bean.isChecked()) {
            holder.backgroundLayout.setBackgroundResource(R.mipmap.charge_package_grid_item_bg_select);
            holder.sumText.setTextColor(ContextCompat.getColor(context,R.color.cFF4636));
        } else {
            holder.backgroundLayout.setBackgroundResource(R.mipmap.charge_package_grid_item_bg);
            holder.sumText.setTextColor(Color.parseColor("#A4A4A4"));
        }

        return view;
    }

    class ChargePackageGridHolder {
        RelativeLayout backgroundLayout;
        LeanTextView flagText;
        ImageView flagImage;
        TextView goldNumText;
        TextView sendGoldNumText;
        TextView vipSendGoldNumText;
        TextView sumText;
    }
}
