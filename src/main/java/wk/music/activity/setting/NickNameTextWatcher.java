/*
 * Enables the header bar's right button only while the typed nickname differs from the old one and
 * has an allowed length.
 */
package wk.music.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import wk.music.global.AppConfig;

/** 昵称输入监听 */
class NickNameTextWatcher implements TextWatcher {
	private final NickNameSettingActivity activity;

	 NickNameTextWatcher(NickNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		// The minimum length is inclusive and the limit is exclusive: with a minimum of 2 and a
		// limit of 10, lengths 2 to 9 enable the button and 10 disables it.
		if (!content.equals(activity.mOldNickName)
				&& content.length() < AppConfig.nickNameLengthLimit
				&& content.length() >= AppConfig.minNickNameLength) {
			activity.vHeaderBar.getTvRight().setEnabled(true);
		} else {
			activity.vHeaderBar.getTvRight().setEnabled(false);
		}
	}
}
