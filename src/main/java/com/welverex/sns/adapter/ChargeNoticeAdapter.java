/*
 * Feeds a list widget with charge notices, inflating charge_notice_item for each row and showing
 * nickname, description and a type label for each ChargeNoticeBean.ListBean in the list given to
 * the constructor. The list is held by reference, so changes to it show once the adapter is
 * notified.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.ChargeNoticeBean;

import java.util.List;

public class ChargeNoticeAdapter extends BaseAdapter {

    private List<ChargeNoticeBean.ListBean> items;
    private LayoutInflater inflater;

    public ChargeNoticeAdapter(Context context, List<ChargeNoticeBean.ListBean> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChargeNoticeHolder holder = null;
        // A view is inflated only when none is offered for reuse; the holder kept in its tag
        // avoids repeated findViewById calls on recycled rows.
        if (view == null) {
            view = inflater.inflate(R.layout.charge_notice_item, null);
            holder = new ChargeNoticeHolder();
            holder.nameText = view.findViewById(R.id.name_tv);
            holder.typeText = view.findViewById(R.id.type_tv);
            holder.contentText = view.findViewById(R.id.content_tv);
            view.setTag(holder);
        } else {
            holder = (ChargeNoticeHolder) view.getTag();
        }
        ChargeNoticeBean.ListBean bean = items.get(position);
        holder.nameText.setText(bean.getNickname());
        holder.contentText.setText(bean.getDesc());
        // Type "vip" gets one fixed label, and every other type, including null, gets the other.
        if ("vip".equals(bean.getType())){
            holder.typeText.setText("开通");
        }else {
            holder.typeText.setText("充值");
        }
        return view;
    }

    class ChargeNoticeHolder {
        TextView nameText;
        TextView typeText;
        TextView contentText;
    }
}
