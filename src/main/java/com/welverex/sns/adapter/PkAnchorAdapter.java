/*
 * Plain list adapter showing PK anchor candidates by avatar and nickname. The caller owns the user
 * list; updateUsers swaps in a new list and calls notifyDataSetChanged so the view rereads the
 * count and rows. Rows use the view-holder pattern: inflated views are tagged with their holder
 * and reused through convertView.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class PkAnchorAdapter extends BaseAdapter {
    private Context context;
    private List<UserBaseBean> users;

    public PkAnchorAdapter(Context context, List<UserBaseBean> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Stores the reference instead of copying it, so later changes to the passed list appear on
     * the next redraw.
     */
    public void updateUsers(List<UserBaseBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use inflates the row and caches its two child views in a holder stored as the
        // tag; reused views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pk_anchor_list_item, null);
            holder = new ViewHolder();
            holder.headImage = convertView.findViewById(R.id.head_img);
            holder.nameText = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBaseBean item = users.get(position);
        holder.nameText.setText(item.getNickname());
        Glide.with(context).load(item.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(holder.headImage);
        return convertView;
    }

    class ViewHolder {
        CircleImageView headImage;
        TextView nameText;
    }
}
