/*
 * Carries out each ChannelDao operation against one RoomDatabase by mapping Channel fields to SQL
 * parameters, and cursor columns back to Channel objects. The constructor builds the insert,
 * delete and update adapters and two shared statements once. Each write method later borrows one
 * of them inside its own transaction, and the two read methods run a pooled query and copy its
 * rows into a new list. A write commits only when setTransactionSuccessful is reached, so an
 * exception partway through rolls the change back.
 */
package com.ac.master.minds.player.sqlite.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ac.master.minds.player.model.Channel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChannelDao_Impl implements ChannelDao {
  /**
   * Every adapter, shared statement, transaction and query in this class goes through this one
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChannel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChannel;

  /**
   * These shared statements are reused across calls, so every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByStreamID;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT column order must match bind indexes 1 to 8 below. OR REPLACE makes a row with a
    // conflicting key get replaced rather than raise an error.
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Channel`(`stream_id`,`num`,`name`,`stream_type`,`stream_icon`,`epg_channel_id`,`category_id`,`tv_archive`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getStream_id());
        stmt.bindLong(2, value.getNum());
        // Each of the four String fields binds SQL NULL when absent, instead of passing null to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStream_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStream_type());
        }
        if (value.getStream_icon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStream_icon());
        }
        if (value.getEpg_channel_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpg_channel_id());
        }
        stmt.bindLong(7, value.getCategory_id());
        stmt.bindLong(8, value.getTv_archive());
      }
    };
    // Deletion matches on stream_id alone, so only that field of the passed Channel matters. For
    // example, a Channel with stream_id 42 removes row 42 whatever its name holds.
    this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Channel` WHERE `stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getStream_id());
      }
    };
    this.__updateAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict. A Channel with no matching
        // stream_id changes no row.
        return "UPDATE OR ABORT `Channel` SET `stream_id` = ?,`num` = ?,`name` = ?,`stream_type` = ?,`stream_icon` = ?,`epg_channel_id` = ?,`category_id` = ?,`tv_archive` = ? WHERE `stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getStream_id());
        stmt.bindLong(2, value.getNum());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStream_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStream_type());
        }
        if (value.getStream_icon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStream_icon());
        }
        if (value.getEpg_channel_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpg_channel_id());
        }
        stmt.bindLong(7, value.getCategory_id());
        stmt.bindLong(8, value.getTv_archive());
        // stream_id is bound twice, at 1 and 9. The WHERE finds the row by the object's own
        // stream_id, and SET writes that same value back, so this update cannot move a row to a
        // new key.
        stmt.bindLong(9, value.getStream_id());
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Channel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByStreamID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Channel where stream_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Channel channel) {
    // A single-row insert still runs in an explicit transaction. endTransaction in finally commits
    // only if setTransactionSuccessful was reached and otherwise rolls back. The value returned is
    // the row ID that insertAndReturnId reports.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChannel.insertAndReturnId(channel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Channel m) {
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE. A Channel with no stored row leaves the table
      // unchanged.
      __deletionAdapterOfChannel.handle(m);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Channel m) {
    __db.beginTransaction();
    try {
      __updateAdapterOfChannel.handle(m);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALL() {
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  @Override
  public void deleteByStreamID(int stream_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStreamID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding index 1 on every call overwrites the stream_id that an earlier use of this shared
      // statement left bound.
      _stmt.bindLong(_argIndex, stream_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStreamID.release(_stmt);
    }
  }

  @Override
  public List<Channel> getAll() {
    final String _sql = "SELECT * FROM Channel";
    // Borrows a pooled query object with zero argument slots. It is released together with the
    // cursor in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, so the table's column order
      // does not matter. A missing column throws instead of reading wrong data.
      final int _cursorIndexOfStreamId = _cursor.getColumnIndexOrThrow("stream_id");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStreamType = _cursor.getColumnIndexOrThrow("stream_type");
      final int _cursorIndexOfStreamIcon = _cursor.getColumnIndexOrThrow("stream_icon");
      final int _cursorIndexOfEpgChannelId = _cursor.getColumnIndexOrThrow("epg_channel_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfTvArchive = _cursor.getColumnIndexOrThrow("tv_archive");
      // The cursor's row count presizes the list. An empty table yields an empty list, not null.
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        final int _tmpStream_id;
        // Each row becomes a new Channel filled through its setters. Text columns read with
        // getString come back as null when the stored value is NULL.
        _tmpStream_id = _cursor.getInt(_cursorIndexOfStreamId);
        _item.setStream_id(_tmpStream_id);
        final int _tmpNum;
        _tmpNum = _cursor.getInt(_cursorIndexOfNum);
        _item.setNum(_tmpNum);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpStream_type;
        _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
        _item.setStream_type(_tmpStream_type);
        final String _tmpStream_icon;
        _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpEpg_channel_id;
        _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final int _tmpTv_archive;
        _tmpTv_archive = _cursor.getInt(_cursorIndexOfTvArchive);
        _item.setTv_archive(_tmpTv_archive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getAllID() {
    final String _sql = "SELECT stream_id FROM Channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized from the row count, so an empty table gives an empty list.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // stream_id is the only selected column, so it is read at position 0. A NULL value becomes
        // a null element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
