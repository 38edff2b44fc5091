package com.sytenia.app.goaltracker.db;

/**
 * 数据库配置
 */
public class DatabaseConfig {

    /**
     * 数据库版本号
     */
    public static int VERSION = 3;
}
