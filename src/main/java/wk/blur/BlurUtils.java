/*
 * Blurs a copy of a bitmap with a running-sum box filter. Each of three passes filters every row
 * into a transposed buffer, then filters that buffer's rows back into the pixel array. Both axes
 * are therefore blurred, and the array ends each pass in its original orientation.
 */
package wk.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 纯 Java 的盒式模糊（不依赖 RenderScript）：横向、纵向各做三遍，近似高斯模糊，返回模糊后的副本。
 */
public class BlurUtils {

	public static Bitmap blur(Context context, Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the plain ARGB_8888 copy, so callers always get a new bitmap.
		if (radius < 1)
			return bitmap;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h], turned = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			blurRows(pix, turned, w, h, radius);
			// Width and height are swapped here because turned holds the image transposed. This
			// call blurs the original columns and writes them back untransposed.
			blurRows(turned, pix, h, w, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 每行取左右各 radius 个像素的平均值（边缘取边缘像素），结果按列写入 out，即行列互换，再调用一次便模糊了另一方向 */
	private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
		// Each output channel is the window sum divided by div. With radius 2, div is 5.
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Indices are clamped to the row, so with radius 2 the first window sums pixels 0,
				// 0, 0, 1 and 2.
				int p = in[row + Math.min(w - 1, Math.max(i, 0))];
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = (in[row + x] & 0xff000000) | (r / div) << 16 | (g / div) << 8 | b / div;
				// The window slides by adding the pixel radius+1 ahead and dropping the one radius
				// behind, both clamped. Pixel 0 is dropped three times at x = 0, 1, 2, matching
				// its three copies in the first window.
				int add = in[row + Math.min(w - 1, x + radius + 1)], drop = in[row + Math.max(0, x - radius)];
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}
