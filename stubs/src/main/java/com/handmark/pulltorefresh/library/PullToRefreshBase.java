/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry), written for this project:
 * a vertical layout of a header label, the refreshable view and a footer label. Dragging down while the view shows its
 * first item, or up while it shows its last, past a threshold, calls the refresh listener for that end when the mode
 * allows it; the label shows the refreshing text until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here, whereas the library also has DISABLED, BOTH and
     * MANUAL_REFRESH_ONLY, with BOTH allowing pulls at either end.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END;

        boolean allowsStart() {
            return this == PULL_FROM_START;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header or footer label with its texts. */
    private static class Labels implements ILoadingLayout {
        final TextView view;
        CharSequence pull = "", release = "", refreshing = "", updated = "";

        Labels(TextView view) {
            this.view = view;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            updated = label;
        }

        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }

    private static final int THRESHOLD_DP = 48;

    private final T refreshableView;
    private final Labels header;
    private final Labels footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new Labels(new TextView(context));
        footer = new Labels(new TextView(context));
        refreshableView = createRefreshableView(context, attrs);
        header.view.setVisibility(GONE);
        footer.view.setVisibility(GONE);
        addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) header.setLastUpdatedLabel(label);
                if (includeEnd) footer.setLastUpdatedLabel(label);
            }

            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) header.setPullLabel(pullLabel);
                if (includeEnd) footer.setPullLabel(pullLabel);
            }

            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) header.setRefreshingLabel(refreshingLabel);
                if (includeEnd) footer.setRefreshingLabel(refreshingLabel);
            }

            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) header.setReleaseLabel(releaseLabel);
                if (includeEnd) footer.setReleaseLabel(releaseLabel);
            }
        };
    }

    public void onRefreshComplete() {
        header.view.setVisibility(GONE);
        footer.view.setVisibility(GONE);
    }

    /**
     * No refreshing state is kept, so a new pull while the refreshing text shows calls the
     * listener again; the library does not start another refresh before onRefreshComplete.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = event.getY() - downY;
            // This decides on the first move with no touch slop, and a dy of zero counts as an
            // upward pull; the library waits until the finger passes the touch slop.
            dragging = dy > 0 ? mode.allowsStart() && isReadyForPullStart() : mode.allowsEnd() && isReadyForPullEnd();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        boolean past = Math.abs(dy) > THRESHOLD_DP * getResources().getDisplayMetrics().density;
        Labels labels = dy > 0 ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                labels.view.setVisibility(VISIBLE);
                labels.view.setText(labels.updated.length() == 0 ? (past ? labels.release : labels.pull)
                        : (past ? labels.release : labels.pull) + "\n" + labels.updated);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (!past) {
                    labels.view.setVisibility(GONE);
                    break;
                }
                labels.view.setText(labels.refreshing);
                if (listener != null) {
                    if (labels == header) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                labels.view.setVisibility(GONE);
                break;
        }
        return true;
    }
}
