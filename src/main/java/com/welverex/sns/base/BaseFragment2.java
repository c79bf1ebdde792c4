/*
 * Manages view creation and first visibility for fragments. onCreateView builds the view, binds it
 * and runs the init hooks, then marks viewCreated. onActivityCreated, onHiddenChanged and
 * setUserVisibleHint all go through checkFirstVisible, which fires the one-time hooks only when
 * every condition holds. onDestroyView clears viewCreated and releases the ButterKnife bindings.
 */
package com.welverex.sns.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's tab and page fragments. Subclasses inflate their root view in createView; it
 * is bound with ButterKnife, then the init hooks run in a fixed order, once per created view:
 * initView, initViews, initTitleView, initNearbyList, initData(Bundle), initData. onFirstVisible
 * and lazyLoad run once, the first time the fragment is shown with its view created.
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * This holds the binding made in onCreateView. It is nulled after unbinding so that a second
     * onDestroyView does not unbind again, which would throw.
     */
    private Unbinder unbinder;
    /**
     * This is set only after all init hooks return, so a visibility change made inside a hook
     * cannot run onFirstVisible before initialization finishes.
     */
    private boolean viewCreated;
    /**
     * This is never reset, so the one-time hooks do not run again when the view is destroyed and
     * recreated, although the init hooks do.
     */
    private boolean firstVisible = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = createView();
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initViews();
        initTitleView();
        initNearbyList();
        initData(savedInstanceState);
        initData();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, and viewCreated turns that call
        // into a no-op. onActivityCreated checks again once the view is ready.
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        // All four conditions must hold at once. For a fragment toggled with hide and show,
        // isHidden decides; for one paged by visible hint, getUserVisibleHint decides.
        if (viewCreated && firstVisible && !isHidden() && getUserVisibleHint()) {
            firstVisible = false;
            onFirstVisible();
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 创建并返回根布局
     */
    protected abstract View createView();

    protected void initView() {
    }

    public void initViews() {
    }

    protected void initTitleView() {
    }

    public void initNearbyList() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    /**
     * 第一次对用户可见
     */
    protected void onFirstVisible() {
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }
}
