/*
 * Backs a grid of up to three picked pictures plus an add tile. While fewer than maxCount paths
 * exist, one extra trailing position becomes the add tile; at the limit only pictures appear.
 * Delete and add taps go to the listener set through setListener, and a delete carries the tapped
 * position.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;

import java.util.List;

public class PicAddAdapter extends BaseAdapter {

    private List<String> picPaths;
    private Context context;
    private LayoutInflater inflater;
    private OnPicActionListener listener;

    public void setListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnPicActionListener {
        void onDelete(int position);

        void onAdd();
    }

    /**
     * Caps the number of pictures shown; below this count an add tile is appended.
     */
    private int maxCount = 3;

    public PicAddAdapter(Context context, List<String> paths) {
        this.context = context;
        this.picPaths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // 0 paths give 1 (only the add tile), and 2 paths give 3 (two pictures plus add). 3 or
        // more paths give 3 pictures and no add tile, and a null list gives 0.
        if (picPaths != null && picPaths.size() < maxCount) {
            return picPaths.size() + 1;
        } else if (picPaths != null && picPaths.size() >= maxCount) {
            return maxCount;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return picPaths.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_add_rv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each recycled holder is pointed at its current position, so the click callbacks report
        // the right index.
        holder.setPosition(position);

        // The last position is the add tile only when getCount exceeds the number of paths,
        // meaning fewer than maxCount pictures exist.
        if (getCount() > picPaths.size() && position == getCount() - 1) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgPic.setVisibility(View.GONE);
        } else {
            holder.imgAdd.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgPic.setVisibility(View.VISIBLE);
            Glide.with(context).load(picPaths.get(position)).into(holder.imgPic);

        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.delete_img)
        ImageView imgDelete;
        @BindView(R.id.pic_img)
        ImageView imgPic;
        @BindView(R.id.add_img)
        ImageView imgAdd;
        /**
         * Position last bound to this holder, updated on every getView.
         */
        private int position;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * ButterKnife.bind in the constructor wires the click handlers. When no listener is set,
         * taps do nothing.
         */
        @OnClick(R.id.delete_img)
        public void delete() {
            if (listener != null) {
                listener.onDelete(position);
            }
        }

        @OnClick(R.id.add_img)
        public void add() {
            if (listener != null) {
                listener.onAdd();
            }
        }
    }
}
