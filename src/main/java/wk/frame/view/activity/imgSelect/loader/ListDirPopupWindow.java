/*
 * Popup holding a list of image folders. It binds DirAdapter to the list and sends each tapped
 * folder to the registered OnDirSelectedListener.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.view.activity.imgSelect.bean.ImageFolder;
import wk.frame.view.activity.imgSelect.common.BasePopupWindow;

public class ListDirPopupWindow extends BasePopupWindow<ImageFolder> {

    private ListView listView;

    public ListDirPopupWindow(int width, int height, List<ImageFolder> data,
                              View contentView) {
        super(contentView, width, height, true, data);
    }

    @Override
    public void initViews() {
        // The dataList and context used here come from BasePopupWindow. The list is the same List
        // object the activity passed in, not a copy.
        this.listView = (ListView) findView(ResourceIds.Id2.id_list_dir);
        listView.setAdapter(new DirAdapter(this, context, dataList,
                ResourceIds.Layout.item_img_selecter_list_dir));
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new DirItemClickListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void handleArgs(Object... args) {

    }

    public interface OnDirSelectedListener {
        void selected(ImageFolder folder);
    }

    /**
     * DirItemClickListener reads this directly. While it is null, taps on folder rows are ignored.
     */
    OnDirSelectedListener dirSelectedListener;

    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        this.dirSelectedListener = listener;
    }

}
