/*
 * A VideoView whose measured size keeps the aspect ratio of the stored video width and height,
 * shrinking one side to fit inside the space the parent offers. Callers set both dimensions
 * through the setters. Until both are positive it takes the default sizes. The setters only assign
 * the fields and do not request a new layout, so the new size applies at the next measure pass.
 */
package wk.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView{

	/**
	 * Video size in pixels, zero until set; both must be positive before the aspect correction in
	 * onMeasure runs.
	 */
	private int videoWidth;
	private int videoHeight;
	
	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize yields the video size when the spec is UNSPECIFIED, and otherwise the
		// size the parent allows.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying compares the two aspect ratios without dividing. Example: a
			// 1920x1080 video in a 1080x1920 space gives 1920*1920 > 1080*1080, so height becomes
			// 1080*1080/1920 = 607 after integer division.
			if (videoWidth * height > videoHeight * width) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				// The space is wider than the video, so the width is trimmed instead; equal ratios
				// leave both sides unchanged.
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int width) {
		this.videoWidth = width;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int height) {
		this.videoHeight = height;
	}

}
