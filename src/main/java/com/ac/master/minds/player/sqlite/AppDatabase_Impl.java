/*
 * Implements AppDatabase for Room. It creates the open helper that builds, drops and checks the
 * Channel and ParentalCategory tables, registers those tables for change tracking, empties them on
 * request and hands out one lazily built DAO of each kind. Room calls createOpenHelper and
 * createInvalidationTracker while it initialises the database; application code then calls the DAO
 * getters and clearAllTables. The table definitions here must match the two entities, or
 * validateMigration rejects an existing database.
 */
package com.ac.master.minds.player.sqlite;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ac.master.minds.player.sqlite.dao.ChannelDao;
import com.ac.master.minds.player.sqlite.dao.ChannelDao_Impl;
import com.ac.master.minds.player.sqlite.dao.ParentalCategoryDao;
import com.ac.master.minds.player.sqlite.dao.ParentalCategoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Cached DAO; volatile so the unlocked read in channelDao sees a fully constructed instance.
  private volatile ChannelDao _channelDao;

  private volatile ParentalCategoryDao _parentalCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 2 matches the @Database annotation, and the first hash string is the
    // same value written into room_master_table, so a freshly created file is recognised as having
    // the expected schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // stream_id is the primary key, so the table holds at most one row per stream. Only the
        // TEXT columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`stream_id` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, `category_id` INTEGER NOT NULL, `tv_archive` INTEGER NOT NULL, PRIMARY KEY(`stream_id`))");
        // SQLite fills id when a row is inserted without one. Nothing makes category_id unique, so
        // the same category can be stored in several rows; isActive is the only nullable INTEGER
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParentalCategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT, `type` INTEGER NOT NULL, `isActive` INTEGER)");
        // room_master_table keeps a single row holding the schema hash, replaced rather than
        // duplicated on each run.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f73b954c48ded236163f15222bdfcbad\")");
      }

      // Used when the destructive fallback rebuilds the schema; both tables and all their rows are
      // lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `ParentalCategory`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only after createAllTables on a new file and passes the database to each callback
        // added on the builder. mCallbacks is null when none were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the invalidation tracker set up before user callbacks
        // run, so those callbacks can already query and observe the tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, rebuilds the expected layout of each table and compares it with what
      // TableInfo.read finds in the file. Any difference in column name, type, not-null flag or
      // primary-key position throws IllegalStateException and stops the database from opening.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(8);
        // The last argument is the column's position in the primary key: 1 for stream_id, 0 for
        // every column outside the key.
        _columnsChannel.put("stream_id", new TableInfo.Column("stream_id", "INTEGER", true, 1));
        _columnsChannel.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsChannel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChannel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0));
        _columnsChannel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0));
        _columnsChannel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0));
        _columnsChannel.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsChannel.put("tv_archive", new TableInfo.Column("tv_archive", "INTEGER", true, 0));
        // Empty sets declare that the entity has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        if (! _infoChannel.equals(_existingChannel)) {
          throw new IllegalStateException("Migration didn't properly handle Channel(com.ac.master.minds.player.model.Channel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsParentalCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsParentalCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsParentalCategory.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsParentalCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsParentalCategory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsParentalCategory.put("isActive", new TableInfo.Column("isActive", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParentalCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParentalCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParentalCategory = new TableInfo("ParentalCategory", _columnsParentalCategory, _foreignKeysParentalCategory, _indicesParentalCategory);
        final TableInfo _existingParentalCategory = TableInfo.read(_db, "ParentalCategory");
        if (! _infoParentalCategory.equals(_existingParentalCategory)) {
          throw new IllegalStateException("Migration didn't properly handle ParentalCategory(com.ac.master.minds.player.model.ParentalCategory).\n"
                  + " Expected:\n" + _infoParentalCategory + "\n"
                  + " Found:\n" + _existingParentalCategory);
        }
      }
    }, "f73b954c48ded236163f15222bdfcbad", "4c3c07cbdf4d351de126e1095b2b62c8");
    // The file name comes from the builder configuration, which is DATABASE_NAME in AppDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above, so that writes to them reach registered
    // observers.
    return new InvalidationTracker(this, "Channel","ParentalCategory");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread through the base class before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `ParentalCategory`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; the transaction commits only if setTransactionSuccessful
      // was reached, otherwise it rolls back.
      super.endTransaction();
      // Only the side effect of the checkpoint is needed, so the returned cursor is closed at
      // once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open; it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // Lock-free path once the DAO exists; the locked second check makes sure at most one
    // ChannelDao_Impl is built per database.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public ParentalCategoryDao parentalCategoryDao() {
    // Same lazy pattern as channelDao, on the same lock.
    if (_parentalCategoryDao != null) {
      return _parentalCategoryDao;
    } else {
      synchronized(this) {
        if(_parentalCategoryDao == null) {
          _parentalCategoryDao = new ParentalCategoryDao_Impl(this);
        }
        return _parentalCategoryDao;
      }
    }
  }
}
