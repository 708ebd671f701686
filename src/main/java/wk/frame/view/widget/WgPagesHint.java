/*
 * Inflates the wg_pages_hint layout into this frame and keeps its three text views; setHintText
 * writes the title view and setPageIndex writes the index view. The views are looked up right
 * after inflation, so the setters work as soon as any constructor returns.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import wk.frame.ResourceIds;

public class WgPagesHint extends FrameLayout {

	private TextView titleView, subtitleView,pageIndexView;
	private LayoutInflater inflater;
	private Context context;

	private void initViews() {
		inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout as children of this frame, which
		// is what lets findViewById below find them.
		inflater.inflate(ResourceIds.Layout.wg_pages_hint, this);

		titleView = (TextView) findViewById(ResourceIds.Id2.wg_pages_hint_0);
		subtitleView = (TextView) findViewById(ResourceIds.Id2.wg_pages_hint_1);
		pageIndexView = (TextView) findViewById(ResourceIds.Id2.wg_pages_hint_index);
		
	}

	public WgPagesHint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public WgPagesHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public WgPagesHint(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void setHintText(String text) {
		titleView.setText(text);
	}
	
	public void setPageIndex(String text){
		pageIndexView.setText(text);
	}
}
