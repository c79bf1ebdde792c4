/*
 * The inflater and container given to onCreateView never reach initView, so subclasses inflate
 * their root view on their own.
 */
package com.welverex.majiabao.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the vest home's fragments. The order is fixed: initView builds and returns the root
 * view, bindView may wire it up, and initData runs once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the runtime subclass's simple name, not "BaseFragment", since getClass() is resolved
     * per instance.
     */
    public String TAG = getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView();
        // bindView runs before the view is returned, so getView() is still null inside it and it
        // must use fields set by initView.
        bindView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The framework calls onViewCreated only when initView returned a view, so a null root
        // means initData never runs.
        initData();
    }

    /**
     * Builds the fragment's root view.
     */
    protected abstract View initView();

    /**
     * Loads the data once the view exists.
     */
    protected abstract void initData();

    public void bindView() {
    }
}
