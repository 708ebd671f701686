/*
 * Gson type token for List<SpecialListInfo>; it keeps the SpecialListLoadTask given to its
 * constructor in a final field.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.SpecialListInfo;

@SuppressWarnings("serial")
class SpecialListTypeToken extends TypeToken<List<SpecialListInfo>> {
    
    final SpecialListLoadTask task;
    
    SpecialListTypeToken(SpecialListLoadTask task) {
        this.task = task;
    }
}
