package wk.music.activity.singer;

import android.os.AsyncTask;

import wk.music.bean.SingerInfo;

/**
 * 解析歌手详情 into the screen's singer, then shows its marks on the bottom bar and sets up the
 * pages (setupPages).
 */
class SingerParseTask extends AsyncTask<String, Integer, SingerInfo> {

	final StarMainPageActivity activity;

	SingerParseTask(StarMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected SingerInfo doInBackground(String... params) {
		return (SingerInfo) activity.logicBase.fromJson(SingerInfo.class, params[0]);
	}

	@Override
	protected void onPostExecute(SingerInfo result) {
		if (result != null) {
			activity.singer = result;
			activity.bottomBar.setData(result);
			activity.setupPages();
		}
	}
}
