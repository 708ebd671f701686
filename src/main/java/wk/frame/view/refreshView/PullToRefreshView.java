/*
 * Wraps one content child between a header placed above it and a footer placed after it, and moves
 * all of them by changing only the header's topMargin: -headerHeight hides both, 0 shows the
 * header, and -(headerHeight + footerHeight) brings the footer into view. A pull is detected in
 * onInterceptTouchEvent or onTouchEvent and dragged in movePull. On release the view either enters
 * a refreshing state and calls the listener, or resets. While either side is refreshing no pull
 * can start, so callers must end it with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package wk.frame.view.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import wk.frame.ResourceIds;
import wk.frame.ResourceIds.Drawable2;
import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;

/**
 * 下拉刷新 / 上拉加载：布局里包一个子视图（列表或滚动视图），头部在它上方、尾部在它下方，
 * 都藏在边界外，靠改头部的 topMargin 拉出来。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * headerState and footerState each move through PULL_TO_REFRESH, RELEASE_TO_REFRESH and
	 * REFRESHING; pullState holds PULL_UP or PULL_DOWN for the current drag.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	private View headerView, footerView;
	private ImageView headerImage, footerImage;
	private ProgressBar headerProgress, footerProgress;
	private TextView headerText, footerText, headerUpdatedAt;
	private int headerHeight, footerHeight;
	private int headerState = PULL_TO_REFRESH, footerState = PULL_TO_REFRESH;
	private View contentView;
	private int touchSlop;
	private int lastY;
	private boolean pulling;
	private int pullState;
	private boolean headerEnabled = true, footerEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());

		headerView = inflater.inflate(Layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(Id2.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(Id2.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(Id2.pull_to_refresh_text);
		headerUpdatedAt = (TextView) headerView.findViewById(Id2.pull_to_refresh_updated_at);
		headerHeight = measureHeight(headerView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to its own height places the header just above the top edge.
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);

		// After the header is inserted at index 0, index 1 is the first child declared in XML; if
		// there is none, this stays null and startPull never fires.
		contentView = getChildAt(1);

		footerView = inflater.inflate(Layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(Id2.pull_to_load_image);
		footerProgress = (ProgressBar) footerView.findViewById(Id2.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(Id2.pull_to_load_text);
		footerHeight = measureHeight(footerView);
		// Appended after every XML child, so it follows the content and only comes into view when
		// the margin shifts the layout up.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	private int measureHeight(View view) {
		// An UNSPECIFIED spec in both directions asks for the view's natural size, which works
		// before it is attached or laid out.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move is intercepted only once startPull accepts it, so until then taps and
				// child scrolling reach the child. The slop test measures from the DOWN position,
				// because lastY is not updated before a pull starts.
				if (startPull(y - lastY)) {
					lastY = y;
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 子视图已到顶（下拉）或到底（上拉）且该方向开启、不在刷新中时开始拉动
	 */
	private boolean startPull(int dy) {
		// Either refresh blocks both directions; for example, a footer load also stops header
		// pulls.
		if (contentView == null || headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		// canScrollVertically(-1) being false means the content is at its top. For example, with
		// touchSlop 16, a 20 px downward move there starts PULL_DOWN.
		if (dy > touchSlop && headerEnabled && !contentView.canScrollVertically(-1)) {
			pullState = PULL_DOWN;
			pulling = true;
		} else if (dy < -touchSlop && footerEnabled && !contentView.canScrollVertically(1)) {
			pullState = PULL_UP;
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				// Claiming DOWN keeps the rest of the gesture coming here when no child took it.
				return true;
			case MotionEvent.ACTION_MOVE:
				// lastY stays at the DOWN position until a pull starts, so small moves add up
				// until they pass touchSlop.
				if (!pulling && !startPull(y - lastY)) {
					return true;
				}
				movePull(y - lastY);
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					int top = getHeaderTopMargin();
					// Release is decided by position alone: the header must be fully out (top ≥
					// 0), or the footer fully in; anything shorter collapses back to
					// -headerHeight.
					if (pullState == PULL_DOWN && top >= 0) {
						headerRefreshing();
					} else if (pullState == PULL_UP && -top >= headerHeight + footerHeight) {
						footerRefreshing();
					} else {
						resetHeader();
						resetFooter();
					}
				}
				return true;
		}
		return super.onTouchEvent(e);
	}

	private void movePull(int dy) {
		// Each finger step moves the margin by 30% of the step, truncated. For example, dy 50
		// moves it 15 px, so with headerHeight 60 the header is fully out after roughly 200 px of
		// drag.
		int top = getHeaderTopMargin() + (int) (dy * 0.3f);
		if (pullState == PULL_DOWN) {
			// A downward pull is floored at the hidden position and has no upper limit, so the
			// header can be dragged past fully shown.
			top = Math.max(top, -headerHeight);
			if (top >= 0 && headerState != RELEASE_TO_REFRESH) {
				headerState = RELEASE_TO_REFRESH;
				headerText.setText(ResourceIds.String.pull_to_refresh_release_label);
				headerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow_up);
			} else if (top < 0 && headerState != PULL_TO_REFRESH) {
				headerState = PULL_TO_REFRESH;
				headerText.setText(ResourceIds.String.pull_to_refresh_pull_label);
				headerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow);
			}
		} else {
			top = Math.min(top, -headerHeight);
			// For example, with headerHeight 60 and footerHeight 50, release is offered once top
			// reaches -110, when the whole footer is on screen.
			if (-top >= headerHeight + footerHeight && footerState != RELEASE_TO_REFRESH) {
				footerState = RELEASE_TO_REFRESH;
				footerText.setText(ResourceIds.String.pull_to_refresh_footer_release_label);
				footerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow);
			} else if (-top < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
				footerState = PULL_TO_REFRESH;
				footerText.setText(ResourceIds.String.pull_to_refresh_footer_pull_label);
				footerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow_up);
			}
		}
		setHeaderTopMargin(top);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int top) {
		// Writing back through setLayoutParams requests a new layout, which is what makes the move
		// visible.
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		headerView.setLayoutParams(params);
	}

	/**
	 * 显示头部的刷新状态并回调 onHeaderRefresh（不看 setRefreshEnabled）
	 */
	public void headerRefreshing() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(ResourceIds.String.pull_to_refresh_refreshing_label);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// Holds the layout shifted up by both heights so the whole footer stays visible during the
		// load.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(ResourceIds.String.pull_to_refresh_footer_refreshing_label);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	/**
	 * 收起头部；updated 为 true 时记下更新时间
	 */
	public void onHeaderRefreshComplete(boolean updated) {
		resetHeader();
		if (updated) {
			// The time is given to the minute, in the default locale and time zone, and appended
			// after the last-time label; when updated is false the label is left unchanged.
			headerUpdatedAt.setText(getResources().getString(ResourceIds.String.xlistview_header_last_time)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			headerUpdatedAt.setVisibility(View.VISIBLE);
		}
	}

	public void onFooterRefreshComplete() {
		resetFooter();
	}

	private void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerState = PULL_TO_REFRESH;
		headerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(ResourceIds.String.pull_to_refresh_pull_label);
	}

	private void resetFooter() {
		// Resets the header's margin, since that one margin also positions the footer.
		setHeaderTopMargin(-headerHeight);
		footerState = PULL_TO_REFRESH;
		footerImage.setImageResource(Drawable2.ic_pulltorefresh_arrow_up);
		footerImage.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(ResourceIds.String.pull_to_refresh_footer_pull_label);
	}

	/**
	 * 开关下拉刷新与上拉加载手势
	 */
	public void setRefreshEnabled(boolean header, boolean footer) {
		// Read only when a pull starts; a refresh already showing is not affected.
		this.headerEnabled = header;
		this.footerEnabled = footer;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
