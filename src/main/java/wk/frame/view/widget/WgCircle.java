/*
 * Draws the image clipped to a circle centered in the view, with diameter min(width, height); for
 * example, a 200×100 view gives radius 50 at (100, 50).
 */
package wk.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按视图内切圆裁剪
 */
public class WgCircle extends ImageView {

	private Path clipPath = new Path();

	public WgCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WgCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WgCircle(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so size changes take effect, and save/restore keeps the
		// clip from affecting later drawing on the canvas.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
