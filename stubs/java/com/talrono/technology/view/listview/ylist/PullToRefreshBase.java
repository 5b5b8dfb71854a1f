// Stands in for the maker's in-house library class
// com.talrono.technology.view.listview.ylist.PullToRefreshBase, written from its callers in this app.
package com.talrono.technology.view.listview.ylist;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list (or grid) that reloads when pulled down past its top and loads more when pulled up
 * past its end, as its {@link Mode} allows. It also loads more when the user scrolls it to its
 * last item. The refreshable view comes from {@link #createRefreshableView}; a header and a
 * footer line, built in code, say what is going on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are on. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told when a pull down (reload) or a pull up (load more) is let go. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0;
	private static final int START = 1;
	private static final int END = 2;

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int threshold;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private int pull = NONE;
	private float downY;
	/** False once the end has fired a load, until the last item leaves the screen. */
	private boolean endArmed = true;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float dp = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * dp);
		header = line(context, dp);
		footer = line(context, dp);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that scrolls (a ListView or GridView), given this view's attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Shows the reload line and tells the listener onPullDownToRefresh, unless one already runs. */
	public final void setRefreshing(boolean showHeader) {
		if (refreshing) {
			return;
		}
		if (showHeader) {
			show(header, "正在刷新...");
		}
		fire(START);
	}

	/** Ends the running reload or load, hiding its line. */
	public final void onRefreshComplete() {
		refreshing = false;
		pull = NONE;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (refreshing || pull != NONE) {
				return pull != NONE;
			}
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.start() && isAtStart()) {
				pull = START;
			} else if (dy < -touchSlop && mode.end() && isAtEnd()) {
				pull = END;
			}
			return pull != NONE;
		default:
			return pull != NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == NONE) {
			return super.onTouchEvent(ev);
		}
		float distance = Math.abs(ev.getY() - downY);
		TextView line = pull == START ? header : footer;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (pull == START) {
				show(line, distance > threshold ? "松开刷新" : "下拉刷新");
			} else {
				show(line, distance > threshold ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (distance > threshold) {
				show(line, pull == START ? "正在刷新..." : "正在加载...");
				fire(pull);
			} else {
				line.setVisibility(GONE);
				pull = NONE;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			line.setVisibility(GONE);
			pull = NONE;
			return true;
		default:
			return true;
		}
	}

	/** Called by the list's scroll listener: reaching the last item after a scroll loads more. */
	void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean lastShown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!lastShown) {
			endArmed = true;
		} else if (endArmed && firstVisibleItem > 0 && !refreshing && mode.end()) {
			endArmed = false;
			show(footer, "正在加载...");
			fire(END);
		}
	}

	private void fire(final int which) {
		refreshing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (which == START) {
					listener.onPullDownToRefresh(PullToRefreshBase.this);
				} else {
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}
		});
	}

	private boolean isAtStart() {
		if (!(refreshableView instanceof AbsListView)) {
			return refreshableView.getScrollY() == 0;
		}
		AbsListView list = (AbsListView) refreshableView;
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean isAtEnd() {
		if (!(refreshableView instanceof AbsListView)) {
			return !refreshableView.canScrollVertically(1);
		}
		AbsListView list = (AbsListView) refreshableView;
		int count = list.getChildCount();
		if (count == 0) {
			return true;
		}
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	private static TextView line(Context context, float dp) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(Color.GRAY);
		t.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
		t.setVisibility(GONE);
		return t;
	}

	private static void show(TextView line, String text) {
		line.setText(text);
		line.setVisibility(VISIBLE);
	}

	/**
	 * Scroll listener of the refreshable list: passes each call on to the listener the app sets
	 * and watches for the last item.
	 */
	static class ScrollRelay implements AbsListView.OnScrollListener {
		private final PullToRefreshBase<?> owner;
		AbsListView.OnScrollListener appListener;

		ScrollRelay(PullToRefreshBase<?> owner) {
			this.owner = owner;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (appListener != null) {
				appListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (appListener != null) {
				appListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			owner.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
