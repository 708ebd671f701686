/*
 * Makes a rounded-corner copy of a bitmap. An anti-aliased round rectangle, shaded with the
 * source, is drawn on a blank ARGB_8888 bitmap of the same size, so the pixels outside the corners
 * stay transparent.
 */
package wk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 位图处理
 */
public class BitmapUtil {

	/** 圆角副本，radius 为像素 */
	public static Bitmap toRounded(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}
}
