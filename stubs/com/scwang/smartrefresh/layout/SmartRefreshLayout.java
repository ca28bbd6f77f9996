// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, not served by
// any registry): wraps one content view (e.g. a ListView). Dragging down while the content is at its top
// shows a header and, released past it, calls OnRefreshListener.onRefresh; dragging up while the content
// is at its end shows a footer and calls OnLoadmoreListener.onLoadmore. finishRefresh / finishLoadmore
// move the content back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int barHeight = DensityUtil.dp2px(60);
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private int offset;
    private ValueAnimator animator;

    private final Runnable finishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };
    private final Runnable finishLoadmore = new Runnable() {
        @Override
        public void run() {
            finishLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context);
        footer = bar(context);
        moveTo(0);
    }

    private TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        return bar;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** Shows the header and calls onRefresh, as a pull down would. */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        animateTo(barHeight);
        // Unlike the library, which checks that a refresh listener is set before calling it, this
        // stub calls it unguarded, so calling autoRefresh before setOnRefreshListener throws a
        // NullPointerException.
        refreshListener.onRefresh(this);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(finishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(finishLoadmore, delayed);
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        header.layout(0, -barHeight, right - left, 0);
        footer.layout(0, bottom - top, right - left, bottom - top + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                int y = (int) ((ev.getY() - downY) / 2);
                moveTo(pullingDown ? Math.max(0, y) : Math.min(0, y));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                release();
            }
        }
        return true;
    }

    /** Notes where a touch starts, and starts a drag once it moves past the slop towards an edge the content is at. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && state == IDLE) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                dragging = pullingDown = true;
                downY += touchSlop;
            } else if (dy < -touchSlop && loadmoreListener != null && !content.canScrollVertically(1)) {
                dragging = true;
                pullingDown = false;
                downY -= touchSlop;
            }
        }
        return dragging;
    }

    private void release() {
        if (pullingDown && offset >= barHeight) {
            autoRefresh();
        } else if (!pullingDown && -offset >= barHeight) {
            state = LOADING;
            animateTo(-barHeight);
            loadmoreListener.onLoadmore(this);
        } else {
            animateTo(0);
        }
    }

    private View content() {
        for (int i = 0; ; i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
    }

    private void animateTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, y).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the content, header and footer by y pixels and updates the header and footer texts. */
    private void moveTo(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
        // The header and footer are plain grey TextViews cycling through only these texts, with no
        // arrow, spinner, finished text or last-update time as in the library's classic header and
        // footer.
        header.setText(state == REFRESHING ? "正在刷新..." : dragging && y >= barHeight ? "释放立即刷新" : "下拉刷新");
        footer.setText(state == LOADING ? "正在加载..." : dragging && -y >= barHeight ? "释放立即加载" : "上拉加载更多");
    }
}
