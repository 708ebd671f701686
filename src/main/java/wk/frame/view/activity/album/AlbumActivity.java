/*
 * Shows a swipeable full-screen album. It reads image paths and a start index from the launching
 * intent, gives the paths to an AlbumPagerAdapter on the GalleryViewPager and jumps to that page.
 * The activity finishes itself once stopped, and clears the shared TileDrawable tile cache when
 * destroyed.
 */
package wk.frame.view.activity.album;

import wk.frame.ResourceIds;
import wk.frame.base.WkBaseActivity;
import wk.frame.view.activity.album.utils.GalleryViewPager;
import wk.frame.view.activity.album.utils.TileDrawable;

public class AlbumActivity extends WkBaseActivity {
	public static int TYPE_IMG_COMMIT = -100;

	private GalleryViewPager album_gallery_body;

	private int nItem, currentPosition;
	private Object[] objects;

	@Override
	protected void setRootView() {
		super.setRootView();
		setContentView(ResourceIds.Layout.a_album_main);
		album_gallery_body = (GalleryViewPager) findViewById(ResourceIds.Id2.album_gallery_body);
		// Keeps up to five pages on each side of the current one alive, so nearby images stay
		// loaded while swiping.
		album_gallery_body.setOffscreenPageLimit(5);
	}

	@Override
	protected void initData() {
		super.initData();
		// The "path" extra must be present, since the loop below reads its length.
		String[] paths = this.getIntent().getStringArrayExtra("path");
		int position = this.getIntent().getIntExtra("postion", 0);
		for (int i = 0; i < paths.length; i++) {
			mLog(paths[i]);
		}
		mLog(position);
		AlbumPagerAdapter adapter = new AlbumPagerAdapter(AlbumActivity.this,
				this.getSupportFragmentManager(), paths);
		album_gallery_body.setAdapter(adapter);
		album_gallery_body.setCurrentItem(position);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables skip cache reads and writes while this is null, so tiles decoded later are
		// dropped.
		TileDrawable.cache=null;
	}

}
