// Stand-in (working replacement) for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.SmartRefreshLayout.
// The pull-to-refresh gesture and its spinner are the support library's SwipeRefreshLayout; load
// more starts when the list is scrolled (or pulled up) to its end.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    /** Pulled distance to content offset, as the library drags. */
    private static final float DRAG_RATE = 0.5f;

    // Named in full: inside this class the plain name is SwipeRefreshLayout's own listener type.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    /** Load more is off until a listener is set, unless the app switched it itself. */
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean loading = false;

    private final View spinnerView;
    private View scrollableView;
    private final int touchSlop;
    private final int headerHeight;
    private float downY;
    private int headerOffset;
    private ValueAnimator reboundAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout adds its spinner as its first child; every other child is content.
        spinnerView = getChildCount() > 0 ? getChildAt(0) : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dp2px(100);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) {
                    // One at a time: a pull while more is loading is dropped.
                    setRefreshing(false);
                } else if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh(3000);
                }
            }
        });
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                View target = findScrollableView();
                return target != null && target.canScrollVertically(-1);
            }
        });
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Only the busy flag is cleared, since there is no footer to close, unlike
        // SmartRefreshLayout, whose footer shows the end of the load.
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        // Only header moves reach this listener here, while the library also reports footer moves
        // and state changes to it.
        multiPurposeListener = listener;
        return this;
    }

    // ---- load more ----

    private void tryLoadMore() {
        if (!enableLoadMore || loading || isRefreshing() || loadMoreListener == null) {
            return;
        }
        loading = true;
        // Posted: the listener may change the list, which a RecyclerView refuses mid-scroll.
        post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    loading = false;
                }
            }
        });
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinnerView) {
                return child;
            }
        }
        return null;
    }

    private static boolean isScrollable(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView;
    }

    /** The content itself, or the first list / scroll view inside it. */
    private View findScrollableView() {
        View content = contentView();
        if (content == null) {
            return null;
        }
        if (scrollableView != null && isDescendant(scrollableView, content)) {
            return scrollableView;
        }
        View found = content;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (isScrollable(view)) {
                found = view;
                break;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        if (found != scrollableView) {
            scrollableView = found;
            watchEnd(found);
        }
        return found;
    }

    private static boolean isDescendant(View view, View ancestor) {
        while (view != null) {
            if (view == ancestor) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }

    private void watchEnd(final View target) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && target == scrollableView && !recyclerView.canScrollVertically(1)) {
                        tryLoadMore();
                    }
                }
            });
        } else {
            target.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (target == scrollableView && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                        tryLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findScrollableView();
    }

    // ---- gestures: pull-up at the end loads more; a pull-down at the top is reported as the header offset ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View target = findScrollableView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                if (reboundAnimator != null) {
                    reboundAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (target != null && dy < -touchSlop && !target.canScrollVertically(1)) {
                    tryLoadMore();
                }
                if (isEnabled() && dy > 0 && (target == null || !target.canScrollVertically(-1))) {
                    // The offset is only reported, and the content does not slide down with the
                    // pull, as it does in SmartRefreshLayout.
                    moveHeader(true, (int) (dy * DRAG_RATE));
                } else if (headerOffset != 0) {
                    moveHeader(true, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reboundHeader();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveHeader(boolean isDragging, int offset) {
        headerOffset = offset;
        if (multiPurposeListener != null) {
            // The header argument is always null, since no header view exists, while the library
            // passes its RefreshHeader.
            multiPurposeListener.onHeaderMoving(null, isDragging, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
        }
    }

    private void reboundHeader() {
        if (headerOffset == 0) {
            return;
        }
        reboundAnimator = ValueAnimator.ofInt(headerOffset, 0);
        reboundAnimator.setDuration(250);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveHeader(false, (Integer) animation.getAnimatedValue());
            }
        });
        reboundAnimator.start();
    }
}
