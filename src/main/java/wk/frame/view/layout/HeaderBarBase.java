/*
 * Inflates header_bar into itself, then looks up the title, the left and right buttons and their
 * click blocks, and appends a divider to the bottom of header_bar_base. Both buttons are set
 * through setButton, which sets background and text together and hides the block when both are
 * empty. Taps land on the blocks, not on the buttons, and onClick forwards them to the single
 * registered listener.
 */
package wk.frame.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wk.frame.ResourceIds.Color2;
import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;

/**
 * 标题栏基类：左按钮、标题、右按钮（图标为右按钮的背景）与底部分割线。
 * 按钮的图标与文字都为空时隐藏；点左/右按钮区回调 OnHeaderBarListener（右按钮 setEnabled(false) 时不回调）。
 */
public class HeaderBarBase extends RelativeLayout implements View.OnClickListener {

	protected TextView titleView;
	/** 右按钮；图标设为它的背景 */
	protected View iconView;
	private TextView leftBtn;
	private TextView rightBtn;
	private View leftBlock;
	private View rightBlock;
	private View lineView;
	private OnHeaderBarListener listener;

	public HeaderBarBase(Context context) {
		super(context);
		initViews();
	}

	public HeaderBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HeaderBarBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(Layout.header_bar, this);
		titleView = (TextView) findViewById(Id2.header_bar_title);
		leftBtn = (TextView) findViewById(Id2.header_bar_left_btn);
		rightBtn = (TextView) findViewById(Id2.header_bar_right_btn);
		// The icon and the right button are the same TextView, so setting an icon replaces any
		// right-button background.
		iconView = rightBtn;
		leftBlock = findViewById(Id2.header_bar_left_btn_block);
		rightBlock = findViewById(Id2.header_bar_right_btn_block);
		leftBlock.setOnClickListener(this);
		rightBlock.setOnClickListener(this);

		// 分割线没有布局 id，在这里加到栏底部
		lineView = new View(getContext());
		lineView.setBackgroundColor(getResources().getColor(Color2.wg_single_item_line));
		// The height is a raw 1 pixel and is not scaled by density.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(ALIGN_PARENT_BOTTOM);
		((ViewGroup) findViewById(Id2.header_bar_base)).addView(lineView, params);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleStyle(int styleRes) {
		// setTextAppearance takes size, color and style from the given style resource and
		// overrides what the layout set.
		titleView.setTextAppearance(getContext(), styleRes);
	}

	public void setLeftBtn(int resId, String text) {
		setButton(leftBlock, leftBtn, resId, text);
	}

	/**
	 * 经 setIcon 设置，子类覆盖 setIcon 即可得知右按钮的图标
	 */
	public void setRightBtn(int resId, String text) {
		setIcon(resId, text);
	}

	public void setIcon(int resId, String text) {
		setButton(rightBlock, rightBtn, resId, text);
	}

	private void setButton(View block, TextView btn, int resId, String text) {
		// A resId of 0 or less clears the background. For example, (0, "Save") gives a text-only
		// button, while (0, "") or (0, null) makes the block INVISIBLE, which keeps its space in
		// the layout, unlike GONE.
		if (resId > 0) {
			btn.setBackgroundResource(resId);
		} else {
			btn.setBackgroundDrawable(null);
		}
		btn.setText(text);
		block.setVisibility(resId > 0 || !TextUtils.isEmpty(text) ? VISIBLE : INVISIBLE);
	}

	public TextView getTitle() {
		return titleView;
	}

	public TextView getTvRight() {
		return rightBtn;
	}

	public View getLine() {
		return lineView;
	}

	public void setOnHeaderBarListener(OnHeaderBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == leftBlock) {
			listener.onLeftBtnClick();
		} else if (v == rightBlock && rightBtn.isEnabled()) {
			listener.onRightBtnClick();
		}
	}

	public interface OnHeaderBarListener {
		void onLeftBtnClick();

		void onRightBtnClick();
	}
}
