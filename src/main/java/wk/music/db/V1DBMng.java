/*
 * Shares one writable SQLiteDatabase among all callers with a reference count: openDatabase gets
 * it from the helper on the first open, and release closes it when the last user releases. Every
 * openDatabase must be matched by exactly one release.
 */
package wk.music.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class V1DBMng {

    private AtomicInteger refCount = new AtomicInteger();
    private static V1DBMng instance;

    private SQLiteDatabase database;
    private static SQLiteOpenHelper helper;

    /**
     * Only the first call stores a helper; helpers passed to later init or getInstance calls are
     * ignored.
     */
    public synchronized static void init(SQLiteOpenHelper mHelper){
        if(instance==null){
            instance = new V1DBMng();
            helper = mHelper;
        }
    }

    public synchronized static V1DBMng getInstance(SQLiteOpenHelper mHelper){
        if(instance==null){
            init(mHelper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase(){
        // E.g. two opens raise the count to 2; the first release leaves the database open and the
        // second closes it.
        if(refCount.incrementAndGet() == 1){
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void release(){
        if(refCount.decrementAndGet() == 0){
            database.close();
        }
    }

}
