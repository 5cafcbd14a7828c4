/*
 * Declares the database operations on the ParentalCategory table: inserting with replace on
 * conflict, deleting or updating one entity, reading all rows, reading the category_id values for
 * one type, and deleting either all rows or the rows that match both a category_id and a type.
 */
package com.ac.master.minds.player.sqlite.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ac.master.minds.player.model.ParentalCategory;

import java.util.List;

@Dao
public interface ParentalCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ParentalCategory parentalCategory);

    @Delete
    void delete(ParentalCategory parentalCategory);

    @Update
    void update(ParentalCategory parentalCategory);

    /**
     * Only type filters the rows, and each matching row contributes its category_id.
     */
    @Query("SELECT category_id FROM ParentalCategory where  type=:type" )
    List<Integer> getAllActiveIDbyType(int type);

    @Query("SELECT * FROM ParentalCategory")
    List<ParentalCategory> getAll();

    @Query("DELETE from ParentalCategory")
    void deleteALL();

    @Query("DELETE from ParentalCategory where category_id=:category_id and type=:type" )
    void deleteByCategory_idAndType(int category_id, int type);

}
