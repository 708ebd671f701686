/*
 * A comment entry row that inflates its layout into itself, then has ActivityRegistry.inject fill
 * the edit text and send button fields. Hosts read the typed text through getConotent, or reach
 * the two widgets directly through the getters to handle sending.
 */
package wk.music.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import wk.frame.module.registry.ActivityRegistry;
import wk.frame.module.inject.ViewInject;
import wk.music.R;
import wk.music.global.App;

/**
 * 评论输入控件
 */
public class ItemCommentInput extends LinearLayout implements View.OnClickListener {

	private App app;
	private Context context;

	@ViewInject(id = R.id.item_comment_input_edittext)
	private EditText editText;
	@ViewInject(id = R.id.item_comment_input_btn_send, click = true)
	private ImageButton btnSend;
	
	public ItemCommentInput(Context context) {
		this(context, null);
	}

	public ItemCommentInput(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain into this one, so initView runs exactly once per instance
	 * whichever constructor the layout inflater picks.
	 */
	public ItemCommentInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		app = (App) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.item_comment_input, this);
		ActivityRegistry.inject(this);

		btnSend.setOnClickListener(this);
	}

	public EditText getEditText() {
		return editText;
	}

	public ImageButton getBtnSend() {
		return btnSend;
	}
	
	/**
	 * Returns the raw, untrimmed text, or "" if editText was never injected.
	 */
	public String getConotent() {
		return editText != null ? editText.getText().toString() : "";
	}
	
	@Override
	public void onClick(View v) {
	
	}
}
