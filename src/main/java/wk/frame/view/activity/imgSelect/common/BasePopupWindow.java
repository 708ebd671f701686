/*
 * Base for popups over a list. The constructor makes the background transparent, lets outside
 * touches through, and then runs initViews, initEvents and initData in that order.
 */
package wk.frame.view.activity.imgSelect.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 弹出窗口基类: 构造时依次调用 initViews, initEvents, initData; 点击外部关闭.
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
    protected Context context;
    public List<T> dataList;

    /**
     * The three hooks run inside this constructor, before any subclass constructor body. Fields a
     * subclass assigns in its own constructor or initializers are therefore still unset when the
     * hooks run.
     */
    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList) {
        super(contentView, width, height, focusable);
        this.context = contentView.getContext();
        this.dataList = dataList;
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        initViews();
        initEvents();
        initData();
    }

    public View findView(int id) {
        return getContentView().findViewById(id);
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void initData();

    protected abstract void handleArgs(Object... args);
}
