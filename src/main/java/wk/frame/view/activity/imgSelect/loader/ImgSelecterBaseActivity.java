/*
 * Screen for picking images from storage. initData clears the old selection and starts
 * ImageScanTask on a worker thread. The task fills mImageFloders, mImgDir and the counts, then
 * messages ActivityHandler, which calls data2View and initListDirPopupWindw. Picking a folder in
 * the popup rebuilds the grid adapter for that directory. Selection changes come back through
 * onFileSelectedChanged: in single-select mode the screen goes straight on to FuncGetImgActivity,
 * and in multi-select mode the right header button broadcasts the selected paths.
 */
package wk.frame.view.activity.imgSelect.loader;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.base.BroadcastConstants;
import wk.frame.base.UiUtils;
import wk.frame.base.WkBaseActivity;
import wk.frame.view.activity.imgProcess.FuncGetImgActivity;
import wk.frame.view.activity.imgSelect.bean.ImageFolder;
import wk.frame.view.layout.HeaderBarBase;

public class ImgSelecterBaseActivity extends WkBaseActivity implements
        ImgSelectAdapter.FileSelectedListener, ListDirPopupWindow.OnDirSelectedListener,
        HeaderBarBase.OnHeaderBarListener {
    /**
     * The selection limit and aspect values are static, so ImgSelectAdapter reads them directly.
     * They keep their last values across instances until handleObject sets them again.
     */
    public static int maxSelectItem = 0;
    public static int ASPECT_X = 1;
    public static int ASPECT_Y = 1;
    protected GridView vGirdView;
    protected TextView vChooseDir;
    protected TextView vImageCount;
    protected ProgressDialog mProgressDialog;
    protected RelativeLayout vBottomLy;

    /**
     * Used only by the scan to skip duplicate directories. The scan sets it to null when it
     * finishes.
     */
    HashSet<String> mDirPaths = new HashSet<String>();

    private ImgSelectAdapter mAdapter;

    List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();

    int totalCount = 0;

    /**
     * Set by the scan to the directory with the most files, and later replaced by the folder
     * chosen in the popup. A null value means no image was found.
     */
    File mImgDir;
    ListDirPopupWindow mListImageDirPopupWindow;
    int mPicsSize;

    /**
     * Built as the activity is constructed, so it is bound to the constructing thread's looper and
     * its handleMessage runs there.
     */
    Handler mHandler = new ActivityHandler(this);

    /*
     * 头部标题栏
     */
    protected HeaderBarBase vHeaderBar;
    private List<String> mImgs;

    @Override
    public void handleObject(String originAction, Object[] args) {
        super.handleObject(originAction, args);
        // args must carry at least three Integers: {maxSelectItem, ASPECT_X, ASPECT_Y}. Otherwise
        // the page closes.
        if (args != null && args.length >= 3) {
            maxSelectItem = (Integer) args[0];
            ASPECT_X = (Integer) args[1];
            ASPECT_Y = (Integer) args[2];
            if (maxSelectItem > 1) {
                this.vImageCount.setVisibility(View.VISIBLE);
                this.vImageCount.setText("已选择0张");
            } else {
                this.vImageCount.setVisibility(View.GONE);
            }
        } else {
            finishPage();
        }
    }

    protected void setRootView() {
        super.setRootView();
        // rootViewId is assigned after the super call, so this layout is the one used.
        rootViewId = ResourceIds.Layout.a_img_selecter;
    }

    final void data2View() {
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "抱歉，未找到图片",
                    Toast.LENGTH_SHORT).show();
            mImgs = new ArrayList<>();
            mAdapter = new ImgSelectAdapter(this.mContext, mImgs, "");
        } else {
            // Arrays.asList gives a fixed-size list that the adapter only reads.
            mImgs = Arrays.asList(mImgDir.list(new ImageFileFilter(this)));
            mAdapter = new ImgSelectAdapter(this.mContext, mImgs,
                    mImgDir.getAbsolutePath());
        }

        this.vGirdView.setAdapter(mAdapter);
        mAdapter.setFileSelectedListener(this);
    }

    final void initListDirPopupWindw() {
        // The popup is full width and 70% of the screen height, so a 2000 px screen gives 1400 px.
        int maxHeight = (int) (mAppBase.getGridConfig().getScreenHeight() * 0.7);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                ResourceIds.Layout.img_selecter_list, null);
        mListImageDirPopupWindow = new ListDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, maxHeight,
                mImageFloders
                , contentView);

        mListImageDirPopupWindow.setOnDismissListener(new DismissAlphaListener(this));
        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnDirSelectedListener(this);

    }

    protected void initData() {
        super.initData();
        // The selection is static and would otherwise carry over from an earlier visit, so it is
        // cleared before scanning starts.
        ImgSelectAdapter.selectedPaths.clear();
        getImages();
        initEvent();
    }

    protected void initView() {
        vHeaderBar = findViewById(ResourceIds.Id2.a_img_selecter_header);
        vHeaderBar.setLeftBtn(ResourceIds.Drawable2.selector_black_btn, "");
        vHeaderBar.setRightBtn(0, "确定");
        vHeaderBar.setOnHeaderBarListener(this);
        vHeaderBar.setTitle("选择照片");
        this.vGirdView = findViewById(ResourceIds.Id2.a_img_selecter_gridview);
        this.vChooseDir = findViewById(ResourceIds.Id2.a_img_selecter_select_all);
        this.vImageCount = findViewById(ResourceIds.Id2.a_img_selecter_count);
        this.vBottomLy = findViewById(ResourceIds.Id2.a_img_selecter_bottom_bar);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void getImages() {
        // Without mounted external storage, no dialog is shown and no scan runs, so data2View and
        // the popup setup are never reached.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new ImageScanTask(this)).start();
    }

    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        vBottomLy.setOnClickListener(new DirPopupClickListener(this));

    }

    @Override
    public void selected(ImageFolder floder) {
        // The file list of the chosen folder is read here on the UI thread, unlike the first scan.
        // The grid gets a new adapter, while the static selection list is kept across folders.
        mImgDir = new File(floder.getPath());
        mImgs = Arrays.asList(mImgDir.list(new ImageFileFilter(this)));
        mAdapter = new ImgSelectAdapter(this.mContext, mImgs,
                mImgDir.getAbsolutePath());

        this.vGirdView.setAdapter(mAdapter);
        mAdapter.setFileSelectedListener(this);
        this.vChooseDir.setText(floder.getName());
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {
        // The static selection list itself is sent as the broadcast argument.
        if (ImgSelectAdapter.selectedPaths.size() > 0) {
            Object[] args = {ImgSelectAdapter.selectedPaths};
            mAppBase.sendAppBroadcast(BroadcastConstants.handleSelectedImgsAction, args);
            finish();
        } else {
            UiUtils.showToast(mContext, "未选择图片");
        }
    }

    @Override
    public void onFileSelectedChanged() {
        // In single-select mode the first selection proceeds right away, with args {1, ASPECT_X,
        // ASPECT_Y, path}.
        if (maxSelectItem == 1 && ImgSelectAdapter.selectedPaths.size() == 1) {
            Object[] args = {1, ASPECT_X, ASPECT_Y, ImgSelectAdapter.selectedPaths.get(0)};
            mAppBase.startPage(mContext, FuncGetImgActivity.class, BroadcastConstants.intentTag, args);
            finish();

        } else if (maxSelectItem > 1) {
            this.vImageCount.setText("已选择" + ImgSelectAdapter.selectedPaths.size() + "张");
        }
    }
}
