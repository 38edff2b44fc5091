/*
 * Stores categories in the category table through the shared DatabaseManager connection,
 * converting rows with cursorToCategory and toContentValues. findAll also seeds the table: when it
 * is empty, findAll inserts a default category through insert before returning, so reading an
 * empty table writes to it. findById throws StorageException when no row matches, while update and
 * deleteById report whether any row changed.
 */
package com.sytenia.app.goaltracker.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.ArrayList;
import java.util.List;

public class SqliteCategoryDao implements CategoryDao {

    private Context context = null;

    private SQLiteDatabase database = null;

    private String[] columns = null;

    public SqliteCategoryDao(Context context) {
        this.context = context;
        // This order fixes the indexes 0 to 5 that cursorToCategory reads.
        columns = new String[]{"id", "name", "item_num", "is_default", "attr0", "attr1"};
    }

    @Override
    public Category findById(long id) {

        database = DatabaseManager.getDatabase(context);
        // The long id is written straight into the selection text, so id 7 gives the clause id=7.
        Cursor cursor = database.query("category", columns, "id=" + id, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursorToCategory(cursor);
            } else {
                throw new StorageException("Can't find category by id=" + id);
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public List findAll() {

        database = DatabaseManager.getDatabase(context);// 打开数据库连接

        List list = new ArrayList();

        // No order is given, so the list comes back in whatever order SQLite returns the rows.
        Cursor cursor = database.query("category", columns, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursorToCategory(cursor));
                } while (cursor.moveToNext());
            }
            // category 至少得有一条默认信息
            if (list.size() == 0) {
                // An empty table gets one default category, so findAll never returns an empty
                // list. The name comes from R.string.category_default, and is_default is 1.
                Category category = new Category();
                category.setName(context.getResources().getString(R.string.category_default));
                category.setIsDefault(1);
                // The id that insert returns is stored on the default category, so callers can
                // later update or delete it like any stored row.
                category.setId(insert(category));
                list.add(category);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public long insert(Category category) {

        // 将category中的数据映射成ContentValues对象
        ContentValues values = toContentValues(category);

        database = DatabaseManager.getDatabase(context);

        // Returns the new row id, or -1 when the insert fails.
        long id = database.insert("category", "id", values);

        return id;
    }

    @Override
    public boolean deleteById(long id) {
        database = DatabaseManager.getDatabase(context);
        // Removes only the category row itself and returns true when at least one row went away.
        return database.delete("category", "id=" + id, null) > 0;
    }

    @Override
    public boolean update(Category category) {

        ContentValues values = toContentValues(category);

        database = DatabaseManager.getDatabase(context);

        // database存在连接关闭，重新打开连接的情况

        return database.update("category", values, "id=" + category.getId(), null) > 0;
    }

    /**
     * Mapping: item_num to count, attr0 to tag, attr1 to remark, the others to their namesakes.
     * toContentValues mirrors it exactly.
     */
    private Category cursorToCategory(Cursor cursor) {

        Category category = new Category();

        category.setId(cursor.getInt(0));

        category.setName(cursor.getString(1));

        category.setCount(cursor.getInt(2));

        category.setIsDefault(cursor.getInt(3));

        category.setTag(cursor.getString(4));

        category.setRemark(cursor.getString(5));

        return category;
    }

    /**
     * id is left out, so an insert gets a database-assigned id and an update never changes the
     * row's id.
     */
    private ContentValues toContentValues(Category category) {

        // 将category中的数据映射成ContentValues对象
        ContentValues values = new ContentValues();

        // 每个值通过put(列名 , 值);
        values.put("name", category.getName());

        // item_num is saved from count exactly as set on the object; nothing in this class
        // recomputes it.
        values.put("item_num", category.getCount());

        values.put("is_default", category.getIsDefault());

        values.put("attr0", category.getTag());

        values.put("attr1", category.getRemark());

        return values;
    }
}
