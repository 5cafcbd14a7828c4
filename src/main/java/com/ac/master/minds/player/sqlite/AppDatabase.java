/*
 * Provides one process-wide Room database holding the Channel and ParentalCategory tables. It is
 * built lazily on the first getDatabase call and shared by the repositories through its two DAO
 * accessors.
 */
package com.ac.master.minds.player.sqlite;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.sqlite.dao.ChannelDao;
import com.ac.master.minds.player.sqlite.dao.ParentalCategoryDao;

@Database(entities = {Channel.class, ParentalCategory.class} ,version = 2,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so a thread that reads a non-null value also sees the fully built database, which
    // the double-checked lock in getDatabase relies on.
    private static volatile AppDatabase INSTANCE;
    private static String DATABASE_NAME="channelDB.DB";

    public abstract ChannelDao channelDao();
    public abstract ParentalCategoryDao parentalCategoryDao();

    // The second null check inside the lock stops two threads that both passed the first check
    // from building two databases. The application context keeps the singleton from holding on to
    // the Context passed in.
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {

                    // allowMainThreadQueries lets DAO calls run on the UI thread. When the stored
                    // version differs from 2 and no migration exists,
                    // fallbackToDestructiveMigration drops and recreates the tables, losing saved
                    // channels and categories.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .setJournalMode(JournalMode.TRUNCATE)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
