/*
 * Receives upload progress and results for RegisterStep1Activity, which passes itself in and shows
 * its progress bar just before starting the upload.
 */
package wk.music.activity.login;

import java.util.List;

import wk.uploader.LogicUploader;

class FaceUploadCallback implements LogicUploader.OnFilesUploadCallBack {
    final RegisterStep1Activity activity;

    FaceUploadCallback(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadedSize(int position) {
        activity.mLog("position -- " + position);
    }

    @Override
    public void onUploadedResult(List<String> jsonList, Object result) {
        // Only a non-empty result list triggers registration. Because faceUrl is stored before
        // doRegister runs, a later commit skips uploading again. The progress bar is dismissed
        // whether or not anything came back.
        if (jsonList != null && jsonList.size() > 0) {
            activity.faceUrl = jsonList.get(0);
            activity.doRegister();
        }
        activity.dismissProcessBar();
    }
}
