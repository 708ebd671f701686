/*
 * Sets up the image picker's header bar with a title style, a title and a back button that calls
 * onBackPressed, and leaves right-button handling to the base class.
 */
package wk.music.activity;

import wk.frame.view.activity.imgSelect.loader.ImgSelecterBaseActivity;
import wk.music.R;

public class ImgSelecterActivity extends ImgSelecterBaseActivity {

	@Override
	protected void initView() {
		super.initView();
		vHeaderBar.setTitleStyle(R.style.ActionBarTextView);
		vHeaderBar.setTitle("选择照片");
		vHeaderBar.setLeftBtn(R.drawable.selector_btn_left, "");
		vHeaderBar.setOnHeaderBarListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}

	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
	}

}
