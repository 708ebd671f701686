/*
 * Draws a row of page dots. setDotCount rebuilds one DotView per page inside a centered horizontal
 * container, and setCurIndex marks one dot with the big icon and every other dot with the small
 * one. setDotCount must run before setCurIndex, because setCurIndex reads the dots list and an
 * index outside it throws.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.base.UiUtils;

public class WgIndex extends LinearLayout {

	private List<DotView> dots = new ArrayList<DotView>();
	private LinearLayout dotContainer;

	private int currentIndex;

	private Context context;

	/**
	 * A frame holding one square dot view, sized in pixels to the new_30px dimension on both
	 * sides.
	 */
	private class DotView extends FrameLayout {

		public DotView(Context context) {
			super(context);
			addView(dot);
			int width = getResources().getDimensionPixelSize(ResourceIds.Dimen.new_30px);
			UiUtils.setViewSize(dot, width, width);
		}

		/**
		 * This runs after super(context) but before the constructor body, so addView(dot) gets a
		 * real view. It uses the outer context, which the outer constructors set before any
		 * DotView is made.
		 */
		View dot = new View(WgIndex.this.context);

		public View getDot() {
			return dot;
		}
	}

	public void setDotCount(int count) {

		// The container is built on the first call and reused, so later calls only swap its
		// children.
		if (dotContainer == null) {
			dotContainer = new LinearLayout(context);
			dotContainer.setOrientation(HORIZONTAL);
			addView(dotContainer);

			setGravity(Gravity.CENTER);
		}

		dotContainer.removeAllViews();
		dots.clear();
		for (int i = 0; i < count; i++) {

			DotView dotView = new DotView(context);
			dots.add(dotView);
			dotContainer.addView(dotView);
		}
	}

	public WgIndex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public WgIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public WgIndex(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		setBackgroundResource(ResourceIds.Drawable2.ad_bar_text_bg);
	}

	public void setCurIndex(int index) {

		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).getDot().setBackgroundResource(ResourceIds.Drawable2.icon_dot_small);
		}

		dots.get(index).getDot().setBackgroundResource(ResourceIds.Drawable2.icon_dot_big);
	}

}
