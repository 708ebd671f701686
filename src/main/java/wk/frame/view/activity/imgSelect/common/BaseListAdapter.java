/*
 * Generic list adapter that keeps the caller's list itself rather than a copy. getView reuses or
 * inflates the row through ViewHolder.get, then passes the holder and item to the subclass's
 * convert. Changes to the list appear only after notifyDataSetChanged.
 */
package wk.frame.view.activity.imgSelect.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 每行用itemLayoutId布局, ViewHolder存在tag中, 子类在convert中绑定数据.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mDatas;
    protected int itemLayoutId;

    public BaseListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list makes this throw.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused through its tag, which the ViewHolder constructor sets.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
