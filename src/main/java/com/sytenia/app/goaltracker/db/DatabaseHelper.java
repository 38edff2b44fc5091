/*
 * Builds and upgrades the SQLite schema from the SQL statements that FileUtil.readAssetLines
 * returns for asset files, running each one in order with execSQL. onCreate runs create_tables.sql
 * and then init_tables.sql, and onUpgrade runs a single file named after the old and new versions.
 * getInstance lazily creates one shared helper at DatabaseConfig.VERSION, and DatabaseManager
 * opens connections through it.
 */
package com.sytenia.app.goaltracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sytenia.app.goaltracker.util.FileUtil;

/**
 * 初始化、创建数据库，升级数据库、建立表
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    private final static String TAG = DatabaseHelper.class.getName();

    /**
     * 读取assets中的sql文件使用
     */
    private Context context = null;

    /**
     * The context is kept because onCreate and onUpgrade need it to read assets, and those
     * callbacks run only later, when a database is first opened.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create_tables.sql runs before init_tables.sql, so the default rows have tables to go
        // into.
        String[] sqlList = FileUtil.readAssetLines("create_tables.sql", context);
        for (String sql : sqlList) {
            db.execSQL(sql);
            Log.d(TAG, "Running SQL:" + sql);
        }
        // init db with default data
        sqlList = FileUtil.readAssetLines("init_tables.sql", context);
        for (String sql : sqlList) {
            db.execSQL(sql);
            Log.d(TAG, "Running SQL:" + sql);
        }
        Log.i(TAG, "complete database completed");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(TAG, "Upgrading database from version:" + oldVersion
                + " to version:" + newVersion);

        // Upgrading from 2 to 3 reads upgrade_tables_2to3.sql. Each call reads only this one file,
        // so a jump from 1 to 3 needs its own 1to3 file.
        String fromVersion = oldVersion + "to" + newVersion;

        String sqlStrings[] = FileUtil.readAssetLines("upgrade_tables_" + fromVersion + ".sql",
                context);

        for (String sql : sqlStrings) {

            db.execSQL(sql);

            Log.d(TAG, "Running SQL:" + sql);

        }

        Log.i(TAG, "Upgrade database completed");
    }

    /**
     * Only the first call's context is used; every later call returns that same helper and ignores
     * its argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DatabaseHelper(context, "goaltracerdb", null,
                    DatabaseConfig.VERSION);
        }
        return instance;
    }

}
