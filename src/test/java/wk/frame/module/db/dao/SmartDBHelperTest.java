/*
 * Checks the table schema that a SmartDBHelper builds from annotated classes, and what it does
 * when the database version changes. Both tests open the same database name, t.db. Version 1
 * creates the table. Opening it again as version 2 makes the helper upgrade, and the second test
 * shows that the upgrade leaves t_song empty.
 */
package wk.frame.module.db.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wk.frame.base.AppBase;
import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/** One table per @Table class, with an autoincrement @Id and typed columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class SmartDBHelperTest {

    @Table(name = "t_song")
    static class Song {
        @Column(name = "_id", type = "")
        @Id
        int _id;
        @Column(name = "title", type = "String", length = 100)
        String title;
        @Column(name = "duration", type = "Long", length = 20)
        long duration;
        int notAColumn;
    }

    static class NoTable {
        @Column(name = "x", type = "String")
        String x;
    }

    private SmartDBHelper helper(int version) {
        return new SmartDBHelper(RuntimeEnvironment.getApplication(), "t.db", null, version,
                new Class[] { Song.class, NoTable.class });
    }

    @Test
    public void createsTheAnnotatedTable() {
        SQLiteDatabase db = helper(1).getWritableDatabase();
        Cursor c = db.rawQuery("PRAGMA table_info(t_song)", null);
        StringBuilder cols = new StringBuilder();
        while (c.moveToNext())
            cols.append(c.getString(1)).append(' ').append(c.getString(2)).append(c.getInt(5) == 1 ? " pk" : "").append(';');
        c.close();
        assertEquals("_id INTEGER pk;title TEXT;duration INTEGER;", cols.toString());
        ContentValues v = new ContentValues();
        v.put("title", "a");
        // The inserts give no _id, so SQLite assigns rowids 1 and then 2, which shows that the id
        // is generated.
        assertEquals(1, db.insert("t_song", null, v));
        assertEquals(2, db.insert("t_song", null, v));
        c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] { "table", "x" });
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        db.close();
    }

    @Test
    public void upgradeRecreatesTheTables() {
        SQLiteDatabase db = helper(1).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("title", "a");
        db.insert("t_song", null, v);
        db.close();
        // Opening as version 2 triggers the upgrade; a count of 0 means the row inserted under
        // version 1 is gone, so the table was dropped and created again.
        db = helper(2).getWritableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM t_song", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        db.close();
    }
}
