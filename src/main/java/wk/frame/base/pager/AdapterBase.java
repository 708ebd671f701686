/*
 * Supplies default item lookups for list adapters: getItem yields null and getItemId yields the
 * position.
 */
package wk.frame.base.pager;

import android.widget.BaseAdapter;

/**
 * 适配器基类: 子类实现 getCount 与 getView.
 */
public abstract class AdapterBase extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
