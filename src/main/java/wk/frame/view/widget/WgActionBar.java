/*
 * A RelativeLayout with the three standard view constructors and no added behaviour, so it can be
 * inflated from XML or built in code just like its parent.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WgActionBar extends RelativeLayout {

	public WgActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WgActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WgActionBar(Context context) {
		super(context);
	}

}
