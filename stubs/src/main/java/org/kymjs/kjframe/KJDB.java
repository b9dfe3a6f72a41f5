/* Stand-in for KJFrameForAndroid's KJDB (not served by any registry): opens the named SQLite database. */
package org.kymjs.kjframe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Only opens the database; unlike the library it ignores debug and, with no listener, keeps tables
 * on upgrade.
 */
public class KJDB {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static KJDB create(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        return new KJDB(helper.getWritableDatabase());
    }
}
