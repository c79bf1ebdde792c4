package com.chad.library.a.a;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class c_2 extends RecyclerView.ViewHolder {
    @Deprecated
    public View a;
    private BaseQuickAdapter f;
    private final SparseArray<View> b = new SparseArray<>();
    private final LinkedHashSet<Integer> d = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> e = new LinkedHashSet<>();
    private final HashSet<Integer> c = new HashSet<>();

    public c_2(View view) {
        super(view);
        a = view;
    }

    private int a() {
        return getLayoutPosition() - f.getHeaderLayoutCount();
    }

    public c_2 a(@IdRes int viewId, CharSequence value) {
        TextView view = b(viewId);
        view.setText(value);
        return this;
    }

    public c_2 a(@IdRes int viewId, @StringRes int strId) {
        TextView view = b(viewId);
        view.setText(strId);
        return this;
    }

    public c_2 b(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = b(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public c_2 c(@IdRes int viewId, @ColorInt int color) {
        View view = b(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public c_2 d(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = b(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public c_2 e(@IdRes int viewId, @ColorInt int textColor) {
        TextView view = b(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public c_2 a(@IdRes int viewId, boolean visible) {
        View view = b(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public c_2 a(@IdRes final int viewId) {
        d.add(viewId);
        final View view = b(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (f.getOnItemChildClickListener() != null) {
                        f.getOnItemChildClickListener().onItemChildClick(f, v, a());
                    }
                }
            });
        }
        return this;
    }

    protected c_2 a(BaseQuickAdapter adapter) {
        this.f = adapter;
        return this;
    }

    public <T extends View> T b(@IdRes int viewId) {
        View view = b.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            b.put(viewId, view);
        }
        return (T) view;
    }
}
