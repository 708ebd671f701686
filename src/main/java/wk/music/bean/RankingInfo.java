/*
 * Holds a ranking's list of SpecialInfo entries and a text description.
 */
package wk.music.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌单排行榜
 */
public class RankingInfo implements Serializable {
	private List<SpecialInfo> rankingList;
	private String intro;// 描述

	/**
	 * A null list is replaced by an empty one that is kept, so callers never get null and items
	 * they add stay in the object.
	 */
	public List<SpecialInfo> getRankingList() {
		if (rankingList == null) {
			rankingList = new ArrayList<>();
		}
		return rankingList;
	}

	public void setRankingList(List<SpecialInfo> rankingList) {
		this.rankingList = rankingList;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
