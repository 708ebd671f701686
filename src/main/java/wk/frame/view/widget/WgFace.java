/*
 * Stacks three empty ImageViews in a FrameLayout and exposes only the face through getFace. Each
 * constructor stores the context before calling initViews, which needs it to build the children.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WgFace extends FrameLayout {

	private Context context;
	private ImageView ringImage, backImage, face;
	private int whiteColor, grayColor;

	private void initViews() {
		backImage = new ImageView(context);
		ringImage = new ImageView(context);
		face = new ImageView(context);

		whiteColor = getResources().getColor(android.R.color.white);
		grayColor = getResources().getColor(android.R.color.darker_gray);

		// Add order sets drawing order: backImage is drawn lowest, the ring over it, and the face
		// on top.
		addView(backImage);
		addView(ringImage);
		addView(face);
	}

	public ImageView getFace() {
		return face;
	}

	public WgFace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public WgFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public WgFace(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

}
