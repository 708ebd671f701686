package wk.music.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import wk.frame.module.inject.ViewInject;
import wk.frame.module.registry.ActivityRegistry;
import wk.music.R;

/**
 * 歌手主页分区: a title row (title left, "更多" right) above a list whose height the caller sets.
 */
public class SectionItem extends LinearLayout {

	@ViewInject(id = R.id.item_section_title)
	private TextView title;
	@ViewInject(id = R.id.item_section_more)
	private TextView subTitle;
	@ViewInject(id = R.id.item_section_list)
	private ListView listView;

	public SectionItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_section, this);
		ActivityRegistry.inject(this);
	}

	public ListView getListView() {
		return listView;
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setSubTitle(String subTitle) {
		this.subTitle.setText(subTitle);
	}

	/** Taps on the right text ("更多") go to this listener. */
	public void setOnRightBtnClickListener(View.OnClickListener listener) {
		subTitle.setOnClickListener(listener);
	}
}
