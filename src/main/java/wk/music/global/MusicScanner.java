/*
 * Reads audio rows from the device's MediaStore, keeps those above AppConfig's minimum size and
 * duration, and maps each row to a local MusicInfo. It inserts the list through MusicInfoDAO
 * before returning it.
 */
package wk.music.global;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wk.music.bean.MusicInfo;
import wk.music.dao.MusicInfoDAO;

public class MusicScanner {

	private static String[] queryColumns = { "_id", "title", "_data", "album_id", "artist", "artist_id", "duration" };

	public static List<MusicInfo> queryMusic(Context ctx, int limit) {
		return queryMusicWithFilter(ctx, null, null, limit);
	}

	public static List<MusicInfo> queryMusicWithFilter(Context ctx, String filter, String sortMode, int limit) {
		List<MusicInfo> data = null;
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = ctx.getContentResolver();
		StringBuffer where = new StringBuffer(" 1=1 ");
		where.append(" and _size > " + AppConfig.minFileSize);
		where.append(" and duration > " + AppConfig.minDuration);
		// The filter is appended verbatim, so it must start with its own " and ..."; results are
		// always ordered by artist_key.
		if (!TextUtils.isEmpty(filter)) {
			where.append(filter);
		}

		Cursor cursor = resolver.query(uri, queryColumns, where.toString(), null, "artist_key");
		data = readCursor(ctx, cursor);
		return data;
	}

	public static ArrayList<MusicInfo> readCursor(Context ctx, Cursor cursor) {
		// A null cursor, which ContentResolver.query returns on failure, yields null rather than
		// an empty list.
		if (cursor == null) {
			return null;
		}

		MusicInfoDAO dao = MusicInfoDAO.getInstance(ctx);
		ArrayList<MusicInfo> data = new ArrayList<MusicInfo>();
		while (cursor.moveToNext()) {
			MusicInfo music = new MusicInfo();
			// MediaStore duration is in milliseconds, and integer division keeps whole seconds, so
			// 215999 becomes 215.
			music.setMusicDuration(cursor.getInt(cursor.getColumnIndex("duration")) / 1000);
			music.setMusicName(cursor.getString(cursor.getColumnIndex("title")));
			music.setMusicUrl(cursor.getString(cursor.getColumnIndex("_data")));
			music.setSingerName(cursor.getString(cursor.getColumnIndex("artist")));
			music.setMusicType(MusicInfo.TYPE_LOCAL);
			data.add(music);
		}
		// The cursor is closed before the rows are stored, and the whole list goes to the DAO in a
		// single insert.
		cursor.close();
		dao.insert(0, data);
		return data;
	}

}
