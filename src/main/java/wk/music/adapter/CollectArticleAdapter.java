/*
 * Lists CollectArcticleInfo entries as CollectArticleItem rows, one per entry. setCollectList
 * stores the list and refreshes the view. getView binds an entry to a recycled or new item, gives
 * it the listener from setUniversalListener, and loads a cover image through the App. As a
 * View.OnClickListener, the adapter passes a clicked view's tag to the OnCollectClickListener
 * field when both are present.
 */
package wk.music.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import wk.frame.base.OnEventListener;
import wk.frame.utils.LoadImgUtils;
import wk.music.R;
import wk.music.bean.CollectArcticleInfo;
import wk.music.global.App;
import wk.music.view.item.CollectArticleItem;

public class CollectArticleAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private App app;
	private List<CollectArcticleInfo> collectList;
	private OnCollectClickListener clickListener;

	private OnEventListener universalListener;
	public void setUniversalListener(OnEventListener universalListener) {
		this.universalListener = universalListener;
	}

	/**
	 * 收藏点击监听类
	 */
	public interface OnCollectClickListener {
		void onItemClick(Object object);
	}

	public CollectArticleAdapter(Activity activity) {
		this.activity = activity;
		this.app = (App) this.activity.getApplicationContext();
	}

	public void setCollectList(List<CollectArcticleInfo> collectList) {
		this.collectList = collectList;
		// A null list is stored too; getCount then reports 0.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collectList != null ? collectList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectArcticleInfo collectInfo = collectList.get(position);
		CollectArticleItem item;
		if (convertView == null) {
			item = new CollectArticleItem(activity);
		} else {
			item = (CollectArticleItem) convertView;
		}
		item.setmIUniversal(universalListener);

		item.setCollectArcticleInfo(collectInfo);
		// The image is requested at the new_100px dimension, converted to pixels for this device
		// and passed as each size argument of getImgZoomMcUrl.
		int px = activity.getResources().getDimensionPixelSize(R.dimen.new_100px);
		// Only entries with a wrapped object request a cover image.
		if (collectInfo.getObj() != null) {
			// 加载封面图片
			String recImg = "";
			// The recommended image is preferred; an empty or null one falls back to the title
			// image.
			if (TextUtils.isEmpty(collectInfo.getObj().getRecImg())) {
				recImg = collectInfo.getObj().getTitleImg();
			} else {
				recImg = collectInfo.getObj().getRecImg();
			}
			String url = LoadImgUtils.getImgZoomMcUrl(recImg, 1, px, px, px);
			app.displayImage(url, item.getvCover());
		}

		return item;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && clickListener != null) {
			clickListener.onItemClick(tag);
		}
	}

}
