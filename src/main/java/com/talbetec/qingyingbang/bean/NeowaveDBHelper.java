/*
 * Creates one SQLite table per model class given at construction, building each CREATE TABLE
 * statement from that class's @Column fields. On a version change it drops every listed table and
 * recreates them, so stored rows are lost on upgrade. BaseDaoImpl calls tableName to address the
 * same tables.
 */
package com.talbetec.qingyingbang.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

/**
 * 数据库帮助类：按@Table/@Column/@Id注解为每个实体类建表
 */
public class NeowaveDBHelper extends SQLiteOpenHelper {
	@SuppressWarnings("rawtypes")
	private Class[] modelClasses;

	@SuppressWarnings("rawtypes")
	public NeowaveDBHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
			Class[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
			boolean first = true;
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				if (!first) {
					sql.append(", ");
				}
				first = false;
				sql.append(column.name());
				// The @Id column always becomes INTEGER PRIMARY KEY AUTOINCREMENT, and its
				// declared type and length are not used.
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					// An empty type falls back to TEXT, and a positive length is appended; for
					// example, type VARCHAR with length 20 gives "name VARCHAR(20)".
					sql.append(" ").append(column.type().length() > 0 ? column.type() : "TEXT");
					if (column.length() > 0) {
						sql.append("(").append(column.length()).append(")");
					}
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
		}
		onCreate(db);
	}

	static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getSimpleName();
	}
}
