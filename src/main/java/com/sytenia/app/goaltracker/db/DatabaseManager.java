/*
 * Gives every DAO the same writable database. getDatabase builds the helper once and reopens the
 * connection whenever it is missing or closed, so closeDatabase lasts only until the next
 * getDatabase call.
 */
package com.sytenia.app.goaltracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 用于处理数据库的打开与关闭，确保每次都只有一个db在后台操作
 * Truly single instance SQLite Database （多Activity）
 */
public class DatabaseManager {

    // 数据库操作帮组类
    private static DatabaseHelper helper = null;

    // 数据库对象
    private static SQLiteDatabase database = null;

    /**
     * 得到数据库连接句柄
     */
    public static SQLiteDatabase getDatabase(Context c) {

        // 为了提供数据库未关闭情况下的单一实例访问数据库
        if (null == helper) {
            helper = DatabaseHelper.getInstance(c);
        }

        // 数据库未打开或已关闭时重新打开
        if (null == database || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Does nothing when no connection has been opened yet or it is already closed.
     */
    public static void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
