/*
 * Implements a generic DAO that maps one annotated entity class to one SQLite table through
 * reflection. The constructor reads the entity type from the subclass's generic superclass, takes
 * the table name from NeowaveDBHelper.tableName, and caches every @Column field, noting which one
 * is the @Id column. insert and update turn those fields into ContentValues as strings. find, get
 * and rawQuery rebuild entities from cursor rows in getListFromCursor, while query2MapList and
 * isExist run raw SQL without building entities. Every call fetches the database from the shared
 * SQLiteOpenHelper.
 */
package com.talbetec.qingyingbang.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseDao的通用实现：实体类用@Table/@Column/@Id注解映射到表
 */
public class BaseDaoImpl<T> implements BaseDao<T> {
	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private String idColumn;
	private List<Field> columnFields = new ArrayList<Field>();

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// getGenericSuperclass is only a ParameterizedType when this object belongs to a subclass
		// that fixes T, for example new BaseDaoImpl<VideoData>(helper) {}; a plain new
		// BaseDaoImpl<VideoData>(helper) throws ClassCastException here.
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = NeowaveDBHelper.tableName(clazz);
		// Only fields declared on clazz itself are scanned, so @Column fields inherited from a
		// superclass are not mapped.
		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column == null) {
				continue;
			}
			field.setAccessible(true);
			columnFields.add(field);
			// If several fields carry @Id, the last one scanned wins; if none does, idColumn stays
			// null and the id clauses in get, delete and update start with "null".
			if (field.isAnnotationPresent(Id.class)) {
				idColumn = column.name();
			}
		}
	}

	@Override
	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields) {
				Object value = field.get(entity);
				// The @Id field is left out so that SQLite assigns it, and null fields are skipped
				// so their columns take the table default. Every value is stored as its toString,
				// so an int 5 becomes "5".
				if (!field.isAnnotationPresent(Id.class) && value != null) {
					values.put(field.getAnnotation(Column.class).name(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
		return dbHelper.getWritableDatabase().insert(tableName, null, values);
	}

	@Override
	public List<T> find(String[] columns, String where, String[] whereValue, String groupBy, String having,
			String orderBy, String limit) {
		return getListFromCursor(dbHelper.getReadableDatabase().query(tableName, columns, where, whereValue, groupBy,
				having, orderBy, limit));
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public T get(int id) {
		List<T> list = find(null, idColumn + " = ?", new String[] { String.valueOf(id) }, null, null, null, null);
		// Returns the first matching row, or null when no row has that id.
		return list.size() > 0 ? list.get(0) : null;
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public void delete(int id) {
		dbHelper.getWritableDatabase().delete(tableName, idColumn + " = ?", new String[] { String.valueOf(id) });
	}

	@Override
	public void update(T entity) {
		ContentValues values = new ContentValues();
		String id = null;
		try {
			for (Field field : columnFields) {
				Object value = field.get(entity);
				// The @Id value becomes the WHERE argument; for example, id 7 gives the clause
				// idColumn = ? with argument "7".
				if (field.isAnnotationPresent(Id.class)) {
					id = String.valueOf(value);
				} else {
					// Unlike insert, a null field is written as NULL, so update overwrites every
					// mapped column with the entity's current state.
					values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		dbHelper.getWritableDatabase().update(tableName, values, idColumn + " = ?", new String[] { id });
	}

	@Override
	public List<T> rawQuery(String sql, String[] whereValue) {
		return getListFromCursor(dbHelper.getReadableDatabase().rawQuery(sql, whereValue));
	}

	/**
	 * Deletes each id in its own statement; an empty array deletes nothing, and a null element
	 * throws NullPointerException when it is unboxed.
	 */
	@Override
	public void delete(Integer... ids) {
		for (Integer id : ids) {
			delete(id.intValue());
		}
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		dbHelper.getWritableDatabase().execSQL(sql, bindArgs);
	}

	/**
	 * Returns true when the query yields at least one row; the cursor is closed even if
	 * moveToFirst throws.
	 */
	@Override
	public boolean isExist(String sql, String[] whereValue) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, whereValue);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns one map per result row, keyed by column name, with every value read as a string; a
	 * NULL cell maps to null.
	 */
	@Override
	public List<Map<String, String>> query2MapList(String sql, String[] whereValue) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, whereValue);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (String name : cursor.getColumnNames()) {
					map.put(name, cursor.getString(cursor.getColumnIndex(name)));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Builds one entity per row through the no-argument constructor called by newInstance, then
	 * fills each mapped field whose column is present and not NULL. Absent or NULL columns leave
	 * the field at its default. Reflection failures are rethrown as IllegalStateException, and the
	 * cursor is closed in every case.
	 */
	private List<T> getListFromCursor(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : columnFields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					// Only int/Integer, long/Long and double/Double are read as numbers; any other
					// type is read with getString. A mapped field must therefore be one of these
					// numeric types or a String.
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == double.class || type == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
