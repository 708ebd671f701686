/*
 * Inflates one row layout, stores itself in the row's tag and caches child views by id. Recycled
 * rows skip both inflation and repeated findViewById calls.
 */
package wk.frame.view.activity.imgSelect.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import wk.frame.base.AppBase;

/**
 * 列表行的View缓存.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private final AppBase appBase;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params but leaves attaching the row to
        // the list.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
        // The application object must be an AppBase, or this cast throws.
        appBase = (AppBase) context.getApplicationContext();
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Reuses the holder stored in the recycled row's tag.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * An id that is not found is stored as null, which reads as absent, so it is searched again on
     * each call. The unchecked cast means a wrong target type fails at the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** 显示本地图片 */
    public ViewHolder setImage(int viewId, String filePath) {
        ImageView view = getView(viewId);
        appBase.displayImage("file://" + filePath, view);
        return this;
    }
}
