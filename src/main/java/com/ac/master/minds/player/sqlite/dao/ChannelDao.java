/*
 * Declares the database operations on the Channel table: inserting with replace on conflict,
 * deleting or updating one entity, reading every row or only the stream_id column, and deleting
 * either all rows or the rows with a given stream_id.
 */
package com.ac.master.minds.player.sqlite.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ac.master.minds.player.model.Channel;

import java.util.List;

@Dao
public interface ChannelDao {

    /**
     * If a stored row's key conflicts with the new channel, that row is overwritten instead of the
     * insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Channel channel);

    @Delete
    void delete(Channel m);

    @Update
    void update(Channel m);

    @Query("SELECT * FROM Channel")
    List<Channel> getAll();

    @Query("SELECT stream_id FROM Channel")
    List<Integer> getAllID();

    @Query("DELETE from Channel")
    void deleteALL();

   @Query("DELETE from Channel where stream_id=:stream_id")
   void deleteByStreamID(int stream_id);

}
