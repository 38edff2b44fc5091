package com.sytenia.app.goaltracker.db;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.model.ClickRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryDaoTest extends DatabaseTestCase {

    @Test
    public void anEmptyTableGetsOneLocalizedDefaultCategory() {
        SqliteCategoryDao dao = new SqliteCategoryDao(context);

        List first = dao.findAll();
        List second = dao.findAll();

        assertEquals(1, first.size());
        ClickRecord category = (ClickRecord) first.get(0);
        assertEquals(context.getString(R.string.category_default), category.getClickDate());
        assertEquals(1, category.getTarget());
        assertEquals(1, second.size());
        assertEquals(category.getId(), dao.findById(category.getId()).getId());
    }
}
