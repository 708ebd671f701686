/*
 * Maps rows of one SQLite table to objects of an annotated entity class by reflection. The
 * constructor reads the table name from @Table and the key column from the @Id field. Query
 * methods turn each cursor row into a new entity through getListFromCursor, and inserts and
 * updates build ContentValues through setContentValues. Every database access goes through the
 * shared V1DBMng counter: each openDatabase is matched by a release, except getCursor, whose
 * caller must release after closing the cursor. Queries, single inserts and updates catch
 * exceptions and return an empty list, 0 or null instead.
 */
package wk.music.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;
import wk.music.global.App;

public class V1DAO<T> {

	private String TAG = "V1DAO";

	/**
	 * 数据库管理
	 */
	private V1DBMng dbMng;

	/**
	 * Passed to every V1DBMng.getInstance call, but V1DBMng keeps only the first helper it is ever
	 * given.
	 */
	private SQLiteOpenHelper dbHelper;

	public V1DAO(SQLiteOpenHelper dbHelper) {
		super();
		this.dbHelper = dbHelper;

		// T is read from the generic superclass, so the DAO must be created through a subclass
		// that names the entity type, e.g. class MusicDAO extends V1DAO<MusicInfo>.
		clazz = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		if (clazz.isAnnotationPresent(Table.class)) {
			Table tableAnno = clazz.getAnnotation(Table.class);
			this.tableName = tableAnno.name();
			mLog("### get tableName =## " + tableAnno.name());
		}

		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			// The @Id field must also carry @Column, because its column name comes from that
			// annotation; if several fields carry @Id, the last one getDeclaredFields returns is
			// used.
			if (field.isAnnotationPresent(Id.class)) {
				mLog("### get idColumn");
				this.idColumn = column.name();
			} else if (field.isAnnotationPresent(Column.class)) {
				mLog("### column name ### " + column.name());
			}
		}
	}

	private void mLog(Object o) {
		if (App.debugMode) {
			Log.i(TAG, TAG + "   " + o);
		}
	}

	private String tableName;
	private String idColumn;
	private Class<T> clazz;

	/**
	 * Looks up by the key column and returns the first match, or null when nothing matches or the
	 * query failed.
	 */
	public T get(int id) {
		List<T> list = find(null, idColumn + " = ?",
				new String[] { Integer.toString(id) }, null, null, null, null);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Runs any SQL and maps the rows as find does, so the result set should contain the annotated
	 * column names; on an exception the rows converted so far are returned.
	 */
	public List<T> rawQuery(String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbMng.getInstance(dbHelper).openDatabase();
			if (db.isOpen()) {
				cursor = db.rawQuery(sql, args);
				getListFromCursor(list, cursor);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				dbMng.getInstance(dbHelper).release();
			}
		}
		return list;
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	public Cursor getCursor() {
		return getCursor(null, null, null, null, null, null, null);
	}

	/**
	 * Opens the database without releasing it, so the caller must close the cursor and then call
	 * release, as getIndexById does; returns null if the query throws.
	 */
	public Cursor getCursor(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbMng.getInstance(dbHelper).openDatabase();
			if (db.isOpen()) {
				cursor = db.query(tableName, columns, selection,
						selectionArgs, groupBy, having, orderBy, limit);
			}
		} catch (Exception ex) {
		}
		return cursor;
	}

	/**
	 * Arguments go straight to SQLiteDatabase.query on the entity's table; nulls mean all columns,
	 * no filter, no grouping, default order and no limit.
	 */
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbMng.getInstance(dbHelper).openDatabase();
			if (db.isOpen()) {
				mLog(" find table name ##  " + tableName);
				cursor = db.query(tableName, columns, selection, selectionArgs, groupBy,
						having, orderBy, limit);
				getListFromCursor(list, cursor);
			}
		} catch (Exception ex) {
		} finally {
			// The cursor is closed before release, because release closes the database once the
			// count reaches zero.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				dbMng.getInstance(dbHelper).release();
			}
		}
		return list;
	}

	private void getListFromCursor(List<T> list, Cursor cursor)
			throws IllegalAccessException, InstantiationException {
		while (cursor.moveToNext()) {
			T entity = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					Column column = field.getAnnotation(Column.class);
					field.setAccessible(true);
					Class fieldClass = field.getType();
					if (int.class == fieldClass || Integer.class == fieldClass) {
						field.set(entity, cursor.getInt(cursor.getColumnIndex(column.name())));
					} else if (String.class == fieldClass) {
						field.set(entity, cursor.getString(cursor.getColumnIndex(column.name())));
					} else if (long.class == fieldClass
							|| Long.class == fieldClass) {
						field.set(entity, cursor.getLong(cursor.getColumnIndex(column.name())));
					} else if (float.class == fieldClass
							|| Float.class == fieldClass) {
						field.set(entity, cursor.getFloat(cursor.getColumnIndex(column.name())));
					} else if (short.class == fieldClass
							|| Short.class == fieldClass) {
						field.set(entity, cursor.getShort(cursor.getColumnIndex(column.name())));
					} else if (double.class == fieldClass
							|| Double.class == fieldClass) {
						field.set(entity, cursor.getDouble(cursor.getColumnIndex(column.name())));
					} else if (byte[].class == fieldClass) {
						field.set(entity, cursor.getBlob(cursor.getColumnIndex(column.name())));
					} else if (char.class == fieldClass) {
						// A char field takes the first character of the text; a null or empty
						// value leaves the default, as do unlisted field types such as boolean.
						String val = cursor.getString(cursor.getColumnIndex(column.name()));
						if (val != null && val.length() > 0) {
							field.set(entity, val.charAt(0));
						}
					}
				}
			}
			list.add(entity);
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or 0 if an exception was thrown before it
	 * returned.
	 */
	public long insert(T entity) {
		long result = 0;
		SQLiteDatabase db = null;
		mLog("#######inserting" + entity.toString() + "########");
		try {
			db = dbMng.getInstance(dbHelper).openDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				setContentValues(entity, values, "create");
				result = db.insert(tableName, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				dbMng.getInstance(dbHelper).release();
			}
		}
		return result;
	}

	/**
	 * All rows go in one transaction. When insertOrder is non-zero, rows are inserted from last to
	 * first and the ids are then reversed, so rIds[i] still belongs to mlist[i]. For [a, b, c]
	 * getting ids 1, 2, 3 in order c, b, a, the result is [3, 2, 1].
	 */
	public List<Long> insert(int insertOrder, List<T> mlist) {
		mLog("#######inserting" + mlist.toString() + "########");
		List<Long> rIds = new ArrayList<Long>();
		SQLiteDatabase db = dbMng.getInstance(dbHelper).openDatabase();
		if (db.isOpen()) {
			// If setContentValues throws IllegalAccessException partway, it is caught inside the
			// transaction, which is still marked successful, so the rows inserted before it are
			// committed and rIds covers only them.
			db.beginTransaction();
			try {
				if (insertOrder == 0) {
					for (int i = 0; i < mlist.size(); i++) {
						ContentValues values = new ContentValues();
						setContentValues(mlist.get(i), values, "create");
						if (!db.isOpen()) {
							db = dbMng.getInstance(dbHelper).openDatabase();
						}
						rIds.add(db.insert(tableName, null, values));
					}
				} else {
					for (int i = mlist.size() - 1; i >= 0; i--) {
						ContentValues values = new ContentValues();
						setContentValues(mlist.get(i), values, "create");
						if (!db.isOpen()) {
							db = dbMng.getInstance(dbHelper).openDatabase();
						}
						rIds.add(db.insert(tableName, null, values));
					}
					Collections.reverse(rIds);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			dbMng.getInstance(dbHelper).release();

		}
		return rIds;
	}

	/**
	 * Deletes every row whose key is 0 or more; with SQLite's positive row ids this empties the
	 * table, while rows with negative keys remain.
	 */
	public void clean() {
		SQLiteDatabase db = dbMng.getInstance(dbHelper).openDatabase();
		if (db.isOpen()) {
			String where = idColumn + " >= ?";
			String[] params = { Integer.toString(0) };
			db.delete(tableName, where, params);
			dbMng.getInstance(dbHelper).release();
		}
	}

	/**
	 * Returns the number of deleted rows, 0 when no row has that key.
	 */
	public int delete(int id) {
		int result = 0;
		SQLiteDatabase db = dbMng.getInstance(dbHelper).openDatabase();
		if (db.isOpen()) {
			String where = idColumn + " = ?";
			String[] params = { Integer.toString(id) };
			mLog("delelte where " + where + " " + params);
			result = db.delete(tableName, where, params);
			dbMng.getInstance(dbHelper).release();
		}
		return result;
	}

	/**
	 * Same as delete(int), but binds the key as the given text and returns nothing.
	 */
	public void delete(String entityId) {
		SQLiteDatabase db = dbMng.getInstance(dbHelper).openDatabase();
		if (db.isOpen()) {
			String where = idColumn + " = ?";
			String[] params = { entityId };
			mLog("delelte where " + where + " " + params);
			db.delete(tableName, where, params);
			dbMng.getInstance(dbHelper).release();
		}
	}

	public int update(T entity) {
		int result = 0;
		mLog("update by " + idColumn);
		SQLiteDatabase db = null;
		try {
			db = dbMng.getInstance(dbHelper).openDatabase();
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				setContentValues(entity, values, "update");
				String where = idColumn + " = ?";
				// The key is read back from the built values, so the entity's @Id field must be
				// non-null integer text, or the exception is caught and 0 returned; for key 7 the
				// where clause is idColumn = ? bound to "7".
				int id = Integer.parseInt(values.get(idColumn).toString());
				// Removing the key keeps the update from rewriting the id column.
				values.remove(idColumn);
				mLog("id:" + id);
				mLog("where:" + where);
				String[] params = { Integer.toString(id) };
				result = db.update(tableName, values, where, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				dbMng.getInstance(dbHelper).release();
			}
		}
		return result;
	}

	/**
	 * Every value but a byte array is stored as its toString() form. Null fields are skipped, so an insert leaves
	 * their column default and an update leaves them unchanged.
	 */
	private void setContentValues(T entity, ContentValues values, String method) throws IllegalAccessException {
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				Column column = field.getAnnotation(Column.class);
				field.setAccessible(true);
				Object obj = field.get(entity);
				// the id column is left out when creating
				if (obj != null && !("create".equals(method)
						&& field.isAnnotationPresent(Id.class))) {
					if (obj instanceof byte[]) {
						values.put(column.name(), (byte[]) obj);
					} else {
						values.put(column.name(), obj.toString());
					}
				}
			}
		}
	}

	public int getIndexById(String columnName, String columnValue) {
		// The column name is spliced into the SQL as is while the value is bound, e.g. ("name",
		// "abc") gives name=? with [abc]; the table needs an _id column, and -1 means no row
		// matched.
		String selection = columnName + "=?";
		Cursor cursor = getCursor(null, selection, new String[] { columnValue }, null, null, null, null);
		int index = -1;
		if (cursor != null && cursor.moveToNext()) {
			index = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		if (cursor != null) {
			cursor.close();// 使用完之后一定关闭
		}
		// getCursor leaves the database counted as open.
		dbMng.getInstance(dbHelper).release();
		return index;
	}

	public int getIndexById(String columnName1, String columnValue1, String op, String columnValue2) {
		// op is spliced between the two placeholders and must hold the joining keyword and the
		// second column, e.g. op "AND title" gives artist=? AND title=? .
		String selection = columnName1 + "=? " + op + "=? ";
		Cursor cursor = getCursor(null, selection, new String[] { columnValue1, columnValue2 }, null, null, null, null);
		int index = -1;
		if (cursor != null && cursor.moveToNext()) {
			index = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		if (cursor != null) {
			cursor.close();// 使用完之后一定关闭
		}
		// getCursor leaves the database counted as open.
		dbMng.getInstance(dbHelper).release();
		return index;
	}
}
