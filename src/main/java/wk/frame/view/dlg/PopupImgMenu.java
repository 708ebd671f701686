/*
 * Full-screen PopupWindow showing a grid of icon-and-label entries above a cancel button. showMenu
 * pairs icons with labels into items, shows the window centred, then fades in the backdrop and
 * slides in the body. An item tap reports requestCode, position and tag to the
 * OnMenuClickListener, then hides the menu. Taps on the backdrop or the cancel button also hide
 * it. hideMenu runs the fade-out and slide-out, and ImgMenuAnimationListener dismisses the window
 * when the slide-out ends.
 */
package wk.frame.view.dlg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;
import wk.frame.ResourceIds.Style;
import wk.frame.base.AppBase;

public class PopupImgMenu extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Rebuilt on every showMenu call.
     */
    private List<ImgMenuItem> items = new ArrayList<ImgMenuItem>();
    private List<Integer> icons = new ArrayList<Integer>();
    private List<String> labels = new ArrayList<String>();
    /**
     * Passed back unchanged to the listener with the tapped index.
     */
    private Object tag;


    private OnMenuClickListener listener;
    private ImgMenuAdapter adapter;

    /**
     * From the latest showMenu call, so one listener can tell several menus apart.
     */
    private int requestCode;

    private Context context;
    private AppBase app;

    private Animation fadeIn;
    private Animation fadeOut;
    private Animation slideIn;
    private Animation slideOut;

    private LayoutInflater inflater;
    private View root;
    private LinearLayout body;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private GridView gridView;
    private Button cancelButton;

    public PopupImgMenu(Context context) {
        this.context = context;
        app = (AppBase) this.context.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
        root = inflater.inflate(Layout.popup_img_menu, null);

        body = (LinearLayout) root.findViewById(Id2.popup_img_menu_body);
        topBar = (LinearLayout) root.findViewById(Id2.popup_img_menu_top);
        bottomBar = (LinearLayout) root.findViewById(Id2.popup_img_menu_bottom);
        gridView = (GridView) root.findViewById(Id2.grid_list);
        cancelButton = (Button) root.findViewById(Id2.dlg_menu_cancel);


        // The root fills the window, so a tap on empty space around the body hides the menu.
        root.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);


        fadeIn = AnimationUtils.loadAnimation(this.context, ResourceIds.Anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this.context, ResourceIds.Anim.fade_out);
        slideIn = AnimationUtils.loadAnimation(this.context, ResourceIds.Anim.slip_in_from_bottom);
        slideOut = AnimationUtils.loadAnimation(this.context, ResourceIds.Anim.slip_out_to_bottom);

        // Only slideOut carries the listener, so the window closes when the body's slide ends;
        // fadeOut on the root runs alongside it.
        slideOut.setAnimationListener(new ImgMenuAnimationListener(this));

        setAnimationStyle(Style.DlgMenu);

    }


    public void showMenu(int requestCode, View view, Integer[] iconRes, String[] labels, Object tag) {
        // Arrays.asList wraps the arrays as lists; null arrays throw here.
        this.showMenu(requestCode, view, Arrays.asList(iconRes), Arrays.asList(labels), tag);
    }


    public void showMenu(int requestCode, View view, List<Integer> iconRes, List<String> labels, Object tag) {
        this.requestCode = requestCode;
        this.icons = iconRes;
        this.labels = labels;
        this.tag = tag;

        // Extra entries in the longer list are dropped: 3 icons and 2 labels give 2 items.
        int itemCount = Math.min(this.icons.size(), this.labels.size());
        ImgMenuItem item;
        this.items = new ArrayList<ImgMenuItem>();


        // One column per item keeps all entries in a single row.
        gridView.setNumColumns(itemCount);

        for (int i = 0; i < itemCount; i++) {
            item = new ImgMenuItem();
            item.iconRes = this.icons.get(i);
            item.label = labels.get(i);
            this.items.add(item);
        }

        // A new adapter for each show, holding this call's items.
        adapter = new ImgMenuAdapter(context);
        adapter.setItems(this.items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        adapter.notifyDataSetChanged();

        //在指定位置显示。
        showAtLocation(view.getRootView(),Gravity.CENTER,0,0);

        // View animations run on top of the window's own DlgMenu animation style.
        root.startAnimation(fadeIn);
        body.startAnimation(slideIn);

    }

    /**
     * Shared by the root backdrop and the cancel button; both just start the exit animation.
     */
    public void onClick(View v) {
        this.hideMenu();
    }

    public void hideMenu() {
        root.startAnimation(fadeOut);
        body.startAnimation(slideOut);
    }


    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Without a listener, an item tap does nothing and the menu stays open.
        if (this.listener != null) {
            this.listener.OnPopupImgMenuClick(this.requestCode, position, this.tag);
            this.hideMenu();
        }
    }


    public interface OnMenuClickListener {
        public void OnPopupImgMenuClick(int requestCode, int index, Object tag);
    }


    /**
     * The defaults (empty label, icon 0) make the adapter hide the cell.
     */
    public class ImgMenuItem {
        public String label = "";
        public int iconRes = 0;
    }

    public class ImgMenuAdapter extends BaseAdapter {
        private Context context;
        private List<ImgMenuItem> items;

        public ImgMenuAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<ImgMenuItem>();
        }

        /**
         * Keeps the passed list itself rather than a copy.
         */
        private void setItems(List<ImgMenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(Layout.item_img_menu, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(ResourceIds.Id2.item_img_menu_iv);
            TextView textView = (TextView) convertView.findViewById(ResourceIds.Id2.item_img_menu_tv);

            ImgMenuItem item = (ImgMenuItem) getItem(position);
            // An item needs both an icon and a label; otherwise the cell becomes INVISIBLE, which
            // keeps its place in the grid.
            if (item.iconRes != 0 && !TextUtils.isEmpty(item.label)) {
                imageView.setImageResource(item.iconRes);
                textView.setText(item.label);
            } else {
                convertView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
