/*
 * Fragment whose root view is a WgScrollListView, filled by an adapter over the public items list.
 * Its rows come from getItemView, which subclasses override. initLayoutId creates the list view
 * and initPresenter attaches the adapter to it, so initLayoutId must run first.
 */
package wk.frame.view.activity.scrollFm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import wk.frame.base.BaseFragment;

public class ScrollListFragment extends BaseFragment{
    private WgScrollListView listView;

    public ScrollListAdapter adapter;
    /**
     * Its size is the row count, read by the adapter on every getCount call.
     */
    public List<Object> items = new ArrayList<>();

    /**
     * Returns null until initLayoutId has built the view.
     */
    public WgScrollListView getListView() {
        return listView;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        adapter = new ScrollListAdapter();
        listView.setAdapter(adapter);

    }

    @Override
    public void initLayoutId() {
        super.initLayoutId();
        rootView = new WgScrollListView(activity);
        listView = (WgScrollListView) rootView;
    }

    // Override to build the row view for the given position.
    public View getItemView(View convertView,int pos,View outRootView,ViewGroup parent){
        return convertView;
    }

    private class ScrollListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Only the count comes from items. getItem gives null and getItemId gives 0 for every
            // row.
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // ListView's recycled view is passed as outRootView and convertView is passed as null,
            // so an override that reuses rows finds the old row in outRootView.
            return getItemView(null,i,view,viewGroup);
        }
    }
}
