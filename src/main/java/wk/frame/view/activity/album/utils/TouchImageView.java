/*
 * An ImageView that owns its image matrix and hands touches to a gesture detector for zooming and
 * panning. The scale type is fixed to MATRIX. onDraw pushes supportMatrix into the base class, and
 * getImageMatrix returns it, so a TileDrawable sees the current zoom. resetMatrix fits and centers
 * the drawable whenever the drawable or the measured size changes. ZoomAnimation and
 * FlingAnimation move the matrix step by step, the latter following FlingScroller positions, while
 * the static fixTrans, fixDragTrans, fixScaleTrans and clampScale helpers compute deltas and
 * factors that keep translation and scale in bounds.
 */
package wk.frame.view.activity.album.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	private final TouchGestureDetector gestureDetector;
	private Drawable drawable;
	/**
	 * Intrinsic size of the current drawable, 0 when there is none.
	 */
	int drawableWidth, drawableHeight;
	/**
	 * Snapshot of supportMatrix filled by readMatrixValues; call that first, or these hold stale
	 * values.
	 */
	float currentScale, transX, transY;
	Float savedX, savedY;
	boolean animating;
	public interface OnTouchImageViewListener {
		public void onDrawableCleared();
	}

	private OnTouchImageViewListener listener;

	final Matrix supportMatrix = new Matrix();

	private final float[] matrixValues = new float[9];

	/**
	 * Also caps the fit scale, so a small image is never enlarged past this factor when reset.
	 */
	float maxScale = 2.0f;
	final FlingScroller flinger = new FlingScroller();

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TouchGestureListener listener = new TouchGestureListener(this);
		gestureDetector = new TouchGestureDetector(context, listener);
		super.setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int oldMeasuredWidth = getMeasuredWidth();
		int oldMeasuredHeight = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// If the size changed, we need to re-setup our matrix
		if (oldMeasuredWidth != getMeasuredWidth() || oldMeasuredHeight != getMeasuredHeight()) {
			resetMatrix();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Animations change supportMatrix in place, so it is handed to the base class again before
		// every draw.
		super.setImageMatrix(supportMatrix);
		super.onDraw(canvas);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		// Null means identity; the view redraws only when the values actually differ.
		if (matrix == null) matrix = new Matrix();
		if (!supportMatrix.equals(matrix)) {
			supportMatrix.set(matrix);
			invalidate();
		}
	}

	@Override
	public Matrix getImageMatrix() {
		return supportMatrix;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		// Every touch is consumed, so the view keeps receiving the whole gesture.
		return true;
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		animating = false;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Setting the same drawable again keeps the current zoom and pan.
		if (this.drawable != drawable) {
			this.drawable = drawable;

			if (drawable != null) {
				drawableWidth = drawable.getIntrinsicWidth();
				drawableHeight = drawable.getIntrinsicHeight();
				// supportMatrix is not there yet while the ImageView constructor sets a src
				// drawable; the first measure fits that one.
				if (supportMatrix != null) resetMatrix();
			} else {
				drawableWidth = drawableHeight = 0;
			}
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != ScaleType.MATRIX) {
			throw new IllegalArgumentException("Unsupported scaleType. Only ScaleType.MATRIX is allowed.");
		}
		super.setScaleType(scaleType);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Example: view 1080, content 2000 at scale 1, transX -500. Negative direction is true
		// (transX < 0). Positive is true because -500 > 1080 - 2000 = -920.
		readMatrixValues();
		if (direction < 0) {
			// transX is the left edge of the content on screen; below 0, part of it is hidden to
			// the left.
			int viewRight = Math.round(transX);
			return viewRight < 0;
		} else if (direction > 0) {
			int displayedContentWidth = Math.round(drawableWidth * currentScale);
			int viewPortWidth = getMeasuredWidth();
			int viewRight = Math.round(transX);
			return viewRight > viewPortWidth - displayedContentWidth;
		}

		// Direction 0 never scrolls.
		return false;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves scale and translation from the matrix state at construction to the given end values,
	 * linearly in interpolatedTime.
	 */
	class ZoomAnimation extends Animation {
		private float startScale;
		private float startTransX;
		private float startTransY;
		private float endScale;
		private float endTransX;
		private float endTransY;

		ZoomAnimation(float endScale, float endTransX, float endTransY) {
			readMatrixValues();
			this.startScale = currentScale;
			this.startTransX = transX;
			this.startTransY = transY;
			this.endScale = endScale;
			this.endTransX = endTransX;
			this.endTransY = endTransY;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			readMatrixValues();
			if (interpolatedTime >= 1.0f) {
				// The final step writes the end values directly, so no float drift is left over
				// from the incremental steps.
				supportMatrix.getValues(matrixValues);
				matrixValues[Matrix.MSCALE_X] = endScale;
				matrixValues[Matrix.MSCALE_Y] = endScale;
				matrixValues[Matrix.MTRANS_X] = endTransX;
				matrixValues[Matrix.MTRANS_Y] = endTransY;
				supportMatrix.setValues(matrixValues);
			} else {
				float scale = startScale + (endScale - startScale) * interpolatedTime;
				// postScale multiplies, so the step factor is relative to the current scale; going
				// from 1 to 2, halfway gives 1.5 / 1 = 1.5.
				float scaleBy = scale / currentScale;
				supportMatrix.postScale(scaleBy, scaleBy);

				supportMatrix.getValues(matrixValues);
				float transX = matrixValues[Matrix.MTRANS_X];
				float transY = matrixValues[Matrix.MTRANS_Y];

				float targetTransX = startTransX + (endTransX - startTransX) * interpolatedTime;
				float targetTransY = startTransY + (endTransY - startTransY) * interpolatedTime;

				// postScale scales about the origin and so also moves the translation; this
				// difference brings it back onto the interpolated path.
				float dx = targetTransX - transX;
				float dy = targetTransY - transY;

				supportMatrix.postTranslate(dx, dy);
			}
			ViewCompat.postInvalidateOnAnimation(TouchImageView.this);
		}

	}

	/**
	 * Follows the FlingScroller, which must already be started; its positions are absolute
	 * translations, so each frame applies only the difference from the current one.
	 */
	class FlingAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			flinger.update(interpolatedTime);
			readMatrixValues();

			float dx = flinger.getCurrX() - transX;
			float dy = flinger.getCurrY() - transY;

			supportMatrix.postTranslate(dx, dy);
			ViewCompat.postInvalidateOnAnimation(TouchImageView.this);
		}
	}

	/* 重置试图，填满整个控件 */
	private void resetMatrix() {
		// Example: a 1080x1920 view and a 2160x1440 drawable give scale 0.5, content 1080x720, and
		// an offset of 0 left and 600 top.
		supportMatrix.reset();
		float minScale = getMinScale();
		supportMatrix.postScale(minScale, minScale);
		float[] tempMatrix = new float[9];
		supportMatrix.getValues(tempMatrix);
		float scaledDrawableWidth = minScale * drawableWidth;
		float scaledDrawableHeight = minScale * drawableHeight;
		float transLeft = (getMeasuredWidth() - scaledDrawableWidth) / 2f;
		float transTop = (getMeasuredHeight() - scaledDrawableHeight) / 2f;
		supportMatrix.postTranslate(transLeft, transTop);
		invalidate();
	}

	final void readMatrixValues() {
		supportMatrix.getValues(matrixValues);
		currentScale = matrixValues[Matrix.MSCALE_X];
		transX = matrixValues[Matrix.MTRANS_X];
		transY = matrixValues[Matrix.MTRANS_Y];
	}

	/* 获取控件与图片缩放的比例 */
	final float getMinScale() {
		float minScale = Math.min(getMeasuredWidth() / (float) drawableWidth, getMeasuredHeight() / (float) drawableHeight);
		if (minScale > maxScale) minScale = maxScale;
		return minScale;
	}

	/**
	 * When the content is larger than the view, the result moves trans to half their difference.
	 * Otherwise the result pins trans + delta between content - view and 0. Example: content 500,
	 * view 1000, trans -100, delta 200 returns 100, ending at 0.
	 */
	static float fixTrans(float content, float view, float trans, float delta) {
		float fixTrans;
		float viewContentDiff = (content - view) / 2f;
		if (viewContentDiff > 0) {
			fixTrans = viewContentDiff - trans;
		} else if (trans + delta > 0) {
			fixTrans = -trans;
		} else if (trans + delta < content - view) {
			fixTrans = content - view - trans;
		} else {
			fixTrans = delta;
		}
		return fixTrans;
	}

	/**
	 * Keeps trans between 0 and content - view. If trans is already outside the range and moving
	 * away, the result is 0. Example: content 500, view 1000, trans -100, delta 300 gives 100.
	 */
	static float fixDragTrans(float content, float view, float trans, float delta) {
		float lowerBound = content > view ? 0 : content - view;
		float upperBound = content > view ? content - view : 0;
		float fixTrans;
		if (trans < lowerBound && delta > 0) {
			if (trans + delta > upperBound) {
				fixTrans = upperBound - trans;
			} else {
				fixTrans = delta;
			}
		} else if (trans > upperBound && delta < 0) {
			if (trans + delta < lowerBound) {
				fixTrans = lowerBound - trans;
			} else {
				fixTrans = delta;
			}
		} else if (trans > lowerBound && trans < upperBound) {
			if (trans + delta < lowerBound) {
				fixTrans = lowerBound - trans;
			} else if (trans + delta > upperBound) {
				fixTrans = upperBound - trans;
			} else {
				fixTrans = delta;
			}
		} else {
			fixTrans = 0;
		}
		return fixTrans;
	}

	/* 边界检测 */
	static float fixScaleTrans(float imgScaledSize, float viewSize, float trans, float delta) {
		float fixTrans = delta;
		if (trans > 0 && delta < trans) {
			fixTrans = trans;
		} else if (trans < imgScaledSize - viewSize) {
			if (delta > trans + viewSize) {
				fixTrans = trans + viewSize;
			}
		}
		return fixTrans;
	}

	/**
	 * Returns the factor to multiply scale by so the result stays in min..max; min 0.5, max 2,
	 * scale 1.5 and factor 2 give 2 / 1.5 = 1.33.
	 */
	static float clampScale(float min, float max, float scale, float skipFactor) {
		float fixScale = skipFactor;
		if (scale * skipFactor < min) {
			fixScale = min / scale;
		} else if (scale * skipFactor > max) {
			fixScale = max / scale;
		}
		return fixScale;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Only clearing through setImageBitmap(null) notifies; setImageDrawable(null) does not.
		if (listener != null && bitmap == null) {
			listener.onDrawableCleared();
		}

	}
}
