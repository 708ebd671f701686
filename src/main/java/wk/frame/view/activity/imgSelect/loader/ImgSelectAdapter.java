/*
 * Grid adapter for one folder's images, with a camera tile added at position 0. Selection toggles
 * on click and is stored as full paths in a static list that the activity reads for counting,
 * auto-proceeding and the final broadcast. A limit taken from the activity's static maxSelectItem
 * caps how many paths can be selected.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.base.AppBase;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.base.pager.AdapterBase;
import wk.frame.view.activity.imgProcess.FuncGetImgActivity;

public class ImgSelectAdapter extends AdapterBase implements
        View.OnClickListener {
    /**
     * These are the file names inside imgDir. Full paths are built as imgDir + "/" + name.
     */
    private List<String> imgNames;
    private String imgDir;
    private Activity activity;
    private AppBase appBase;

    public ImgSelectAdapter(Activity context,
                            List<String> mDatas, String imgDir) {
        this.activity = context;
        this.appBase = (AppBase) activity.getApplicationContext();
        this.imgNames = mDatas;
        this.imgDir = imgDir;
    }

    /**
     * 用户选择的图片路径列表，保存在静态变量中
     */
    public static List<String> selectedPaths = new LinkedList<>();

    @Override
    public int getCount() {
        // Adds one for the camera tile at position 0, so 3 images give 4 cells.
        return imgNames.size() + 1;
    }

    private FileSelectedListener listener;

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ItemImgSelecte itemSelecte;
        if (convertView == null) {
            itemSelecte = new ItemImgSelecte(activity);
        } else {
            itemSelecte = (ItemImgSelecte) convertView;
        }
        // The tag carries the position so the shared onClick can tell which cell was tapped. It is
        // reset on every bind because convertView is recycled.
        itemSelecte.setOnClickListener(this);
        // 设置tag
        itemSelecte.setTag(position);

        // 设置图片
        itemSelecte.getCover().setImageBitmap(null);
        // Position 0 is the camera tile. Its cover and marker are hidden, so state left from a
        // recycled image cell does not show through.
        if (position == 0) {
            itemSelecte.setBackgroundResource(ResourceIds.Drawable2.icon_take_picture);
            itemSelecte.getCover().setVisibility(View.INVISIBLE);
            itemSelecte.getMarker().setVisibility(View.GONE);
        } else {
            itemSelecte.setBackgroundColor(Color.TRANSPARENT);
            itemSelecte.getCover().setVisibility(View.VISIBLE);
            itemSelecte.getCover().setBackgroundResource(ResourceIds.Drawable2.img_selecter_pictures_no);
            // Images are listed in reverse. With 3 names, position 1 shows index 2 and position 3
            // shows index 0.
            appBase.displayImage("file:/" + imgDir + "/" + imgNames.get(imgNames.size() - position), itemSelecte.getCover());

            // The selection marker is shown only in multi-select mode.
            if (ImgSelecterBaseActivity.maxSelectItem > 1) {
                itemSelecte.getMarker().setVisibility(View.VISIBLE);
            } else {
                itemSelecte.getMarker().setVisibility(View.GONE);
            }

            // Selected cells are darkened with a translucent black filter, and unselected cells
            // have it cleared, because a recycled view may still carry it.
            if (selectedPaths.contains(imgDir + "/" + imgNames.get(imgNames.size() - position))) {
                itemSelecte.getMarker().setImageResource(ResourceIds.Drawable2.img_selecter_pictures_selected);
                itemSelecte.getCover().setColorFilter(Color.parseColor("#77000000"));
            } else {
                itemSelecte.getMarker().setImageResource(ResourceIds.Drawable2.img_selecter_picture_unselected);
                itemSelecte.getCover().setColorFilter(null);
            }

        }
        return itemSelecte;
    }


    public void setFileSelectedListener(FileSelectedListener mListener) {
        this.listener = mListener;
    }

    public interface FileSelectedListener {
        /**
         * 已选择的状态改变的回调
         */
        void onFileSelectedChanged();
    }

    @Override
    public void onClick(View v) {
        ItemImgSelecte itemSelecte = (ItemImgSelecte) v;
        int position = (Integer) v.getTag();
        // The camera tile starts FuncGetImgActivity with args {2, ASPECT_X, ASPECT_Y, ""} and
        // request code 99, then closes this screen.
        if (position == 0) {
            Object[] args = {2, ImgSelecterBaseActivity.ASPECT_X, ImgSelecterBaseActivity.ASPECT_Y, ""};
            appBase.startPage(activity, FuncGetImgActivity.class, BroadcastConstants.intentTag, args, 99);
            activity.finish();

        } else {
            if (selectedPaths.contains(imgDir + "/" + imgNames.get(imgNames.size() - position))) {
                selectedPaths.remove(imgDir + "/" + imgNames.get(imgNames.size() - position));
                itemSelecte.getMarker().setImageResource(ResourceIds.Drawable2.img_selecter_picture_unselected);
                itemSelecte.getCover().setColorFilter(null);
            } else {
                // With maxSelectItem at 0 or below, every new selection is refused here. At the
                // limit, a toast repeats the limit and nothing is added.
                if (selectedPaths.size() >= ImgSelecterBaseActivity.maxSelectItem) {
                    UiUtils.showToast(activity, "已选择" + ImgSelecterBaseActivity.maxSelectItem + "张图片");
                } else {
                    selectedPaths.add(imgDir + "/" + imgNames.get(imgNames.size() - position));
                    itemSelecte.getMarker().setImageResource(ResourceIds.Drawable2.img_selecter_pictures_selected);
                    itemSelecte.getCover().setColorFilter(Color.parseColor("#77000000"));

                }
            }
            // The listener is notified after every image-cell tap, including taps refused at the
            // limit.
            if (listener != null) {
                listener.onFileSelectedChanged();
            }
        }
    }
}
