/*
 * Handles a tap on a folder row by passing the chosen ImageFolder to the popup's folder-selected
 * listener, if one is set.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final ListDirPopupWindow popupWindow;

    DirItemClickListener(ListDirPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (popupWindow.dirSelectedListener != null) {
            // The row position is counted from the end of dataList: with 5 folders, position 0
            // picks index 4 and position 4 picks index 0.
            popupWindow.dirSelectedListener.selected(popupWindow.dataList
                    .get(popupWindow.dataList.size() - position - 1));
        }

    }
}
