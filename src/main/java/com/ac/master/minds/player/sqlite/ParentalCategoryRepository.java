/*
 * Wraps the ParentalCategoryDao of the shared AppDatabase: it stores category rows and removes or
 * lists them by category id and type. Every call runs synchronously on the caller's thread.
 */
package com.ac.master.minds.player.sqlite;

import android.content.Context;

import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.sqlite.dao.ParentalCategoryDao;

import java.util.List;

public class ParentalCategoryRepository {

    private ParentalCategoryDao parentalCategoryDao;

    public ParentalCategoryRepository(Context context){
        AppDatabase db=AppDatabase.getDatabase(context);
        parentalCategoryDao=db.parentalCategoryDao();
    }

    public void insert(ParentalCategory pc){
        parentalCategoryDao.insert(pc);
    }

    /**
     * Removes rows matching both values, so a category stored under another type keeps its row.
     */
    public void deleteByCategory_idAndType(int category_id, int type){
        parentalCategoryDao.deleteByCategory_idAndType(category_id,type);
    }

    /**
     * Returns whatever the DAO's getAllActiveIDbyType query yields for this type; this wrapper's
     * name omits the "active" part of that query's name.
     */
    public List<Integer> getAllByType(int type){
        return  parentalCategoryDao.getAllActiveIDbyType(type);
    }
}
