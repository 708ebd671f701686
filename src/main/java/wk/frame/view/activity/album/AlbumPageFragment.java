/*
 * One album page: a fragment that inflates a single ImageView and asks the shared Universal Image
 * Loader instance to load its path into it, with memory and disk caching. The context and path
 * come through the constructor, which the ValidFragment lint suppression permits, and
 * AlbumPagerAdapter creates one fragment per path.
 */
package wk.frame.view.activity.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import wk.frame.ResourceIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

@SuppressLint("ValidFragment")
public class AlbumPageFragment extends Fragment {
	private String TAG = "AlbumPageFragment";

	private Context context;
	private String path;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public AlbumPageFragment(Context context, String path) {
		this.context = context;
		this.path = path;
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the stored context and no parent, so no container layout params are
		// applied to the root view.
		View view = LayoutInflater.from(context).inflate(
				ResourceIds.Layout.item_album, null);
		ImageView iv = (ImageView) view
				.findViewById(ResourceIds.Id2.album_item_iv);
		// Loading is asynchronous, so the view is returned before the image arrives, and the null
		// listener means progress and failures are not reported.
		imageLoader.displayImage(path, iv, options, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
