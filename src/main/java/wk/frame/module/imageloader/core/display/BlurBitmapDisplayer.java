/*
 * Connects the box blur to Universal Image Loader. When the loader hands over a decoded bitmap,
 * display blurs a copy with the fixed radius and sets that copy on the target. The loaded bitmap
 * itself is left untouched, and a radius below 1 shows an unblurred copy.
 */
package wk.frame.module.imageloader.core.display;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import wk.blur.BlurUtils;

/**
 * UIL 显示器：显示模糊后的图片
 */
public class BlurBitmapDisplayer implements BitmapDisplayer {
	private final Context context;
	private final int radius;

	public BlurBitmapDisplayer(Context context, int radius) {
		this.context = context;
		this.radius = radius;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(BlurUtils.blur(context, bitmap, radius));
	}
}
