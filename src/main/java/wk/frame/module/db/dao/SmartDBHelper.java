/*
 * Builds SQLite tables from entity classes by reflection. Each class carrying @Table becomes one
 * CREATE TABLE IF NOT EXISTS statement built from its @Column fields. On upgrade, every such table
 * is dropped and then recreated, so stored rows are lost.
 */
package wk.frame.module.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

import wk.frame.module.db.annotation.Column;
import wk.frame.module.db.annotation.Id;
import wk.frame.module.db.annotation.Table;

/**
 * 按 @Table/@Column/@Id 建表：@Id 列为自增主键，"Integer"/"Long" 为 INTEGER，其余为 TEXT。
 * 升级时删表重建。
 */
public class SmartDBHelper extends SQLiteOpenHelper {
	private Class<?>[] tables;

	public SmartDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, Class<?>[] tables) {
		super(context, name, factory, version);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> c : tables) {
			Table table = c.getAnnotation(Table.class);
			if (table == null)
				continue;
			StringBuilder sql = new StringBuilder();
			// getDeclaredFields covers only this class's own fields, not inherited ones, and its
			// order is unspecified. The column order can therefore vary.
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null)
					continue;
				// For example, an @Id field "id" and a field "title" typed "String" give "id
				// INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT". Any type other than "Integer" or
				// "Long" becomes TEXT.
				sql.append(sql.length() == 0 ? "" : ", ").append(column.name());
				if (field.isAnnotationPresent(Id.class))
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				else if ("Integer".equals(column.type()) || "Long".equals(column.type()))
					sql.append(" INTEGER");
				else
					sql.append(" TEXT");
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table.name() + "(" + sql + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> c : tables) {
			Table table = c.getAnnotation(Table.class);
			if (table != null)
				db.execSQL("DROP TABLE IF EXISTS " + table.name());
		}
		// Every table must be dropped before onCreate runs, because CREATE TABLE IF NOT EXISTS
		// would otherwise keep the old schema.
		onCreate(db);
	}
}
