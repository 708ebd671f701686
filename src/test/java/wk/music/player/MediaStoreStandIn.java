package wk.music.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's media store (authority "media"): its audio table in an in-memory
 * database, queried with the selection and order the app gives.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the media store and puts one audio row in it per {title, artist, path, bytes, ms}. */
    public static void install(Object[]... rows) {
        MediaStoreStandIn store = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        for (Object[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("title", (String) r[0]);
            v.put("artist", (String) r[1]);
            v.put("artist_key", (String) r[1]);
            v.put("_data", (String) r[2]);
            v.put("_size", (Integer) r[3]);
            v.put("duration", (Integer) r[4]);
            store.insert(null, v);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, title text, _data text, album_id integer, artist text,"
                + " artist_id integer, artist_key text, duration integer, _size integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("audio", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.parse("content://media/external/audio/media/" + db.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
