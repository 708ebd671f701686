/*
 * Manages the music table, where musicType 1 rows are removed as local music, while types 100 and
 * 0 are treated as network plays. updateAllCurNetworkMusicInfo demotes type 100 rows to 0. Each
 * read attaches the matching SingerInfo from SingerInfoDao. Inserting non-local music first
 * deletes any earlier copy that findById finds. Both inserts and delete send the "WKMUSICBCR_6"
 * broadcast through App.
 */
package wk.music.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import wk.music.bean.MusicInfo;
import wk.music.bean.SingerInfo;
import wk.music.db.V1DAO;
import wk.music.db.V1DBHelper;
import wk.music.global.App;

public class MusicInfoDAO extends V1DAO<MusicInfo> {
	private Context mContext;
	private static MusicInfoDAO musicInfoDAO;
	private App mApp;

	private MusicInfoDAO(Context context) {
		super(new V1DBHelper(context));
		mContext = context;
		this.mApp = (App) mContext.getApplicationContext();
	}

	public static MusicInfoDAO getInstance(Context context) {
		if (musicInfoDAO == null) {
			musicInfoDAO = new MusicInfoDAO(context);
		}

		return musicInfoDAO;
	}

	/**
	 * 删除所有本地音乐
	 */
	public void delAllLocalMusicInfo() {
		String sql = "DELETE FROM 't_music' WHERE musicType=1";
		rawQuery(sql, null);
		//本地音乐发生改变
		mApp.sendAppBroadcast("WKMUSICBCR_6",(Object[])null);
	}

	/**
	 * 删除所有网络最近播放音乐
	 */
	public void delAllNetworkMusicInfo() {
		// Unlike delAllLocalMusicInfo, no broadcast is sent after this delete.
		String sql = "DELETE FROM 't_music' WHERE musicType=100 or musicType=0";
		rawQuery(sql, null);
	}
	
	public void updateAllCurNetworkMusicInfo(){
		String sql = "update 't_music' set musicType=0 WHERE musicType=100";
		rawQuery(sql, null);
	}

	/**
	 * 根据类型获取所有音乐
	 * 
	 * @return
	 */
	public List<MusicInfo> findAllByType(int musictype) {
		// Rows come newest first through "_id desc". Each row gets its singer looked up by
		// singerId, left null when SingerInfoDao has none.
		List<MusicInfo> musicInfoList = find(null, "musicType=?", new String[] { musictype + "" }, null, null,
				"_id desc", null);
		for (int i = 0; i < musicInfoList.size(); i++) {
			SingerInfo singerInfo = SingerInfoDao.getInstance(mContext).getSingerById(
					musicInfoList.get(i).getSingerId() + "");
			musicInfoList.get(i).setSingerVo(singerInfo);
		}
		return musicInfoList;
	}
	
	/**
	 * 查询到所有在线的音乐
	 */
	public List<MusicInfo> findAllCurNetWorkMusic(){
		List<MusicInfo> musicInfoList = find(null, "musicType!=?", new String[] { MusicInfo.TYPE_LOCAL + "" }, null, null,
				"_id desc", null);
		for (int i = 0; i < musicInfoList.size(); i++) {
			SingerInfo singerInfo = SingerInfoDao.getInstance(mContext).getSingerById(
					musicInfoList.get(i).getSingerId() + "");
			musicInfoList.get(i).setSingerVo(singerInfo);
		}
		return musicInfoList;
	}

	public MusicInfo findById(String musicId) {
		// Only types 100 and 0 are searched, so a row of any other type with this id is never
		// returned.
		List<MusicInfo> musicInfoList = find(null, "(musicType=? or musicType=?) and id=?", new String[] { "100", "0", musicId },
				null, null, null, null);
		if (musicInfoList != null && musicInfoList.size() > 0) {
			SingerInfo singerInfo = SingerInfoDao.getInstance(mContext).getSingerById(musicInfoList.get(0).getSingerId() + "");
			musicInfoList.get(0).setSingerVo(singerInfo);
			return musicInfoList.get(0);
		}
		return null;
	}

	@Override
	public long insert(MusicInfo info) {
		// The broadcast is sent before any work. Deleting an earlier copy below sends one more
		// through the overridden delete.
		mApp.sendAppBroadcast("WKMUSICBCR_6",(Object[])null);
		//如果不是本地音乐，先删除旧记录并往数据库插入歌手信息
		if (info.getMusicType() != MusicInfo.TYPE_LOCAL) {
			// An earlier type 100 or 0 row with the same id is deleted. The singer row is then
			// removed and re-inserted, so it reflects the incoming SingerVo.
			MusicInfo musicInfo = findById(info.getId() + "");
			if (musicInfo != null) {
				delete(musicInfo.get_id());
			}
			if (info.getSingerVo() != null) {
				SingerInfo singerInfo = SingerInfoDao.getInstance(mContext).getSingerById(info.getSingerVo().getId() + "");
				if (singerInfo != null) {
					SingerInfoDao.getInstance(mContext).delete(singerInfo.get_id());
				}
				SingerInfoDao.getInstance(mContext).insert(info.getSingerVo());
			}
		}
		long insertId = super.insert(info);
		// The new row id is stored back on the object, narrowed to int.
		info.set_id((int) insertId);
		return insertId;
	}

	@Override
	public List<Long> insert(int insertOrder, List<MusicInfo> items) {
		mApp.sendAppBroadcast("WKMUSICBCR_6",(Object[])null);
		//如果不是本地音乐，先删除旧记录；收集尚未保存的歌手信息
		List<SingerInfo> singerInfoList = new ArrayList<SingerInfo>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getMusicType() != MusicInfo.TYPE_LOCAL) {
				MusicInfo musicInfo = findById(items.get(i).getId() + "");
				if (musicInfo != null) {
					delete(musicInfo.get_id());
				}
			}
			// Unlike the single insert, singers already stored are left untouched; only absent
			// ones are gathered. Each check is made against the database alone, so two items
			// sharing a new singer both add it.
			if (items.get(i).getSingerVo() != null) {
				SingerInfo singerInfo = SingerInfoDao.getInstance(mContext).getSingerById(items.get(i).getSingerVo().getId() + "");
				if (singerInfo == null) {
					singerInfoList.add(items.get(i).getSingerVo());
				}
			}
		}

		if (singerInfoList.size() > 0) {
			SingerInfoDao.getInstance(mContext).insert(insertOrder, singerInfoList);
		}
		List<Long> idList = super.insert(insertOrder, items);
		// Ids are assigned back by index, which assumes the returned list follows the order of
		// items.
		for (int i = 0; i < idList.size(); i++) {
			items.get(i).set_id(idList.get(i).intValue());
		}
		return idList;
	}

	/**
	 * 删除音乐
	 */
	@Override
	public int delete(int id) {
		// Every deletion through this DAO, including those inside insert, sends the change
		// broadcast.
		int rs = super.delete(id);
		//音乐发生改变
		mApp.sendAppBroadcast("WKMUSICBCR_6",(Object[])null);
		return rs;
	}
}
