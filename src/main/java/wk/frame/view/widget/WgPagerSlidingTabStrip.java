/*
 * Keeps one equal-width TextView per page in a horizontal LinearLayout inside the scroll view, and
 * paints a 2 dp underline under the tab at currentPosition. setViewPager builds the tabs and
 * installs TabPageListener on the pager. That listener updates currentPosition and the tab styles
 * on each selection and forwards every callback to the listener given to setOnPageChangeListener.
 * A tap on a tab calls setCurrentItem through TabClickListener, which comes back through the same
 * path.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.R;

/**
 * ViewPager 的选项卡条：每页一个标题（取自 adapter 的 getPageTitle），当前页用选中样式并画下划线，
 * 点标题翻到该页
 */
public class WgPagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegateListener;
	private int normalStyle, selectedStyle;
	private int currentPosition;
	private Paint indicatorPaint;
	private int indicatorHeight;

	public WgPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public WgPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WgPagerSlidingTabStrip(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Makes sure onDraw runs, since the underline is painted there and not by a child.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(getContext());
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorPaint = new Paint();
		indicatorPaint.setColor(getResources().getColor(R.color.theme_color_orange));
		// 2 dp converted to pixels and truncated; for example, density 1.5 gives 3 px.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 按 adapter 当前的页数与标题重建选项卡，可多次调用
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page-change listener already on the pager, so other code should register
		// through this strip instead.
		pager.setOnPageChangeListener(new TabPageListener());
		// Clearing first lets repeated calls rebuild the tabs instead of adding duplicates; the
		// pager must already have an adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Zero width with weight 1 splits the row evenly, and fillViewport makes the row at
			// least as wide as the strip.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			tab.setOnClickListener(new TabClickListener(i));
			tabsContainer.addView(tab);
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegateListener = listener;
	}

	public void setTextStyles(int normalStyle, int selectedStyle) {
		this.normalStyle = normalStyle;
		this.selectedStyle = selectedStyle;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			int style = i == currentPosition ? selectedStyle : normalStyle;
			// A style of 0 means none was given, and the tab then keeps whatever appearance it
			// last had.
			if (style != 0) {
				((TextView) tabsContainer.getChildAt(i)).setTextAppearance(getContext(), style);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for a position with no tab, for example before setViewPager, so
		// nothing is drawn.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	private class TabClickListener implements View.OnClickListener {
		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	private class TabPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegateListener != null) {
				delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			updateTabStyles();
			if (delegateListener != null) {
				delegateListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegateListener != null) {
				delegateListener.onPageScrollStateChanged(state);
			}
		}
	}
}
