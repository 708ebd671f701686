/*
 * Shows a progress dialog while Downloader fetches a file, and starts the system installer for
 * files ending in "apk" once progress reaches 100. download stores the target path, starts a
 * Downloader with a DownloadListener and shows the dialog. The listener fills in progressBar and
 * progressText, then calls installApk and dismissDialog. Show and dismiss are posted to the main
 * looper. The cancel button stops the downloader, while a cancel through the dialog only closes
 * it.
 */
package wk.frame.view.dlg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import wk.frame.ResourceIds.Id2;
import wk.frame.ResourceIds.Layout;
import wk.frame.base.AppBase;
import wk.frame.module.storage.Downloader;

public class DlgSysDownload {
    private AppBase app;
    private Context context;
    
    /**
     * These fields are package-private because the listener and handler classes read them.
     */
    Dialog dialog;
    ProgressBar progressBar;
    TextView progressText;
    Downloader downloader;
    String dirPath;
    String fileName;
    
    public DlgSysDownload(Context context){
        this.context = context;
        app = (AppBase) this.context.getApplicationContext();
        
        // Built once here, so every later download reuses the same dialog and views.
        buildDialog(context);
    }
    
    public void showDialog() {
        // Cleared before showing so a reused dialog does not start with the previous download's
        // values.
        this.progressBar.setProgress(0);
        this.progressText.setText("");
        new ShowDownloadHandler(this, this.context.getMainLooper()).sendEmptyMessage(0);
    }
    
    public void dismissDialog() {
        // Posts the dismiss only if the dialog is showing at the moment of the call.
        if (this.dialog.isShowing()) {
            new DismissDownloadHandler(this, this.context.getMainLooper()).sendEmptyMessage(0);
        }
    }
    
    public void download(String url, String dirPath, String fileName) {
        // Stored before the download starts because DownloadListener builds the install path from
        // them.
        this.dirPath = dirPath;
        this.fileName = fileName;
        // Each call makes a new Downloader and listener, and the field keeps only the latest for
        // the cancel button.
        this.downloader = Downloader.create(this.context);
        this.downloader.setListener(new DownloadListener(this));
        this.downloader.download(url, dirPath, fileName);
        showDialog();
    }

    void installApk(String filePath) {
        File apkFile = new File(filePath);
        // If the file does not exist, nothing happens.
        if (apkFile.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a context that may not be an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse(new StringBuilder("file://").append(apkFile.toString()).toString()), "application/vnd.android.package-archive");
            this.context.startActivity(installIntent);
        }
    }

    public void buildDialog(Context context) {
        AlertDialog.Builder dialogbBulider = new AlertDialog.Builder(context);
        dialogbBulider.setTitle("正在下载新版本");
        View view = LayoutInflater.from(context).inflate(Layout.update_progress,null);
        this.progressBar = (ProgressBar) view.findViewById(Id2.update_progress);
        this.progressText = (TextView) view.findViewById(Id2.update_progress_text);
        dialogbBulider.setView(view);
        // The negative button cancels the downloader; the cancel listener below only dismisses the
        // dialog.
        dialogbBulider.setNegativeButton("取消", new DownloadNegativeListener(this));
        dialogbBulider.setOnCancelListener(new DownloadCancelListener(this));
        this.dialog = dialogbBulider.create();
        // Outside taps don't close the dialog; back still cancels it through
        // DownloadCancelListener.
        this.dialog.setCanceledOnTouchOutside(false);
    }
}
