/*
 * Keeps a lazily created singleton pool of DayCell objects for reuse. obtain takes the head of the
 * pool, or makes a new cell when the pool is empty. recycle resets a cell and returns it to the
 * pool unless 60 are already held. The list is static, so every caller shares it.
 */
package com.sytenia.app.goaltracker.listeners;

import android.util.Log;

import com.sytenia.app.goaltracker.adapter.DayCell;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CellDataPool {
    private final static String TAG = CellDataPool.class.getName();

    private static CellDataPool instance = null;

    /**
     * Raw list of DayCell objects, capped at 60 by recycle.
     */
    private static LinkedList pool = new LinkedList();

    private CellDataPool () {

    }

    public static CellDataPool getInstance () {
        if (instance == null) {
            Log.d(TAG, "create a new instance");
            instance = new CellDataPool();
        }
        return instance;
    }

    public DayCell obtain () {
        DayCell cellData = (DayCell) pool.poll();
        if (cellData == null) {
            Log.e(TAG, "The pool is empty, try to create a new CellData");
            cellData = new DayCell();
        }
        return cellData;
    }

    public void recycle (DayCell cellData) {
        reset(cellData);
        // At 60 pooled cells, a 61st recycled cell is reset but not kept, leaving it for garbage
        // collection.
        if (pool.size() == 60) {
            Log.w(TAG, "Reach the max size of the cellData pool, just discard the cellData");
        } else {
            pool.add(cellData);
        }
    }

    public void recycleAll (List cellDatas) {
        // The caller's list is emptied as it is recycled, so it must support Iterator.remove.
        for (Iterator it = cellDatas.iterator(); it.hasNext();) {
            recycle((DayCell) it.next());
            it.remove();
        }
    }

    private void reset (DayCell cellData) {
        cellData.setDayNumber(0);
        // the amount is reset to the smallest normal float value
        cellData.setAmount(Float.MIN_NORMAL);
        cellData.setLabel("");
    }
}
