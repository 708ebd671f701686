/*
 * Binds each ImageFolder to one row of the folder popup list, showing the folder name, its cover
 * image and its picture count.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.content.Context;

import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.view.activity.imgSelect.bean.ImageFolder;
import wk.frame.view.activity.imgSelect.common.BaseListAdapter;
import wk.frame.view.activity.imgSelect.common.ViewHolder;

class DirAdapter extends BaseListAdapter<ImageFolder> {
    final ListDirPopupWindow popupWindow;

    DirAdapter(ListDirPopupWindow popupWindow, Context context, List mDatas,
               int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.popupWindow = popupWindow;
    }

    @Override
    public void convert(ViewHolder helper, ImageFolder item) {
        helper.setText(ResourceIds.Id2.id_dir_item_name, item.getName());
        helper.setImage(ResourceIds.Id2.id_dir_item_image, item.getCover());

        // The count gets the Chinese counting unit for pictures as a suffix, so a folder with 12
        // images shows "12张".
        helper.setText(ResourceIds.Id2.id_dir_item_count, item.getCount() + "张");

    }
}
