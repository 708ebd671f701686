/*
 * Inflates wg_setting into itself, looks up every part once, and reads the WgSetting attributes in
 * initViews to decide what is shown. Later setters change only the title, the subtitle and the
 * left image. Images go through setImage, which also enlarges the ones marked big to the
 * wg_single_item_big_face size.
 */
package wk.frame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import wk.frame.ResourceIds.Dimen;
import wk.frame.ResourceIds.Drawable2;
import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;
import wk.frame.ResourceIds.Styleable;
import wk.frame.base.UiUtils;

/**
 * 设置项一行：左图、标题、输入框或副标题、中图、开关、右图（showNext 时默认箭头）与分割线，
 * 由 WgSetting 的 xml 属性决定显示哪些。整行可点。
 */
public class WgSetting extends FrameLayout {

	private TextView titleView, subTitleView;
	private EditText inputView;
	private ImageView imgLeft, imgCenter, imgRight, switchBtn;

	public WgSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	public WgSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public WgSetting(Context context) {
		super(context);
		initViews(null);
	}

	private void initViews(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(Layout.wg_setting, this);
		titleView = (TextView) findViewById(Id2.wg_setting_title);
		subTitleView = (TextView) findViewById(Id2.wg_setting_sub_title);
		inputView = (EditText) findViewById(Id2.wg_setting_input);
		imgLeft = (ImageView) findViewById(Id2.wg_setting_img_left);
		imgCenter = (ImageView) findViewById(Id2.wg_setting_img_center);
		imgRight = (ImageView) findViewById(Id2.wg_setting_img_right);
		switchBtn = (ImageView) findViewById(Id2.wg_setting_btn_switch);

		// With attrs null, as from the one-argument constructor, each read falls back to the
		// defaults written here: no input, no switch, and only the bottom full-width line.
		TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.WgSetting);
		titleView.setText(a.getString(Styleable.WgSetting_title));
		subTitleView.setText(a.getString(Styleable.WgSetting_subTitle));
		inputView.setHint(a.getString(Styleable.WgSetting_hint));
		boolean showInput = a.getBoolean(Styleable.WgSetting_showInput, false);
		// Input and subtitle share one slot, and showInput shows exactly one of them.
		inputView.setVisibility(showInput ? VISIBLE : GONE);
		subTitleView.setVisibility(showInput ? GONE : VISIBLE);
		if (a.getBoolean(Styleable.WgSetting_isPassword, false)) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (a.getBoolean(Styleable.WgSetting_isInputBig, false)) {
			// getDimension returns pixels, hence COMPLEX_UNIT_PX; passing the value as sp would
			// scale it twice.
			inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimen.wk_single_item_title_text_size));
		}
		switchBtn.setVisibility(a.getBoolean(Styleable.WgSetting_showSwitch, false) ? VISIBLE : GONE);

		setImage(imgLeft, a.getResourceId(Styleable.WgSetting_imgLeft, 0), a.getBoolean(Styleable.WgSetting_isImgLeftBig, false));
		setImage(imgCenter, a.getResourceId(Styleable.WgSetting_imgCenter, 0), a.getBoolean(Styleable.WgSetting_isImgCenterBig, false));
		int right = a.getResourceId(Styleable.WgSetting_imgRight, 0);
		// An explicit imgRight wins; showNext only supplies the arrow when none is given.
		if (right == 0 && a.getBoolean(Styleable.WgSetting_showNext, false)) {
			right = Drawable2.list_arrow;
		}
		setImage(imgRight, right, a.getBoolean(Styleable.WgSetting_isImgRightBig, false));

		// lineStatus 各位：1 上通线，2 上缩进线，4 下缩进线，8 下通线；默认只有下通线
		int lineStatus = a.getInt(Styleable.WgSetting_lineStatus, 8);
		// For example, lineStatus 9 (1 + 8) shows line1 and line4 and hides the two indented
		// lines.
		findViewById(Id2.wg_setting_line1).setVisibility((lineStatus & 1) != 0 ? VISIBLE : GONE);
		findViewById(Id2.wg_setting_line2).setVisibility((lineStatus & 2) != 0 ? VISIBLE : GONE);
		findViewById(Id2.wg_setting_line3).setVisibility((lineStatus & 4) != 0 ? VISIBLE : GONE);
		findViewById(Id2.wg_setting_line4).setVisibility((lineStatus & 8) != 0 ? VISIBLE : GONE);
		// The TypedArray must be recycled after the last read and not used afterwards.
		a.recycle();
	}

	/**
	 * 没有图也没设大图时隐藏；大图的位置总是显示（代码稍后往里加载头像）
	 */
	private void setImage(ImageView view, int resId, boolean big) {
		// No image and not big hides the view. An image sets it and shows it. Big with no image
		// shows an empty view at the big size.
		if (resId == 0 && !big) {
			view.setVisibility(GONE);
			return;
		}
		if (resId != 0) {
			view.setImageResource(resId);
		}
		view.setVisibility(VISIBLE);
		if (big) {
			int size = getResources().getDimensionPixelSize(Dimen.wg_single_item_big_face);
			// Width and height get the same pixel size, which makes the view square.
			UiUtils.setViewSize(view, size, size);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubTitle(String subTitle) {
		subTitleView.setText(subTitle);
	}

	public void setImgLeft(int resId) {
		// Shows the view even if initViews hid it for having no image.
		imgLeft.setImageResource(resId);
		imgLeft.setVisibility(VISIBLE);
	}

	public ImageView getImgLeftView() {
		return imgLeft;
	}

	public ImageView getImgCenterView() {
		return imgCenter;
	}

	/**
	 * 输入框的内容
	 */
	public Editable getText() {
		// Returns the input's live Editable, which can be read even while showInput has hidden the
		// field.
		return inputView.getText();
	}
}
