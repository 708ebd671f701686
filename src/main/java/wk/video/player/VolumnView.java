/*
 * Draws a horizontal level bar: a dark grey rectangle over the whole view, then a white rectangle
 * from the left edge whose width is the view's width times the last progress set.
 */
package wk.video.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量条: setProgress(0..1) 画出当前音量.
 */
public class VolumnView extends View {

	private float progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VolumnView(Context context) {
		super(context);
	}

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		// With progress 0.4 on a view 200 px wide, the white part spans x from 0 to 80.
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
	}
}
