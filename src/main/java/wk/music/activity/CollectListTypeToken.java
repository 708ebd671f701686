/*
 * Gson type token for List<CollectArcticleInfo>; it keeps the CollectListLoadTask given to its
 * constructor in a final field.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.CollectArcticleInfo;

@SuppressWarnings("serial")
class CollectListTypeToken extends TypeToken<List<CollectArcticleInfo>> {

    final CollectListLoadTask task;

    CollectListTypeToken(CollectListLoadTask task) {
        this.task = task;
    }
}
