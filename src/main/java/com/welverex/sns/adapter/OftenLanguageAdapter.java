/*
 * Binds canned phrases to list rows, marking the selected phrase with a check icon and one
 * background colour and the others with another. Selection lives in each OftenLanguageBean, so a
 * caller changes isSelected on the beans and refreshes the adapter to move it.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class OftenLanguageAdapter extends BaseQuickAdapter {
    /**
     * Used only to resolve the two colour resources during binding.
     */
    private Activity activity;

    public OftenLanguageAdapter(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.often_language_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OftenLanguageBean oftenLanguageBean = (OftenLanguageBean) item;
        bindLanguage(helper, oftenLanguageBean);
    }

    protected void bindLanguage(BaseViewHolder helper, OftenLanguageBean item) {
        helper.setText(R.id.content, item.getContent());
        // Both the icon and the background are set on every bind because rows are recycled.
        helper.getView(R.id.iv_selected).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.rl_bj).setBackgroundColor(item.isSelected() ? activity.getResources().getColor(R.color.color_FFEFEFEF)
                : activity.getResources().getColor(R.color.color_ffffff));
    }
}
