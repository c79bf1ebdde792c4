/*
 * Feeds a scrolling notice ticker. It reports Integer.MAX_VALUE rows and maps each position back
 * onto the notice list with a modulo, so the notices repeat without end. Tapping a notice of
 * banner type "1" that has a URL opens it in WebViewActivity with the shared query parameters
 * appended.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sns.api.HttpConfig;
import com.welverex.sns.R;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.bean.NoticeBean;

import java.util.List;

public class NoticeBannerAdapter extends
        RecyclerView.Adapter<NoticeBannerAdapter.NoticeViewHolder> {

    private final Context context;
    private final List<NoticeBean.ItemBean> items;

    public NoticeBannerAdapter(Context context, List<NoticeBean.ItemBean> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public NoticeViewHolder
    inflateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the inflater ignores the layout params declared on the item layout's
        // root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_poll, null);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {

        bindItem(holder, position);
    }

    public void bindItem(final NoticeViewHolder holder, final int position) {

        // Returning early on an empty list avoids a modulo by zero, which would throw
        // ArithmeticException. In that case the row keeps its previous text.
        if (items.isEmpty()) {
            return;
        }
        // Example: with three notices, position 7 shows notice 7 % 3 = 1.
        String content = items.get(position % items.size()).getContent();
        holder.contentView.setText(content);
        holder.contentView.setClickable(true);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time with the same index. Other banner types,
                // or an empty URL, do nothing.
                NoticeBean.ItemBean itemBean = items.get(position % items.size());
                if ("1".equals(itemBean.getBanner_type())) {
                    if (!TextUtils.isEmpty(itemBean.getUrl())) {
                        // The output of HttpConfig.getQueryParams() is joined to the notice URL
                        // after a "?" separator.
                        String url = itemBean.getUrl() + "?" + HttpConfig.getQueryParams();
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }

            }
        });
    }



    @Override
    public int getItemCount() {

        // The huge count lets the ticker keep scrolling forward. The real length comes from
        // items.size() in bindItem.
        return Integer.MAX_VALUE;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public NoticeViewHolder(View itemView) {

            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }

    }

}
