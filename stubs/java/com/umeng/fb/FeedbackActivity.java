// Stand-in for the feedback screen of Umeng's feedback SDK: a text box and a send button, made in code.
// Send posts the text with the app's account (signed-in or visitor) to /fb/feedback on the server that the
// setting wk.music.server names, then says it was sent and closes; an empty text is refused on screen.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import wk.music.global.App;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private EditText input;
	private Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.setPadding(24, 24, 24, 24);
		input = new EditText(this);
		input.setId(android.R.id.edit);
		input.setHint("请输入您的意见或建议");
		input.setTextColor(0xFF222222);
		input.setGravity(Gravity.TOP);
		input.setMinLines(5);
		send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(this);
		layout.addView(input);
		layout.addView(send);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		final String content = input.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		final String account = ((App) getApplication()).getUserVo().getAccount();
		send.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				final boolean sent = post(content, account);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(FeedbackActivity.this, sent ? "反馈已发送，谢谢" : "发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
						send.setEnabled(true);
						if (sent)
							finish();
					}
				});
			}
		}.start();
	}

	static boolean post(String content, String account) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("wk.music.server", "http://feedback.server.example") + "/fb/feedback").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String body = "content=" + URLEncoder.encode(content, "UTF-8") + "&account=" + URLEncoder.encode(account == null ? "" : account, "UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			return conn.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}
}
