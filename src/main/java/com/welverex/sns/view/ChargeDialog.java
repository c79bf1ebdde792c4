package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.adapter.ChargePackageGridAdapter;
import com.welverex.sns.bean.ChargePackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge packages at the bottom of a room: a grid of packages; tapping one marks it, and
 * "立即充值" opens the recharge screen.
 */
public class ChargeDialog extends Dialog {

    public ChargeDialog(final Context context, ChargePackageBean bean) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "充值", 17, Color.BLACK));

        final List<ChargePackageBean.ListBean> items = new ArrayList<>();
        if (bean != null && bean.getList() != null) {
            items.addAll(bean.getList());
        }
        final ChargePackageGridAdapter adapter = new ChargePackageGridAdapter(context, items);
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView charge = DialogViews.button(context, "立即充值", Color.parseColor("#FF5E8E"));
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, ChargeActivity.class));
            }
        });
        panel.addView(charge);
        DialogViews.install(this, panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
