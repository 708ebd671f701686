/*
 * Gson TypeToken subclass capturing List<MusicTopicInfo>; it keeps a reference to the
 * TopicLoadTask that builds it.
 */
package wk.music.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import wk.music.bean.MusicTopicInfo;

class MusicTopicTypeToken extends TypeToken<List<MusicTopicInfo>> {
    final TopicLoadTask owner;

    MusicTopicTypeToken(TopicLoadTask topicloadtask) {
        owner = topicloadtask;
    }
}
