/*
 * Adapter over image paths that shows up to maxCount thumbnails with delete buttons, plus a
 * trailing add tile while there is room. getCount decides whether the add tile exists, and getView
 * treats it as the extra last position. Each ViewHolder forwards add and delete taps to the one
 * OnClickListener given to setClickListener. The list is kept as the reference passed in, so the
 * host edits it and must notify the adapter to redraw.
 */
package com.welverex.majiabao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.majiabao.R;

import java.util.List;

public class PicAddAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private OnClickListener clickListener;
    /**
     * Default limit of three pictures; setMaxCount can change it.
     */
    private int maxCount=3;

    public PicAddAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the list size plus one add tile while below maxCount, and is capped at
        // maxCount otherwise. With maxCount 3, lists of sizes 0, 2, 3 and 5 give counts of 1, 3, 3
        // and 3. A null list gives 0, so getView is never asked for a row.
        if (list==null){
            return 0;
        }else if (list.size()<maxCount){
            return list.size()+1;
        }else if (list.size()>=maxCount){
            return maxCount;
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Indexes the path list directly; the add tile has no entry there.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.mj_pic_add_rv_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Views are recycled, so the holder's position is refreshed on every bind; the delete
        // listener reads it only at tap time.
        holder.setPosition(position);
        // The add tile exists only when the count is greater than the list size, which means size
        // < maxCount, and it sits at the last position. For example, with 2 paths and maxCount 3,
        // position 2 is the add tile.
        if (getCount()>list.size()&&position==getCount()-1){
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgPic.setVisibility(View.GONE);
        }else {
            holder.imgAdd.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgPic.setVisibility(View.VISIBLE);
            // Real slots show the picture and its delete button.
            Glide.with(context).load(list.get(position)).into(holder.imgPic);
        }
        return view;
    }

    class ViewHolder {
        ImageView imgPic, imgDelete, imgAdd;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view) {
            imgPic = view.findViewById(R.id.pic_img);
            imgDelete = view.findViewById(R.id.delete_img);
            imgAdd = view.findViewById(R.id.add_img);
            // The listeners are attached once per inflated view. The null checks make taps do
            // nothing until setClickListener has been called.
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.add();
                    }
                }
            });
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // Passes the position of the row currently bound to this view, which
                        // indexes the path list.
                        clickListener.delete(position);
                    }
                }
            });
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does not refresh the adapter; the new limit takes effect the next time getCount is called.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * add is called from the add tile, and delete receives the list index of the tapped picture.
     */
    public interface OnClickListener {
        void add();

        void delete(int position);
    }
}
