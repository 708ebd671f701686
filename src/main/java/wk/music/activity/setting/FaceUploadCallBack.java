/*
 * Receives the avatar upload result. The first returned address becomes the activity's faceUrl and
 * triggers updateProfile; a null, empty or blank result shows a retry toast instead. The progress
 * bar shown by uploadFace is hidden in every case.
 */
package wk.music.activity.setting;

import android.text.TextUtils;

import java.util.List;

import wk.frame.base.UiUtils;
import wk.uploader.LogicUploader;

/**上传头像的回调*/
class FaceUploadCallBack implements LogicUploader.OnFilesUploadCallBack {
    private final UserSettingActivity activity;

    FaceUploadCallBack(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadedSize(int position) {
        activity.mLog("position -- " + position);
    }

    @Override
    public void onUploadedResult(List<String> result, Object object) {
        if (result != null && result.size() > 0) {// 获得上传图片的地址
            // Only the first address is used, since uploadFace sends a single file.
            activity.faceUrl = result.get(0);
            if (!TextUtils.isEmpty(activity.faceUrl)) {
                activity.updateProfile();
            } else {
                UiUtils.showToast(activity, "修改失败，请重试");
            }
        } else {// 上传图片出错
            UiUtils.showToast(activity, "修改失败，请重试");
        }
        activity.dismissProcessBar();
    }
}
