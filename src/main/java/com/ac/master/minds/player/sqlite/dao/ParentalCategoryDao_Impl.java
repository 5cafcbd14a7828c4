/*
 * Carries out each ParentalCategoryDao operation on one RoomDatabase, translating ParentalCategory
 * objects to and from rows keyed by id. The constructor builds the adapters and shared statements
 * once. Writes borrow them inside a transaction that commits only when setTransactionSuccessful is
 * reached, and reads run a pooled query whose rows are copied into a new list. The nullable
 * Boolean active flag is stored as NULL, 0 or 1, and read back so that NULL stays null and any
 * nonzero number means true.
 */
package com.ac.master.minds.player.sqlite.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ac.master.minds.player.model.ParentalCategory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ParentalCategoryDao_Impl implements ParentalCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfParentalCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfParentalCategory;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfParentalCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCategory_idAndType;

  public ParentalCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParentalCategory = new EntityInsertionAdapter<ParentalCategory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) hands the id column NULL in place of 0. For example, id 0 inserts NULL
        // while id 7 inserts 7. OR REPLACE overwrites a row whose key conflicts.
        return "INSERT OR REPLACE INTO `ParentalCategory`(`id`,`category_id`,`category_name`,`type`,`isActive`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParentalCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategory_id());
        if (value.getCategory_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_name());
        }
        stmt.bindLong(4, value.getType());
        // The Boolean flag maps null to SQL NULL, true to 1 and false to 0, so all three states
        // are stored distinctly.
        final Integer _tmp;
        if (value.getActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    // Deletes by id only. The category_id and type of the passed object play no part here, unlike
    // in deleteByCategory_idAndType.
    this.__deletionAdapterOfParentalCategory = new EntityDeletionOrUpdateAdapter<ParentalCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ParentalCategory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParentalCategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfParentalCategory = new EntityDeletionOrUpdateAdapter<ParentalCategory>(__db) {
      @Override
      public String createQuery() {
        // id is bound at both 1 and 6, so the row is found by the object's own id and keeps that
        // id. OR ABORT stops the statement on a constraint conflict, and an object whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `ParentalCategory` SET `id` = ?,`category_id` = ?,`category_name` = ?,`type` = ?,`isActive` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParentalCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategory_id());
        if (value.getCategory_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_name());
        }
        stmt.bindLong(4, value.getType());
        final Integer _tmp;
        if (value.getActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ParentalCategory";
        return _query;
      }
    };
    // The placeholders take category_id first and type second, and the bind indexes in
    // deleteByCategory_idAndType follow that order.
    this.__preparedStmtOfDeleteByCategory_idAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ParentalCategory where category_id=? and type=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ParentalCategory parentalCategory) {
    // The commit happens only after insertAndReturnId returns. An exception skips
    // setTransactionSuccessful, and endTransaction then rolls the row back. The result is the
    // inserted row's row ID.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfParentalCategory.insertAndReturnId(parentalCategory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ParentalCategory parentalCategory) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfParentalCategory.handle(parentalCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ParentalCategory parentalCategory) {
    __db.beginTransaction();
    try {
      __updateAdapterOfParentalCategory.handle(parentalCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteALL() {
    // The statement is acquired before the transaction and released in finally, so the shared
    // statement is returned even when the delete throws.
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
  public void deleteByCategory_idAndType(int category_id, int type) {
    // Both arguments are rebound on every call, replacing values left by an earlier use. For
    // example, (5, 1) deletes only rows with category_id 5 and type 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategory_idAndType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, category_id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCategory_idAndType.release(_stmt);
    }
  }

  @Override
  public List<ParentalCategory> getAll() {
    final String _sql = "SELECT * FROM ParentalCategory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located by name once, and a missing column makes getColumnIndexOrThrow throw
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      final List<ParentalCategory> _result = new ArrayList<ParentalCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParentalCategory _item;
        _item = new ParentalCategory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory_name;
        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        _item.setCategory_name(_tmpCategory_name);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Boolean _tmpIsActive;
        final Integer _tmp;
        // isActive is checked for NULL first, so a missing flag stays null. Otherwise 0 reads as
        // false and any other integer, such as 1 or 2, reads as true.
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        }
        _tmpIsActive = _tmp == null ? null : _tmp != 0;
        _item.setActive(_tmpIsActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getAllActiveIDbyType(int type) {
    final String _sql = "SELECT category_id FROM ParentalCategory where  type=?";
    // One argument slot is reserved for type, and it is bound at index 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // category_id is the only selected column, so it is read at position 0, and a NULL becomes
        // a null element. A type with no rows yields an empty list.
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
