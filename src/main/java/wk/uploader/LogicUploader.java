/*
 * Uploads local files through UploadTask and turns each server reply into a list of image-host
 * URLs for an OnFilesUploadCallBack. One shared instance holds the listener, the caller's object
 * and the last progress value, and each upload call replaces them. Replies and progress therefore
 * go to whichever listener was registered last. A single file goes to the videoUpload endpoint and
 * getMD5 pulls its MD5 from an HTML reply, while several images go to uploadMutiImage and prase
 * reads the JSON list. Both paths build URLs by prefixing URL_IMG_HEADER.
 */
package wk.uploader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.net.http.upload.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.FileBody;

import wk.frame.data.DataBridge;

public class LogicUploader {
    /**
     * Both hosts can be redirected through the wk.music.server system property, read once when the
     * class loads.
     */
    public static String FILE_UPLOAD_URL = server("http://f.musicapp.example") + "/fm/upload";
    public static final String URL_IMG_HEADER = server("http://img.musicapp.example") + "/";
    private static LogicUploader logicUploader;
    private Context mContext;
    private String TAG = "LogicUploader";


    private LogicUploader(Context mContext)
    {
        this.mContext = mContext;
    }

    private LogicUploader(){}

    /** 服务器地址: 系统属性 wk.music.server 设定时指向它 */
    private static String server(String host) {
        // Returns the property value when set, otherwise the given default host; callers append
        // the path.
        return System.getProperty("wk.music.server", host);
    }

    /**
     * The context is kept only from the call that creates the instance, and later contexts are
     * ignored. If the no-arg overload created it first, mContext stays null for prase.
     */
    public static LogicUploader getInstance(Context context) {
        if (logicUploader == null) {
            logicUploader = new LogicUploader(context);
        }
        return logicUploader;
    }

    public static LogicUploader getInstance() {
        if (logicUploader == null) {
            logicUploader = new LogicUploader();
        }
        return logicUploader;
    }

    /**
     * -1 means no progress has been reported yet for the current upload, so the first update, even
     * 0, passes the change check.
     */
    int percent = -1;
    OnFilesUploadCallBack mListener;
    Object object;

    /**
     * 上传文件
     * @param object 用以返回时核对同一提交
     */
    public void uploadFile(String key, File file, Object object, OnFilesUploadCallBack lis){
        this.mListener = lis;
        this.object = object;

        FormBodyPart bodyPart = new FormBodyPart(key, new FileBody(file));
        FormBodyPart[] bodyParts = {bodyPart};
        String[] files = {file.getPath()};
        // The file is sent to the videoUpload path built by server() at call time, not to
        // FILE_UPLOAD_URL.
        UploadTask task = new UploadTask(key, server("http://f.musicapp.example") + "/fm/videoUpload", files, "UTF-8", bodyParts);
        task.setProgressListener(new UploadTask.ProgressListener() {
            @Override
            public void update(Integer integer) {
                // Only changes reach the listener: updates 5, 5, 7 deliver 5 and 7.
                if (integer != percent) {
                    percent = integer;
                    if (mListener != null) {
                        mListener.onUploadedSize(percent);
                    }
                }
            }
        });
        task.setResultListener(new UploadTask.ResultListener() {
            @Override
            public void msg(String msg) {
                // Reset so the next upload starts from -1; with no listener set, the reply is
                // dropped.
                percent = -1;
                if (mListener != null) {
                    getMD5(msg);
                }
            }
        });
        percent = -1;
        task.execute(new HttpResponse[0]);
    }

    /**
     * 多张图片
     */
    public void uploadImgs(String key, List<File> fileList, Object object, OnFilesUploadCallBack lis){
        this.mListener = lis;
        this.object = object;
        FormBodyPart[] bodyParts = new FormBodyPart[1];
        String[] files = new String[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            files[i] = fileList.get(i).getPath();
        }
        UploadTask task = new UploadTask(key, server("http://img.musicapp.example") + "/image/uploadMutiImage", files, "UTF-8", bodyParts);
        task.setProgressListener(new UploadTask.ProgressListener() {
            @Override
            public void update(Integer integer) {
                // Unlike uploadFile, every progress value is forwarded, repeats included.
                if (mListener != null) {
                    mListener.onUploadedSize(integer);
                }
            }
        });
        task.setResultListener(new UploadTask.ResultListener() {
            @Override
            public void msg(String msg) {
                if (mListener != null) {
                    // The object from the latest upload call is passed back so the receiver can
                    // match the reply to its submission.
                    mListener.onUploadedResult(prase(msg), LogicUploader.this.object);
                }
            }
        });
        task.execute(new HttpResponse[0]);
    }

    final List<String> prase(String msg){
        DataBridge bridge = DataBridge.getInstance(mContext);
        List<Object> imgInfos = bridge.fromJsonList(new TypeToken<List<UploadedImgInfo>>(){}, msg);
        List<String> imgsPath = new ArrayList<String>();
        // A null parse gives an empty list; entries with an empty imageUrl are skipped, and the
        // others become URL_IMG_HEADER plus that path.
        if (imgInfos != null){
            for (int i = 0; i < imgInfos.size(); i++) {
                UploadedImgInfo imgInfo = (UploadedImgInfo) imgInfos.get(i);
                if (!TextUtils.isEmpty(imgInfo.getImageUrl())) {
                    imgsPath.add(URL_IMG_HEADER + imgInfo.getImageUrl());
                }
            }
        }
        return imgsPath;
    }

    private void getMD5(String msg){
        // Each match yields URL_IMG_HEADER plus the captured text, so <h1>MD5: abc</h1> gives the
        // header followed by abc. Because .* is greedy, two headings on one line are captured as
        // one.
        String p = "<h1>MD5: (.*)</h1>";
        Pattern pattern = Pattern.compile(p);

        Matcher matcher = pattern.matcher(msg);
        List<String> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(URL_IMG_HEADER + matcher.group(1));
        }
        // With no match, the listener still receives an empty list.
        if (mListener != null) {
            mListener.onUploadedResult(list, object);
        }
    }



    /**
     * Element type for the uploadMutiImage reply; only imageUrl is read from it.
     */
    private class UploadedImgInfo{
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * onUploadedResult receives the URL list and the object given to the upload call;
     * onUploadedSize receives the progress value reported by UploadTask.
     */
    public interface OnFilesUploadCallBack{
        void onUploadedResult(List<String> msg,Object ob);
        void onUploadedSize(int size);

    }
}
