/*
 * Adds no behavior to ViewPager. The two constructors let it be created in code or inflated from
 * XML.
 */
package wk.frame.view.activity.album.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 相册翻页控件.
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
