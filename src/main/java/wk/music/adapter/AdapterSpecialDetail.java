/*
 * Lists SpecialInfo entries as ranked ItemMusic rows under a header row. setSpecialList stores the
 * list and calls notifyDataSetChanged. getView then recycles or creates an item, hands it the
 * shared OnEventListener and its position, and fills it from entry position-1. The constructor
 * takes the App instance from the context's application context.
 */
package wk.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.music.R;
import wk.music.bean.SpecialInfo;
import wk.music.global.App;
import wk.music.view.item.ItemMusic;

public class AdapterSpecialDetail extends BaseAdapter {

	private Context mContext;

	private OnEventListener mIUniversal;

	private App app;

	private List<SpecialInfo> specialList;

	public AdapterSpecialDetail(Context context) {

		mContext = context;

		app = (App) mContext.getApplicationContext();
	}

	public void setUniversalListener(OnEventListener universalListener) {

		mIUniversal = universalListener;
	}

	public void setSpecialList(List<SpecialInfo> specialList) {

		this.specialList = specialList;
		notifyDataSetChanged();

	}

	public int getCount() {

		// A null or empty list gives 0 rows; otherwise one header is added, so 10 entries give 11
		// rows.
		return specialList == null || specialList.isEmpty() ? 0 : specialList.size() + 1;

	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ItemMusic item;

		if (convertView == null) {
			item = new ItemMusic(mContext);

		} else {
			item = (ItemMusic) convertView;
		}
		item.setmIUniversal(mIUniversal);
		item.setPosition(position);

		if (!specialList.isEmpty()) {

			if (position == 0) {
				item.setPositionVisible(true);
				item.getMusicName().setVisibility(View.VISIBLE);
				item.getSingerName().setVisibility(View.GONE);
				item.getOption().setVisibility(View.GONE);
				item.getMusicName().setText("播放全部");
				item.getIcon().setImageResource(R.drawable.music_list_play_all);
				// The header clears the rank text so that a recycled ranked row shows no number.
				item.getRank().setText("");
			} else {
				SpecialInfo special = specialList.get(position - 1);
				item.setPositionVisible(true);
				item.setObject(special);
				item.getMusicName().setVisibility(View.VISIBLE);
				item.getSingerName().setVisibility(View.VISIBLE);
				item.getOption().setVisibility(View.VISIBLE);

				// Rows 1 to 3 get the orange rank badge and the rest get the gray one: row 3 is
				// orange, row 4 is gray. The rank shown is the row position itself, which equals
				// the entry's 1-based index.
				if (position < 4) {
					item.getIcon().setImageResource(R.drawable.music_list_sort_orange);
				} else {
					item.getIcon().setImageResource(R.drawable.music_list_sort_gray);
				}
				item.getRank().setText(position + "");
				item.getMusicName().setText(special.getMusic().getMusicName());
				item.getSingerName().setText(special.getMusic().getSingerName());
			}
		}
		return item;
	}

}
