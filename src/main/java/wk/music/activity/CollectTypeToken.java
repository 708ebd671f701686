/*
 * Carries the generic type List<CollectMusicInfo> so CollectLoadTask can parse a JSON list into
 * it.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.CollectMusicInfo;

class CollectTypeToken extends TypeToken<List<CollectMusicInfo>> {
	final CollectLoadTask loadTask;

	CollectTypeToken(CollectLoadTask loadTask) {
		this.loadTask = loadTask;
	}
}
