/*
 * Inflates the noble_fragment layout as the fragment's view; initView is empty, so the screen
 * shows only that layout and loads nothing.
 */
package com.welverex.sns.fragment;

import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * 贵族
 */
public class NobleFragment extends BaseFragment2 {
    private View rootView;
    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.noble_fragment, null);
        return rootView;
    }

    @Override
    protected void initView() {

    }
}
