/*
 * Shows a paged, clickable image banner. setImageUrls builds one ImageView per URL and hands that
 * list to a private PagerAdapter, which loads each image when its page is created; it also resizes
 * the dot indicator laid over the bottom of the pager. The outer class and the adapter share the
 * same imageViews list object, and the adapter reads the outer imageUrls, width and height, so the
 * two lists must stay the same length. While the view is attached, a java.util.Timer runs an
 * AutoScrollTask every intervalMillis. A click reports the page index to an OnItemClickListener.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import wk.frame.base.AppBase;
import wk.frame.utils.LoadImgUtils;

public class WgADsBar extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	private String tag = "WgADsBar";
	ViewPager viewPager;
	private int baseId = 2000;

	private AdsPagerAdapter adapter;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private AppBase app;
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> linkList = new ArrayList<String>();

	/**
	 * These stay -1 until setImageSize is called; instantiateItem passes them to the URL builder,
	 * so pages created before that call get -1.
	 */
	private int width = -1, height = -1;
	int position = -1;

	/**
	 * This is the timer period, and also its first delay when the timer is restarted on attach.
	 */
	private int intervalMillis = 5000;

	private Timer timer;
	int code = 123;
	/**
	 * Holds the height from the first global layout only, and -1 before it.
	 */
	private int measuredHeight = -1;

	private Context context;

	WgIndex indexView;

	private OnItemClickListener listener;

	private List<String> pendingUrls = new ArrayList<String>();

	Handler handler;

	public ViewPager getViewPage() {
		return viewPager;
	}

	public WgADsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		handler = new AdsHandler(this);
		initViews();
	}

	public WgADsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new AdsHandler(this);
		initViews();
	}

	public WgADsBar(Context context) {
		super(context);
		this.context = context;
		handler = new AdsHandler(this);
		initViews();
	}

	private void initViews() {

		app = (AppBase) context.getApplicationContext();

		// This overrides the 2000 above, so image ids run 1212, 1213 and so on by page index.
		baseId = 1212;
		getViewTreeObserver().addOnGlobalLayoutListener(this);

		viewPager = new ViewPager(context);
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(viewPager);

		adapter = new AdsPagerAdapter();
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		indexView = new WgIndex(context);
		// The indicator height is 25 scaled by the grid config; for example, a scale of 2 gives 50
		// px. Gravity.BOTTOM places it over the lower edge of the pager, since both are children
		// of this frame.
		int pedding = (int) (25 * AppBase.getGridConfig().getScale());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, pedding, Gravity.BOTTOM);
		indexView.setLayoutParams(params);
		addView(indexView);
	}

	public void setImageSize(int width, int height) {
		this.width = width;
		this.height = height;

		// LayoutParams here is FrameLayout.LayoutParams, because the name resolves to the parent
		// class's nested type.
		setLayoutParams(new LayoutParams(width, height));
	}

	public void setImageUrls(List<String> urls, List<String> links) {

		// Old bitmaps are detached and the loader's memory cache is cleared before the pages are
		// rebuilt.
		app.getImageLoader().clearMemoryCache();

		int count = imageViews.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				ImageView v = imageViews.get(i);
				v.setImageBitmap(null);
			}
			// Clearing and notifying with the empty list first makes the pager drop its old pages
			// before new views go into this same list object.
			imageViews.clear();
			adapter.setImageViews(imageViews);
		}

		// The list passed in is copied, so clearing the old one never empties a caller's list.
		imageUrls.clear();
		imageUrls = new ArrayList<String>(urls);
		imageCount = imageUrls.size();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imageCount; i++) {
			ImageView img = new ImageView(context);

			img.setId(baseId + i);
			img.setLayoutParams(params);
			img.setOnClickListener(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setTag(i);
			imageViews.add(img);
		}
		adapter.setImageViews(imageViews);

		// Only the first call starts a timer, and it runs with no initial delay; later calls reuse
		// it.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), 0, intervalMillis);
		}
		indexView.setDotCount(imageViews.size());
		// This is skipped for an empty list, since setCurIndex(0) with zero dots would throw.
		if (imageCount > 0) {
			indexView.setCurIndex(0);
		}

	}

	private class AdsPagerAdapter extends PagerAdapter {

		private List<ImageView> imageViews = new ArrayList<ImageView>();

		public void setImageViews(List<ImageView> views) {
			// Keeps a reference, not a copy, so later changes to the outer list show up here.
			imageViews = views;
			notifyDataSetChanged();
		}

		private int count = 0;

		@Override
		public void notifyDataSetChanged() {
			// Snapshots the page count for getItemPosition before the pager asks about its
			// existing pages.
			count = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			// The page's own view: the list may have been replaced since the page was created.
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageViews.size();

		}

		@Override
		public int getItemPosition(Object object) {
			int position;

			// After a data change, report each page as gone so the pager rebuilds it; a page whose
			// view is no longer in the list is gone as well
			if (count > 0 || !imageViews.contains(object)) {
				// With three views, count becomes 3 and the next three calls return POSITION_NONE;
				// after that, only views missing from the list do.
				count--;
				position = POSITION_NONE;
			} else {
				position = super.getItemPosition(object);
			}

			return position;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The URL comes from the same index as the view, so imageUrls and imageViews must line
			// up.
			app.displayImage(
					LoadImgUtils.getImgZoomMcUrl(imageUrls.get(position), 0, width, width, height),
					imageViews.get(position));
			return imageViews.get(position);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	int imageCount;

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag is the page index set in setImageUrls.
			int position = (Integer) v.getTag();
			listener.onItemClick(position);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(int index);
	}

	public void setOnWgADsBarListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The timer stops while the view is off the window and starts again when it comes back.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This needs at least one image; here the first run waits a full interval, while
		// setImageUrls starts with no delay.
		if (timer == null && imageCount > 0) {
			timer = new Timer();
			timer.schedule(new AutoScrollTask(this), intervalMillis, intervalMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// Nulling the field lets onAttachedToWindow and setImageUrls create a fresh Timer,
			// since a cancelled Timer cannot schedule again.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onGlobalLayout() {
		measuredHeight = getHeight();
		// The listener is removed right away, so only the first layout pass is recorded.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
