/*
 * Forwards channel inserts, updates, reads and deletes straight to the ChannelDao of the shared
 * AppDatabase. Each call runs synchronously on the caller's thread, which the database permits
 * even on the main thread.
 */
package com.ac.master.minds.player.sqlite;

import android.content.Context;

import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.sqlite.dao.ChannelDao;

import java.util.List;

public class ChannelRepository {

    private ChannelDao channelDao;

    public ChannelRepository(Context context){

        // Every repository gets the same AppDatabase instance, so separate repositories read and
        // write the same rows.
        AppDatabase db=AppDatabase.getDatabase(context);
        channelDao=db.channelDao();
    }

    public void insert(Channel channel){
        channelDao.insert(channel);
    }

    public void update(Channel channel){
        channelDao.update(channel);
    }

    public List<Channel> getAll(){
        return channelDao.getAll();
    }

    public List<Integer> getAllID(){
        return  channelDao.getAllID();
    }

    public void deleteAll(){
        // Delegates to the DAO's deleteALL, which differs from this method's name only in letter
        // case.
        channelDao.deleteALL();
    }

    public void deleteByStreamID(int stream_id){
        channelDao.deleteByStreamID(stream_id);
    }
}
