package wk.music.logic;

import android.content.Context;

import wk.music.R;
import wk.music.global.App;
import wk.music.global.AppConfig;

public class TaskLogic {
    private String TAG = "LogicTask";
    private static TaskLogic instance;
    private Context context;
    private App app;

    private TaskLogic(Context context) {
        this.context = context;
        app = (App) this.context
                .getApplicationContext();
    }

    public static TaskLogic getInstance(Context context) {
        if (instance == null)
            instance = new TaskLogic(context);
        return instance;
    }

    /*************************** 初始化 ***************************/
    public void initFaceSizes() {
        // All three values are filled only when App has no config or faceNormalSize is still 0. A
        // nonzero faceNormalSize keeps all three as they are.
        if (app.getAppConfig() == null || AppConfig.faceNormalSize == 0) {
            AppConfig.faceNormalSize = dimenToPixel(R.dimen.face_normal);
            AppConfig.faceBigSize = dimenToPixel(R.dimen.face_big);
            AppConfig.faceSmallSize = dimenToPixel(R.dimen.face_small);
        }
    }

    private int dimenToPixel(int dimens) {
        // Converts a dimension resource to whole pixels for the current screen density.
        return context.getResources().getDimensionPixelSize(dimens);
    }

}
