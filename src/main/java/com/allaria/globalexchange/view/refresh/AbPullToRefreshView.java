/*
 * Pull-to-refresh container around an AdapterView. The constructor puts a hidden header above the
 * inflated children and onFinishInflate adds a hidden footer below them; all movement comes from
 * changing the header's top margin, which shifts the whole vertical column. onInterceptTouchEvent
 * records the press and takes over once startPull sees a pull past the touch slop at the list's
 * top or bottom; onTouchEvent then moves the column and on release starts a refresh or resets. New
 * pulls are refused until the caller ends a refresh with onHeaderRefreshFinish or
 * onFooterLoadFinish.
 */
package com.allaria.globalexchange.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaria.globalexchange.R;

/**
 * 下拉刷新、上拉加载更多：布局中放一个 ListView（AdapterView）子控件。
 * 头部在列表上方、尾部在列表下方，都藏在可见区域外；拖动时改变头部的 topMargin 把整体上下移动。
 */
public class AbPullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private TextView headerView;
    private TextView footerView;
    /** 头部、尾部的高度，也是触发刷新需要拉出的距离 */
    private int headerHeight;
    private int touchSlop;
    private AdapterView<?> adapterView;

    /**
     * Direction of the gesture in progress; set by startPull, cleared on each press, release and
     * cancel.
     */
    private int pullState = PULL_NONE;
    /**
     * True from a triggering release until a finish call; startPull refuses while it is set.
     */
    private boolean refreshing;
    private float downY;
    /**
     * Half the finger travel, kept at zero or more for pull-down and zero or less for pull-up.
     */
    private int offset;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp in pixels, e.g. 100 px at density 2.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createStateView(R.string.pull_refresh_pull_down);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // Added before inflation, so the header is child 0 and its negative top margin hides it
        // above the list.
        addView(headerView, params); // 在布局里的子控件之前
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
                break;
            }
        }
        footerView = createStateView(R.string.pull_refresh_pull_up);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.bottomMargin = -headerHeight; // 不占列表的高度
        addView(footerView, params);
    }

    private TextView createStateView(int textId) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(textId);
        return textView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Recording the press here and returning false lets the child still get the down event
            // and scroll normally.
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // 列表到顶下拉或到底上拉时接管后续事件
                return startPull(event.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaY = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (pullState != PULL_NONE || startPull(deltaY)) {
                    moveTo(deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullState != PULL_NONE) {
                    // Brings offset up to the final finger position before release judges the
                    // threshold.
                    moveTo(deltaY);
                    release();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pullState != PULL_NONE) {
                    pullState = PULL_NONE;
                    reset();
                }
                break;
            default:
                break;
        }
        // 按下（downY 已在 onInterceptTouchEvent 中记下）也返回 true：列表为空没有子控件接收时仍能收到后续事件
        return true;
    }

    private boolean startPull(float deltaY) {
        // Movements within the touch slop stay with the list as taps or small scrolls.
        if (refreshing || Math.abs(deltaY) < touchSlop) {
            return false;
        }
        // A direction is taken only when a listener exists for it and the list is already at that
        // end.
        if (deltaY > 0 && onHeaderRefreshListener != null && isAdapterViewTop()) {
            pullState = PULL_DOWN;
        } else if (deltaY < 0 && onFooterRefreshListener != null && isAdapterViewBottom()) {
            pullState = PULL_UP;
        }
        return pullState != PULL_NONE;
    }

    /** 拉动的距离按手指移动的一半算 */
    private void moveTo(float deltaY) {
        if (pullState == PULL_DOWN) {
            // E.g. a 250 px drag down gives offset 125, which with a 100 px header reaches the
            // release threshold.
            offset = Math.max(0, (int) (deltaY / 2));
            headerView.setText(offset >= headerHeight ? R.string.pull_refresh_release : R.string.pull_refresh_pull_down);
        } else {
            offset = Math.min(0, (int) (deltaY / 2));
            footerView.setText(-offset >= headerHeight ? R.string.pull_refresh_release : R.string.pull_refresh_pull_up);
        }
        // Positive offsets push the column down to show the header, negative ones pull it up to
        // show the footer.
        setHeaderTopMargin(offset - headerHeight);
    }

    private void release() {
        if (pullState == PULL_DOWN && offset >= headerHeight) {
            refreshing = true;
            setHeaderTopMargin(0);
            headerView.setText(R.string.pull_refresh_loading);
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else if (pullState == PULL_UP && -offset >= headerHeight) {
            refreshing = true;
            // Moves the column one header height above rest so the footer shows while loading.
            setHeaderTopMargin(-2 * headerHeight);
            footerView.setText(R.string.pull_refresh_loading);
            onFooterRefreshListener.onFooterRefresh(this);
        } else {
            reset();
        }
        pullState = PULL_NONE;
    }

    /**
     * Both finish calls reset the same way, moving the column back to rest and allowing new pulls.
     */
    public void onHeaderRefreshFinish() {
        reset();
    }

    public void onFooterLoadFinish() {
        reset();
    }

    private void reset() {
        refreshing = false;
        offset = 0;
        setHeaderTopMargin(-headerHeight);
        headerView.setText(R.string.pull_refresh_pull_down);
        footerView.setText(R.string.pull_refresh_pull_up);
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    /** 列表为空、不显示或第一条完整可见 */
    private boolean isAdapterViewTop() {
        if (adapterView == null || adapterView.getVisibility() != View.VISIBLE || adapterView.getCount() == 0) {
            return true;
        }
        View first = adapterView.getChildAt(0);
        // The list is at its top when position 0 is on screen and its top edge is not above the
        // top padding.
        return first == null || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
    }

    /** 列表为空、不显示或最后一条完整可见 */
    private boolean isAdapterViewBottom() {
        if (adapterView == null || adapterView.getVisibility() != View.VISIBLE || adapterView.getCount() == 0) {
            return true;
        }
        View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
        // Mirror of the top check: the last item is on screen and its bottom lies within the
        // bottom padding.
        return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(AbPullToRefreshView view);
    }
}
