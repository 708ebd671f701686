/*
 * Provides a search input with a back button and a clear button. initView inflates the search_bar
 * layout, injects the annotated views and attaches a SearchTextWatcher, so typing, setKey and
 * clearing all reach that watcher. The back button instead posts an EventBase to the default
 * EventBus, where any subscriber can handle it.
 */
package wk.music.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import wk.frame.bean.EventBase;
import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.global.App;

/**
 * 
 * 搜索栏
 */
public class SearchBar extends LinearLayout implements View.OnClickListener {
	private Context context;
	private App myApp;
	@ViewInject(id = R.id.search_bar_input)
	private EditText inputEdit;
	@ViewInject(click = true, id = R.id.search_bar_back)
	private ImageButton backButton;
	@ViewInject(click = true, id = R.id.search_bar_del)
	private TextView deleteButton;

	public SearchBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setKey(String key) {
		// Replacing the text this way also fires the attached SearchTextWatcher, just as typed
		// input does.
		inputEdit.setText(key);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// 发送返回事件
			de.greenrobot.event.EventBus.getDefault().post(new EventBase(10012));
		} else if (v == deleteButton) {
			// Clearing also goes through setText, so the watcher sees the empty text.
			inputEdit.setText("");
		}
	}

	private void initView() {
		myApp = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.search_bar, this);
		ActivityRegistry.inject(this);
		// This must follow ActivityRegistry.inject, because inputEdit is still null until that call
		// assigns it.
		inputEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
}
