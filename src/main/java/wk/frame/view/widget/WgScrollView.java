/*
 * A ScrollView without a vertical scrollbar that records each scroll position and leaves gestures
 * to its children when they have moved more sideways than up and down. On a scroll change while
 * scrollStarted is false, it records the start offset and posts a message to ScrollHandler 100 ms
 * later. The listener interface carries that start offset along with the current and previous
 * positions.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WgScrollView extends ScrollView {

	private Context context;
	OnScrollListener listener;

	boolean scrollStarted;
	int lastScrollY;
	int left, top, oldLeft, oldTop;
	int startTop;

	Handler scrollHandler = new ScrollHandler(this);

	public WgScrollView(Context context) {
		super(context);

		this.context = context;
		listener = null;
		initView();
	}

	public WgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		listener = null;
		initView();
	}

	public WgScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		listener = null;
		initView();
	}

	private void initView() {
		setVerticalScrollBarEnabled(false);
	}

	public void setOnWgScrollViewListener(OnScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * Returning 0 keeps the view from scrolling by itself to bring a focused child's rectangle on
	 * screen.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Only the first change of a run sets startTop and posts the delayed message; while
		// scrollStarted stays true, later changes only update the fields below.
		if (!scrollStarted) {
			startTop = t;
			scrollStarted = true;
			scrollHandler.sendEmptyMessageDelayed(0, 100);
		}

		this.left = l;
		this.top = t;
		this.oldLeft = oldl;
		this.oldTop = oldt;
	}

	public interface OnScrollListener {
		public void onScrollChanged(boolean isScroll, int left, int top,
				int oldLeft, int oldTop, int startTop);
	}

	private float lastX, lastY;
	private float totalDy, totalDx;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// The totals are reset on each new gesture, so the comparison covers only the current
		// touch.
		case MotionEvent.ACTION_DOWN:
			totalDy = 0f;
			totalDx = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			float x = ev.getX();
			float y = ev.getY();

			float dx = x - lastX;
			float dy = y - lastY;

			// Absolute values are summed, so a back-and-forth swipe counts its full path; for
			// example, moves of +10 and then -10 in x add 20 to totalDx.
			totalDx += Math.abs(dx);
			totalDy += Math.abs(dy);

			lastX = x;
			lastY = y;

			// Mostly horizontal gestures are left to the children
			if (totalDx > totalDy) {
				return false;
			}
		// A move that is mostly vertical falls through to here and lets ScrollView decide whether
		// to intercept.
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
