package wk.music.view.layout;

import android.text.Editable;
import android.text.TextWatcher;

import wk.frame.bean.EventBase;

/**
 * 搜索输入监听: every change, an empty text too, posts event 10013 {text} on the bus SearchBar
 * uses for its back event.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchBar bar;

	SearchTextWatcher(SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		de.greenrobot.event.EventBus.getDefault().post(new EventBase(10013, new Object[] { s.toString() }));
	}
}
