/*
 * Generic contract for SQLite-backed entities of type T. It covers insert, lookup by id or by
 * query, update, delete, raw SQL, and reading result rows as string maps.
 */
package com.talbetec.qingyingbang.bean;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {
    public long insert(T entity);

    /**
     * The parameters follow the order of SQLiteDatabase.query: columns, selection, selection
     * arguments, group by, having, order by, limit.
     */
    public List<T> find(String[] columns, String where, String[] whereValue, String groupBy, String having, String orderBy, String limit);

    /**
     * 查找所有数据
     *
     * @return 查找到的数据列表
     */
    public List<T> find();

    /**
     * 根据Id查找数据
     *
     * @param id id 唯一标识Id
     * @return 查找到的数据
     */
    public T get(int id);

    /**
     * 获取SQLiteHelper
     *
     * @return SQLiteHelper
     */
    public SQLiteOpenHelper getDbHelper();

    public void delete(int id);

    public void update(T entity);

    public List<T> rawQuery(String sql, String[] whereValue);

    /**
     * delete(5) picks delete(int), because Java prefers an exact overload to varargs; delete(1, 2)
     * picks this one.
     */
    void delete(Integer... ids);

    public void execSql(String sql, Object[] bindArgs);

    public boolean isExist(String sql, String[] whereValue);

    public List<Map<String, String>> query2MapList(String sql, String[] whereValue);
}
