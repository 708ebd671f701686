/*
 * Parses params[0] as a UserVoInfo on a worker thread. A non-null result becomes the app's user,
 * its account is saved under prefs key SP002, and the user is inserted through UserVoInfoDAO.
 */
package wk.music.activity.main;

import android.os.AsyncTask;

import wk.frame.base.PrefsStore;
import wk.music.bean.UserVoInfo;
import wk.music.dao.UserVoInfoDAO;

/**
 * Stores the user the heartbeat returned, as the user-info reply is stored.
 */
class UserInfoTask extends AsyncTask<String, Void, Void> {
    final MainActivity activity;

    UserInfoTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        UserVoInfo userInfo = (UserVoInfo) activity.logicBase.fromJson(UserVoInfo.class, params[0]);
        // A failed parse changes nothing.
        if (userInfo != null) {
            activity.mApp.setUserVo(userInfo);
            PrefsStore.getInstance(activity.mContext).putString("SP002", userInfo.getAccount());
            UserVoInfoDAO.getInstance(activity.mContext).insertAccount(activity.mApp.getUserVo());
        }
        return null;
    }
}
