/*
 * Maps PaintDataEntity objects to rows of the paint_data table in a Room database and back. Writes
 * use three entity adapters (insert-or-replace, delete by item_id, update-or-replace by item_id)
 * and four reusable single-row UPDATE statements for favourite time, unlock and like flags. Each
 * write runs in its own transaction, which is ended in a finally block. Every read binds item ids,
 * runs a pooled query through DBUtil and builds one entity per cursor row with
 * convertCursorToEntity, which tolerates columns missing from a select list. Three reads return
 * LiveData that rerun their query whenever paint_data changes, while the others run on the calling
 * thread.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.PaintDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PaintDataDao over the single RoomDatabase given to the constructor. In the insert and
 * update binders, the positions passed to bind calls must follow the column order in the matching
 * SQL strings, or values land in the wrong columns.
 */
@SuppressWarnings("unchecked")
public final class PaintDataDao_Impl
    implements PaintDataDao {
  /**
   * The one database handle used for transactions, statement compilation, queries and LiveData
   * invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert SQL once and binds each entity passed to insertAll into it.
   */
  private final EntityInsertionAdapter<PaintDataEntity> __insertionAdapterOfPaintDataEntity;

  /**
   * Used by deletePaintDataEntity, and keyed only on item_id.
   */
  private final EntityDeletionOrUpdateAdapter<PaintDataEntity> __deletionAdapterOfPaintDataEntity;

  /**
   * Used by updateAll; rewrites every column of the row whose item_id matches the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<PaintDataEntity> __updateAdapterOfPaintDataEntity;

  /**
   * Each SharedSQLiteStatement holds one compiled UPDATE. acquire() lends it out and release()
   * takes it back, so repeated calls skip recompiling the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfOpenPaintFavorite;

  private final SharedSQLiteStatement __preparedStmtOfClosePaintFavorite;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePaintUnlock;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePaintIsLike;

  public PaintDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that an entity whose key clashes with a stored row replaces that
    // whole row instead of making the insert fail.
    this.__insertionAdapterOfPaintDataEntity = new EntityInsertionAdapter<PaintDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `paint_data` (`item_id`,`create_time`,`update_time`,`favorite_time`,`thumb_url`,`url`,`duration`,`finished`,`hint_times`,`paint_finish_times`,`total_path`,`finish_path`,`paint_data`,`source`,`recommend_item_id`,`is_like`,`thumb_segment`,`rewarded`,`image_type`,`is_lock`,`unlocked`,`guess_box`,`recom_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
        // A null string is bound as SQL NULL through bindNull rather than being handed to
        // bindString.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        stmt.bindLong(2, value.getCreateTime());
        stmt.bindLong(3, value.getUpdateTime());
        stmt.bindLong(4, value.getFavoriteTime());
        if (value.getThumbUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        stmt.bindLong(7, value.getDuration());
        // Booleans are stored as integers, 1 for true and 0 for false; convertCursorToEntity reads
        // any non-zero value back as true.
        final int _tmp;
        _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getHintTimes());
        stmt.bindLong(10, value.getPaintFinishTimes());
        stmt.bindLong(11, value.getTotalPath());
        stmt.bindLong(12, value.getFinishPath());
        final String _tmp_1;
        // The paint data list is packed into one string by Converters.joinCsv, and a null result
        // is stored as NULL.
        _tmp_1 = Converters.joinCsv(value.getPaintData());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        stmt.bindLong(14, value.getSource());
        if (value.getRecommendItemId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRecommendItemId());
        }
        final int _tmp_2;
        _tmp_2 = value.isLike() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.getThumbSegment());
        final int _tmp_3;
        _tmp_3 = value.isRewarded() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        if (value.getImageType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImageType());
        }
        final int _tmp_4;
        _tmp_4 = value.isLock() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isUnlocked() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isGuessBox() ? 1 : 0;
        stmt.bindLong(22, _tmp_6);
        final String _tmp_7;
        // recomInfo is stored as the string returned by Converters.recomInfoToJson, and a null
        // result is stored as NULL.
        _tmp_7 = Converters.recomInfoToJson(value.getRecomInfo());
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_7);
        }
      }
    };
    // Deletion matches only on item_id, so an entity's other fields have no effect on which row is
    // removed.
    this.__deletionAdapterOfPaintDataEntity = new EntityDeletionOrUpdateAdapter<PaintDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `paint_data` WHERE `item_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
      }
    };
    // The update statement takes 24 parameters: the 23 column values, then the item_id again for
    // the WHERE clause.
    this.__updateAdapterOfPaintDataEntity = new EntityDeletionOrUpdateAdapter<PaintDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets an update that hits a uniqueness clash delete the clashing row instead
        // of failing.
        return "UPDATE OR REPLACE `paint_data` SET `item_id` = ?,`create_time` = ?,`update_time` = ?,`favorite_time` = ?,`thumb_url` = ?,`url` = ?,`duration` = ?,`finished` = ?,`hint_times` = ?,`paint_finish_times` = ?,`total_path` = ?,`finish_path` = ?,`paint_data` = ?,`source` = ?,`recommend_item_id` = ?,`is_like` = ?,`thumb_segment` = ?,`rewarded` = ?,`image_type` = ?,`is_lock` = ?,`unlocked` = ?,`guess_box` = ?,`recom_info` = ? WHERE `item_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        stmt.bindLong(2, value.getCreateTime());
        stmt.bindLong(3, value.getUpdateTime());
        stmt.bindLong(4, value.getFavoriteTime());
        if (value.getThumbUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        stmt.bindLong(7, value.getDuration());
        final int _tmp;
        _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getHintTimes());
        stmt.bindLong(10, value.getPaintFinishTimes());
        stmt.bindLong(11, value.getTotalPath());
        stmt.bindLong(12, value.getFinishPath());
        final String _tmp_1;
        _tmp_1 = Converters.joinCsv(value.getPaintData());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        stmt.bindLong(14, value.getSource());
        if (value.getRecommendItemId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRecommendItemId());
        }
        final int _tmp_2;
        _tmp_2 = value.isLike() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.getThumbSegment());
        final int _tmp_3;
        _tmp_3 = value.isRewarded() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        if (value.getImageType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImageType());
        }
        final int _tmp_4;
        _tmp_4 = value.isLock() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isUnlocked() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isGuessBox() ? 1 : 0;
        stmt.bindLong(22, _tmp_6);
        final String _tmp_7;
        _tmp_7 = Converters.recomInfoToJson(value.getRecomInfo());
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_7);
        }
        // Position 24 feeds the WHERE clause. Because it gets the same item_id as position 1, the
        // row keeps its key and only its other columns change.
        if (value.getItemId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getItemId());
        }
      }
    };
    // Binds one time value to both update_time and favorite_time, so a favourited row also moves
    // to the top of update_time orderings.
    this.__preparedStmtOfOpenPaintFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE paint_data set update_time = ?, favorite_time = ? where item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClosePaintFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A favorite_time of 0 is what the favourite queries treat as not favourited, since they
        // test favorite_time > 0.
        final String _query = "UPDATE paint_data set favorite_time = 0 where item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePaintUnlock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE paint_data set unlocked = 1 where item_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePaintIsLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE paint_data set is_like = ? where item_id = ?";
        return _query;
      }
    };
  }

  /**
   * All entities are inserted in one transaction. If any insert throws, endTransaction runs
   * without setTransactionSuccessful and none of them are kept.
   */
  @Override
  public void insertAll(PaintDataEntity... data) {
    // Room throws here if the call is made inside one of its coroutine-based transactions, where a
    // blocking call would not share that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaintDataEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deletePaintDataEntity(PaintDataEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPaintDataEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(PaintDataEntity... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update for each entity and adds up the affected row counts. With
      // three entities of which two exist in the table, the result is 2.
      _total += __updateAdapterOfPaintDataEntity.handleMultiple(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimeAndFavorite(final long currentTime, final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOpenPaintFavorite.acquire();
    // Parameter indexes start at 1 in SQLite binding, following the order of the ? marks in the
    // shared statement.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTime);
    _argIndex = 3;
    // A null itemId is bound as NULL, and item_id = NULL is never true in SQL, so the update then
    // changes no row.
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    // Parameters are bound before the transaction starts. The statement is only executed inside
    // the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in the finally block after endTransaction, so it returns to the
      // shared slot even when the update throws.
      __preparedStmtOfOpenPaintFavorite.release(_stmt);
    }
  }

  @Override
  public void clearFavorite(final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClosePaintFavorite.acquire();
    int _argIndex = 1;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClosePaintFavorite.release(_stmt);
    }
  }

  @Override
  public void clearFavorites(String... itemIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE paint_data set favorite_time = 0 where item_id IN (");
    final int _inputSize = itemIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The placeholder count changes with the input, so the statement is compiled here for this
    // call rather than taken from a shared slot.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : itemIds) {
      // A null id is bound as NULL. It matches no row, but the ids around it still work.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markUnlocked(final String itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePaintUnlock.acquire();
    int _argIndex = 1;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePaintUnlock.release(_stmt);
    }
  }

  @Override
  public void setLike(final String itemId, final boolean isLike) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePaintIsLike.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLike ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePaintIsLike.release(_stmt);
    }
  }

  @Override
  public PaintDataEntity getItemById(final String itemId) {
    // This column list leaves out paint_data. The returned entity keeps its default paint data.
    // Use getItemWithAllFields when that column is needed.
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE item_id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. The finally
    // block releases it back to the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read. When no row matches, including a null itemId, the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final PaintDataEntity _result = convertCursorToEntity(_cursor);
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PaintDataEntity getItemWithAllFields(final String itemId) {
    // SELECT * also returns the paint_data column, so convertCursorToEntity fills the paint data
    // that the narrower column lists leave out.
    final String _sql = "SELECT *  FROM paint_data WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final PaintDataEntity _result = convertCursorToEntity(_cursor);
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PaintDataEntity>> observeFavorites() {
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE favorite_time > 0 AND finish_path = 0 ORDER BY update_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the paint_data table and calls the Callable again on each change. The
    // false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{
        "paint_data"}, false, new Callable<List<PaintDataEntity>>() {
      @Override
      public List<PaintDataEntity> call() throws Exception {
        // The query runs on the thread that Room's LiveData uses, so there is no
        // assertNotSuspendingTransaction call here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the cursor's row count, since each row becomes exactly one
          // entity.
          final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PaintDataEntity _item;
            _item = convertCursorToEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists rows that have any finished path or are favourited, newest update first. For example,
   * finish_path 4 with favorite_time 0 is listed, and so is finish_path 0 with favorite_time 10.
   */
  public LiveData<List<PaintDataEntity>> queryMePaintDataEntity() {
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE finish_path > 0 OR favorite_time > 0 ORDER BY update_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{
        "paint_data"}, false, new Callable<List<PaintDataEntity>>() {
      @Override
      public List<PaintDataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PaintDataEntity _item;
            _item = convertCursorToEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PaintDataEntity>> observeAll() {
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock, guess_box, unlocked, recom_info FROM paint_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{
        "paint_data"}, false, new Callable<List<PaintDataEntity>>() {
      @Override
      public List<PaintDataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PaintDataEntity _item;
            _item = convertCursorToEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PaintDataEntity> getActiveItems() {
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE finished = 1 OR (finish_path = 0 AND favorite_time <= 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaintDataEntity _item;
        _item = convertCursorToEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list with one placeholder per id, so _argCount equals the number of ids. Results
   * come back in the table's order, not the input order, and an id repeated in the input still
   * yields its row only once.
   */
  public List<PaintDataEntity> queryPaintDataEntityByIds(String... itemIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE item_id IN (");
    final int _inputSize = itemIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : itemIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaintDataEntity _item_1;
        _item_1 = convertCursorToEntity(_cursor);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Called once per row. Each column is looked up by name, so the same method serves both SELECT *
   * and the narrower select lists. A column that is absent gets index -1, its setter is skipped,
   * and the entity keeps the value its no-argument constructor gave it.
   */
  private PaintDataEntity convertCursorToEntity(final Cursor _cursor) {
    final int _cursorIndexOfItemId = _cursor.getColumnIndex("item_id");
    final int _cursorIndexOfCreateTime = _cursor.getColumnIndex("create_time");
    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndex("update_time");
    final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndex("favorite_time");
    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndex("thumb_url");
    final int _cursorIndexOfUrl = _cursor.getColumnIndex("url");
    final int _cursorIndexOfDuration = _cursor.getColumnIndex("duration");
    final int _cursorIndexOfFinished = _cursor.getColumnIndex("finished");
    final int _cursorIndexOfHintTimes = _cursor.getColumnIndex("hint_times");
    final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndex("paint_finish_times");
    final int _cursorIndexOfTotalPath = _cursor.getColumnIndex("total_path");
    final int _cursorIndexOfFinishPath = _cursor.getColumnIndex("finish_path");
    final int _cursorIndexOfPaintData = _cursor.getColumnIndex("paint_data");
    final int _cursorIndexOfSource = _cursor.getColumnIndex("source");
    final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndex("recommend_item_id");
    final int _cursorIndexOfIsLike = _cursor.getColumnIndex("is_like");
    final int _cursorIndexOfThumbSegment = _cursor.getColumnIndex("thumb_segment");
    final int _cursorIndexOfRewarded = _cursor.getColumnIndex("rewarded");
    final int _cursorIndexOfImageType = _cursor.getColumnIndex("image_type");
    final int _cursorIndexOfIsLock = _cursor.getColumnIndex("is_lock");
    final int _cursorIndexOfUnlocked = _cursor.getColumnIndex("unlocked");
    final int _cursorIndexOfGuessBox = _cursor.getColumnIndex("guess_box");
    final int _cursorIndexOfRecomInfo = _cursor.getColumnIndex("recom_info");
    final PaintDataEntity _item;
    _item = new PaintDataEntity();
    // A NULL item_id is passed on as a null string.
    if (_cursorIndexOfItemId != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfItemId);
      _item.setItemId(_tmp);
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmp_1;
      _tmp_1 = _cursor.getLong(_cursorIndexOfCreateTime);
      _item.setCreateTime(_tmp_1);
    }
    if (_cursorIndexOfUpdateTime != -1) {
      final long _tmp_2;
      _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTime);
      _item.setUpdateTime(_tmp_2);
    }
    if (_cursorIndexOfFavoriteTime != -1) {
      final long _tmp_3;
      _tmp_3 = _cursor.getLong(_cursorIndexOfFavoriteTime);
      _item.setFavoriteTime(_tmp_3);
    }
    if (_cursorIndexOfThumbUrl != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfThumbUrl);
      _item.setThumbUrl(_tmp_4);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmp_5;
      _tmp_5 = _cursor.getString(_cursorIndexOfUrl);
      _item.setUrl(_tmp_5);
    }
    if (_cursorIndexOfDuration != -1) {
      final long _tmp_6;
      _tmp_6 = _cursor.getLong(_cursorIndexOfDuration);
      _item.setDuration(_tmp_6);
    }
    // Any non-zero stored integer becomes true, so 1 and 2 both read as finished.
    if (_cursorIndexOfFinished != -1) {
      final boolean _tmp_7;
      final int _tmp_8;
      _tmp_8 = _cursor.getInt(_cursorIndexOfFinished);
      _tmp_7 = _tmp_8 != 0;
      _item.setFinished(_tmp_7);
    }
    if (_cursorIndexOfHintTimes != -1) {
      final int _tmp_9;
      _tmp_9 = _cursor.getInt(_cursorIndexOfHintTimes);
      _item.setHintTimes(_tmp_9);
    }
    if (_cursorIndexOfPaintFinishTimes != -1) {
      final int _tmp_10;
      _tmp_10 = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
      _item.setPaintFinishTimes(_tmp_10);
    }
    if (_cursorIndexOfTotalPath != -1) {
      final int _tmp_11;
      _tmp_11 = _cursor.getInt(_cursorIndexOfTotalPath);
      _item.setTotalPath(_tmp_11);
    }
    if (_cursorIndexOfFinishPath != -1) {
      final int _tmp_12;
      _tmp_12 = _cursor.getInt(_cursorIndexOfFinishPath);
      _item.setFinishPath(_tmp_12);
    }
    if (_cursorIndexOfPaintData != -1) {
      final String _tmp_14;
      _tmp_14 = _cursor.getString(_cursorIndexOfPaintData);
      // Converters.splitCsv turns the stored string back into the paint data the entity holds.
      // This column is present only in SELECT * results.
      _item.setPaintData(Converters.splitCsv(_tmp_14));
    }
    if (_cursorIndexOfSource != -1) {
      final int _tmp_15;
      _tmp_15 = _cursor.getInt(_cursorIndexOfSource);
      _item.setSource(_tmp_15);
    }
    if (_cursorIndexOfRecommendItemId != -1) {
      final String _tmp_16;
      _tmp_16 = _cursor.getString(_cursorIndexOfRecommendItemId);
      _item.setRecommendItemId(_tmp_16);
    }
    if (_cursorIndexOfIsLike != -1) {
      final boolean _tmp_17;
      final int _tmp_18;
      _tmp_18 = _cursor.getInt(_cursorIndexOfIsLike);
      _tmp_17 = _tmp_18 != 0;
      _item.setLike(_tmp_17);
    }
    if (_cursorIndexOfThumbSegment != -1) {
      final int _tmp_19;
      _tmp_19 = _cursor.getInt(_cursorIndexOfThumbSegment);
      _item.setThumbSegment(_tmp_19);
    }
    if (_cursorIndexOfRewarded != -1) {
      final boolean _tmp_20;
      final int _tmp_21;
      _tmp_21 = _cursor.getInt(_cursorIndexOfRewarded);
      _tmp_20 = _tmp_21 != 0;
      _item.setRewarded(_tmp_20);
    }
    if (_cursorIndexOfImageType != -1) {
      final String _tmp_22;
      _tmp_22 = _cursor.getString(_cursorIndexOfImageType);
      _item.setImageType(_tmp_22);
    }
    if (_cursorIndexOfIsLock != -1) {
      final boolean _tmp_23;
      final int _tmp_24;
      _tmp_24 = _cursor.getInt(_cursorIndexOfIsLock);
      _tmp_23 = _tmp_24 != 0;
      _item.setLock(_tmp_23);
    }
    if (_cursorIndexOfUnlocked != -1) {
      final boolean _tmp_25;
      final int _tmp_26;
      _tmp_26 = _cursor.getInt(_cursorIndexOfUnlocked);
      _tmp_25 = _tmp_26 != 0;
      _item.setUnlocked(_tmp_25);
    }
    if (_cursorIndexOfGuessBox != -1) {
      final boolean _tmp_27;
      final int _tmp_28;
      _tmp_28 = _cursor.getInt(_cursorIndexOfGuessBox);
      _tmp_27 = _tmp_28 != 0;
      _item.setGuessBox(_tmp_27);
    }
    if (_cursorIndexOfRecomInfo != -1) {
      final String _tmp_30;
      _tmp_30 = _cursor.getString(_cursorIndexOfRecomInfo);
      // Converters.jsonToRecomInfo rebuilds the recommendation info from the stored string.
      _item.setRecomInfo(Converters.jsonToRecomInfo(_tmp_30));
    }
    return _item;
  }
}
