/*
 * Application subclass that sets up app-wide services at startup. onCreate configures the shared
 * image loader, then works out the storage directories, records them in AppPaths and creates them.
 * Activities report themselves through the current and previous activity fields. The displayImage
 * overloads fetch the loader singleton lazily and apply either the default options or rounded and
 * circular options. A shared ImageLoadListener fades in each URI only the first time it loads.
 * startPage and sendAppBroadcast build intents whose "key", "values" and intentTag extras the base
 * activity reads back, and debug logging is gated by the static debugMode flag.
 */
package wk.frame.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.grid.GridSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import wk.frame.utils.FileUtils;

public class AppBase extends Application implements BroadcastConstants {
	public static String appTag = "FrameApp";
	public static boolean debugMode = false;
	/**
	 * Shared default for the overloads that take no listener, so its record of already-shown URIs
	 * spans every image displayed through this object.
	 */
	public ImageLoadListener imageListener = new ImageLoadListener();
	public PackageInfo packageInfo;
	private ImageLoader imageLoader;

	// 网格基线配置
	public static GridSize gridConfig;
	/**
	 * Both are set by the base activity (current in onCreate and onResume); nothing here clears
	 * them.
	 */
	private Activity currentActivity, previousActivity;

	private DisplayImageOptions displayOptions, roundedOptions;
	/**
	 * App-wide flag that the base activity sets the first time a page is recreated from saved
	 * state, so only that one page takes the rebuild path.
	 */
	public boolean pageRebuilt;

	public Handler handler;// 全局Handler

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void setPreviousActivity(Activity previousActivity) {
		this.previousActivity = previousActivity;
	}

	public Activity getPreviousActivity() {
		return previousActivity;
	}

	public void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, imageListener);
	}

	public void displayImage(String uri, ImageView imageView,
			SimpleImageLoadingListener imageListener) {
		// The loader can only display once initImageLoader has run, which onCreate does before any
		// page exists.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, imageView, getDisplayOptions(),
				imageListener);
	}

	public void displayImage(String uri, ImageView imageView,
			SimpleImageLoadingListener imageListener,
			DisplayImageOptions displayOptions) {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, imageView, displayOptions, imageListener);
	}

	public void displayImage(String uri, ImageView imageView, int cornerRadius) {
		displayImage(uri, imageView, cornerRadius, imageListener);
	}

	public void displayImage(String uri, ImageView imageView, int cornerRadius,
			SimpleImageLoadingListener imageListener) {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, imageView,
				getRoundedOptions(cornerRadius), imageListener);
	}

	public void displayImage(String uri, ImageView imageView, int cornerRadius,
			SimpleImageLoadingListener imageListener,
			DisplayImageOptions displayOptions) {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(uri, imageView, displayOptions, imageListener);
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		return imageLoader;
	}

	public ImageLoadListener getImageListener() {
		return imageListener;
	}

	/**
	 * A new options object is built on every call. The loading, empty-URI and failure placeholders
	 * all use the same default background, and RGB_565 halves per-pixel memory compared with
	 * ARGB_8888.
	 */
	public DisplayImageOptions getDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(ResourceIds.Drawable2.bg_default)
				.showImageForEmptyUri(ResourceIds.Drawable2.bg_default)
				.showImageOnFail(ResourceIds.Drawable2.bg_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.cacheInMemory(true).cacheOnDisk(true).build();
		return displayOptions;
	}

	public DisplayImageOptions getRoundedOptions(int cornerRadius) {
		// The sign of cornerRadius picks the shape: any negative value, e.g. -1, gives a circular
		// crop, while 0 or more, e.g. 8, rounds the corners by that many pixels. These options set
		// no placeholder images.
		roundedOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(cornerRadius < 0 ? new CircleBitmapDisplayer() : new RoundedBitmapDisplayer(cornerRadius)).build();
		return roundedOptions;
	}

	public static void log(Object o) {
		// Messages are dropped unless debugMode is true; each one is prefixed with appTag.
		if (debugMode) {
			Log.i(appTag, appTag + "   " + o);
		}
	}

	public AppBase() {
		// The handler is created together with the application object, and its handleMessage does
		// nothing.
		handler = new AppHandler(this);
	}

	/**
	 * Lazily creates one shared grid config on first access; every caller then reads and fills
	 * that same instance.
	 */
	public static GridSize getGridConfig() {
		if (gridConfig == null)
			gridConfig = new GridSize();

		return gridConfig;
	}

	public static void initImageLoader(Context context) {
		// LIFO processing loads the most recently requested images first.
		// denyCacheImageMultipleSizesInMemory keeps a single decoded size per URI in memory, and
		// disk cache files are named by the MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The loader is configured first so that later displayImage calls find it initialised.
		initImageLoader(getApplicationContext());
		AppPaths.baseDir = getExternalFilesDir(null).getPath();
		FileUtils.createPath(AppPaths.baseDir);
		AppPaths.appDir = AppPaths.baseDir + "/"
				+ this.getResources().getString(ResourceIds.String.app_name);
		FileUtils.createPath(AppPaths.appDir);
		AppPaths.appName = getResources().getString(ResourceIds.String.app_name);
		AppPaths.prefsName = AppPaths.appName;
		// initDirectories reassigns appDir and builds the full directory tree under baseDir.
		initDirectories();
	}

	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}

	public String getActivityName(Activity ac) {
		// Relies on the default Object.toString form "package.Class@hash": for
		// "wk.app.MainActivity@1a2b", the text between the last dot and '@' is "MainActivity". If
		// there is no '@', the substring call throws.
		String name = ac.toString();
		name = name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
		return name;
	}

	public String getServiceName(Service service) {
		String name = service.toString();
		name = name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
		return name;
	}

	// 获取版本号
	public PackageInfo getPackageInfo() {
		// On NameNotFoundException the stack trace is printed and any previously stored value is
		// kept. If there is none, an empty PackageInfo is returned, so the result is never null.
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (packageInfo == null)
			packageInfo = new PackageInfo();
		return packageInfo;
	}

	public void startPage(Activity a, Class<?> cls) {
		// Passes an empty key and no values, so the target page reads "" as its intent message and
		// null as its objects.
		startPage(a, cls, "", null);
	}

	public void startPage(Activity a, Class<?> cls, String str, Object[] o) {
		startPage(a, cls, str, o, 0);
	}

	public void startPage(Activity a, Class<?> cls, String str, Object[] o,
			int requestCode) {
		// The "key" and "values" extras are what WkBaseActivity.onCreate reads into intentMsg and
		// objects.
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("key", str);
		if (o != null)
			intent.putExtra("values", o);
		// With no activity, the intent starts from the application context, which needs
		// FLAG_ACTIVITY_NEW_TASK. Otherwise a requestCode above 0 asks for a result, and 0 or less
		// starts the page normally.
		if (a == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (requestCode > 0)
			a.startActivityForResult(intent, requestCode);
		else
			a.startActivity(intent);
	}

	public void sendAppBroadcast(String key, Object[] o) {
		// The action and the first extra both use intentTag, with that extra carrying the key. The
		// array travels under the key itself, which is where WkBaseActivity's receiver looks for
		// it.
		Intent intent = new Intent();
		intent.setAction(intentTag);
		intent.putExtra(intentTag, key);
		if (o != null)
			intent.putExtra(key, o);
		sendBroadcast(intent);
	}

	// 创建路径
	public void initDirectories() {
		AppPaths.appDir = this.getResources().getString(
				ResourceIds.String.app_name);
		// Every subfolder hangs off baseDir plus the app name, while the cache path comes from the
		// image loader's StorageUtils; createPath is then called on each so all of them exist
		// before use.
		AppPaths.appRootDir = AppPaths.baseDir + "/" + AppPaths.appDir;
		AppPaths.imageDir = AppPaths.appRootDir + "/IMGS";
		AppPaths.cropDir = AppPaths.appRootDir + "/CROP";
		AppPaths.tempDir = AppPaths.appRootDir + "/TEMP";
		AppPaths.musicDir = AppPaths.appRootDir + "/MUSIC";
		AppPaths.musicCacheDir = AppPaths.musicDir;
		AppPaths.downloadPath = AppPaths.appRootDir + "/DOWNLOAD";
		AppPaths.cachePath = StorageUtils.getCacheDirectory(this).getPath();
		FileUtils.createPath(AppPaths.baseDir);
		FileUtils.createPath(AppPaths.appRootDir);
		FileUtils.createPath(AppPaths.imageDir);
		FileUtils.createPath(AppPaths.cropDir);
		FileUtils.createPath(AppPaths.tempDir);
		FileUtils.createPath(AppPaths.musicDir);
		FileUtils.createPath(AppPaths.downloadPath);
		FileUtils.createPath(AppPaths.cachePath);

	}

	/**
	 * Fades an image in the first time its URI completes and shows it plainly afterwards, for
	 * example when the same URI is redisplayed from cache.
	 */
	public class ImageLoadListener extends SimpleImageLoadingListener {
		/**
		 * Entries are never removed, so the list grows with every distinct URI shown.
		 */
		final List<String> shownUrls = Collections
				.synchronizedList(new LinkedList<String>());

		private Bitmap lastBitmap;

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage == null)
				return;

			lastBitmap = loadedImage;

			boolean firstDisplay = !shownUrls.contains(imageUri);
			// The view must be an ImageView, since the cast fails for any other view.
			ImageView imageView = (ImageView) view;
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				shownUrls.add(imageUri);
			}

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}
	}
}
