/*
 * Maps PaintDataEntity objects to and from the paint_data table of a Room database. Writes use
 * three kinds of statement: adapters that bind all 23 columns for whole-row inserts or updates,
 * shared prepared statements reused for single-column updates, and a statement compiled per call
 * when the number of ids varies. Each write runs inside its own transaction on __db. Reads bind
 * their arguments into a RoomSQLiteQuery and turn each cursor row into an entity through one
 * converter that fills only the columns the query selected, so a partial select leaves some fields
 * at their defaults. Two reads return LiveData that reruns its query whenever paint_data changes.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.PaintDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PaintDaoImpl implements PaintDataDao {
  /**
   * Database that supplies the transactions, compiled statements, query executor and invalidation
   * tracker that every method here uses.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 23 columns of an entity to the INSERT OR REPLACE statement; positions 1 to 23 follow
   * the column list in its query.
   */
  private final EntityInsertionAdapter<PaintDataEntity> __insertionAdapterOfPaintDataEntity;

  /**
   * Binds an entity to the whole-row UPDATE OR REPLACE, matched by item_id; used only by
   * updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<PaintDataEntity> __updateAdapterOfPaintDataEntity;

  /**
   * Shared statement for updateTimeAndFavorite, acquired and released around each call so the
   * compiled SQL is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimes;

  /**
   * Shared statement that sets favorite_time to 0 for one item; used by clearFavorite.
   */
  private final SharedSQLiteStatement __preparedStmtOfclearFavorite;

  /**
   * Shared statement that sets unlocked to 1 for one item; used by markUnlocked.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnlock;

  /**
   * Shared statement that writes is_like for one item; used by setLike.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLike;

  public PaintDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaintDataEntity = new EntityInsertionAdapter<PaintDataEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique or primary key is removed and the new
        // row written, so the insert overwrites the old values instead of failing.
        return "INSERT OR REPLACE INTO `paint_data`(`item_id`,`create_time`,`update_time`,`favorite_time`,`thumb_url`,`url`,`duration`,`finished`,`hint_times`,`paint_finish_times`,`total_path`,`finish_path`,`paint_data`,`source`,`recommend_item_id`,`is_like`,`thumb_segment`,`rewarded`,`image_type`,`is_lock`,`unlocked`,`guess_box`,`recom_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
        // Nullable string columns are written as SQL NULL instead of being passed to bindString;
        // primitive columns are bound directly.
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
        // Booleans are stored as 1 or 0; the cursor converter reads any non-zero value back as
        // true.
        _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getHintTimes());
        stmt.bindLong(10, value.getPaintFinishTimes());
        stmt.bindLong(11, value.getTotalPath());
        stmt.bindLong(12, value.getFinishPath());
        final String _tmp_1;
        // The paint data is stored as the string from Converters.joinCsv, with a null result
        // written as SQL NULL; the cursor converter reverses it through Converters.splitCsv.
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
        // recomInfo is stored as the string from Converters.recomInfoToJson and read back with
        // Converters.jsonToRecomInfo.
        _tmp_7 = Converters.recomInfoToJson(value.getRecomInfo());
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_7);
        }
      }
    };
    // The delete adapter is built but never kept or used.
    new EntityDeletionOrUpdateAdapter<PaintDataEntity>(__db) {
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
    this.__updateAdapterOfPaintDataEntity = new EntityDeletionOrUpdateAdapter<PaintDataEntity>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values collide with another row's unique key, that
        // other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `paint_data` SET `item_id` = ?,`create_time` = ?,`update_time` = ?,`favorite_time` = ?,`thumb_url` = ?,`url` = ?,`duration` = ?,`finished` = ?,`hint_times` = ?,`paint_finish_times` = ?,`total_path` = ?,`finish_path` = ?,`paint_data` = ?,`source` = ?,`recommend_item_id` = ?,`is_like` = ?,`thumb_segment` = ?,`rewarded` = ?,`image_type` = ?,`is_lock` = ?,`unlocked` = ?,`guess_box` = ?,`recom_info` = ? WHERE `item_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
        // Positions 1 to 23 are bound exactly as in the insertion adapter; only position 24, the
        // WHERE key, is extra.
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
        // item_id is bound a second time for the WHERE clause from the same getter, so the row is
        // found by the entity's item_id and the SET writes back that same value; an entity whose
        // item_id differs targets a different row rather than renaming one.
        if (value.getItemId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getItemId());
        }
      }
    };
    this.__preparedStmtOfUpdateTimes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both update_time and favorite_time receive the same bound value; see
        // updateTimeAndFavorite.
        final String _query = "UPDATE paint_data set update_time = ?, favorite_time = ? where item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfclearFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Zero is the value the favorite queries treat as not a favorite.
        // observeFavorites needs favorite_time above 0, and getActiveItems accepts
        // 0 or below.
        final String _query = "UPDATE paint_data set favorite_time = 0 where item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUnlock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only ever sets unlocked to 1; within this class, only a full-row insert or update can
        // write 0 back.
        final String _query = "UPDATE paint_data set unlocked = 1 where item_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // is_like takes the 1 or 0 that setLike binds.
        final String _query = "UPDATE paint_data set is_like = ? where item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PaintDataEntity... paints) {
    // The adapter inserts each entity in turn; endTransaction rolls back unless
    // setTransactionSuccessful was reached, so the batch is all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaintDataEntity.insert(paints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final PaintDataEntity... paints) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity and sums the affected rows, so an entity
      // with no matching item_id adds 0; three entities of which one is missing return 2.
      _total +=__updateAdapterOfPaintDataEntity.handleMultiple(paints);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction ends after the count has been
      // taken.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimeAndFavorite(final long time, final String id) {
    // acquire hands out the shared compiled statement; it is released in finally after
    // endTransaction, so a failed update still returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimes.acquire();
    int _argIndex = 1;
    // The one time argument goes to both columns: with time 500 the row gets update_time 500 and
    // favorite_time 500, which is above 0, so unless finished is set it leaves getActiveItems and,
    // while finish_path is 0, shows up in observeFavorites.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 3;
    // A null id binds SQL NULL, and item_id = NULL matches no row, so the call then changes
    // nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimes.release(_stmt);
    }
  }

  @Override
  public void clearFavorite(final String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfclearFavorite.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows changed, but the count is dropped, so callers
      // cannot tell a missing id from a cleared one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfclearFavorite.release(_stmt);
    }
  }

  @Override
  public void clearFavorites(final String... ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the number of placeholders depends on ids.length; three
    // ids give IN (?,?,?). A shared statement can't serve a varying argument count.
    _stringBuilder.append("UPDATE paint_data set favorite_time = 0 where item_id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in array order; a null id becomes NULL and matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // One statement clears every listed row within a single transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markUnlocked(final String item) {
    // Follows the same acquire, bind, transaction, release order as updateTimeAndFavorite.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlock.acquire();
    int _argIndex = 1;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlock.release(_stmt);
    }
  }

  @Override
  public void setLike(final String item, final boolean like) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLike.acquire();
    int _argIndex = 1;
    // like is stored as 1 or 0, matching the boolean binding in the adapters.
    final int _tmp = like ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLike.release(_stmt);
    }
  }

  @Override
  public PaintDataEntity getItemById(final String id) {
    // Reads every column except paint_data, so the converter skips that field and the returned
    // entity keeps the PaintDataEntity default for it. Use getItemWithAllFields when the stored paint data is
    // needed.
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs synchronously on the calling thread and returns a cursor that must be closed,
    // done in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final PaintDataEntity _result;
      // Only the first matching row is read; with no match the method returns null rather than an
      // empty entity.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_PaintDataEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PaintDataEntity getItemWithAllFields(final String id) {
    // SELECT * includes paint_data, so the converter finds that column and fills it, unlike
    // getItemById.
    final String _sql = "SELECT *  FROM paint_data WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final PaintDataEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_PaintDataEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PaintDataEntity> getActiveItems() {
    // Returns rows with finished set, plus rows whose finish_path is 0 and whose favorite_time is
    // 0 or below. Favorites with finish_path 0 are left to observeFavorites.
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE finished = 1 OR (finish_path = 0 AND favorite_time <= 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count; when nothing matches it comes back empty, never
      // null.
      final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaintDataEntity _item;
        _item = __entityCursorConverter_PaintDataEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PaintDataEntity>> observeAll() {
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock, guess_box, unlocked, recom_info FROM paint_data";
    // The statement is acquired once and reused by every recomputation, so it is released only in
    // finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<PaintDataEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PaintDataEntity> compute() {
        // The observer is created on the first compute; the null check keeps later recomputations
        // from registering it again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("paint_data") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate marks the data stale and schedules compute again, so observers get a
              // fresh list after any change to paint_data.
              invalidate();
            }
          };
          // The tracker holds the observer weakly; the _observer field keeps the strong reference
          // for as long as this ComputableLiveData lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute reads the whole table again and builds a new list; nothing is compared with
        // the previous result.
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PaintDataEntity _item;
            _item = __entityCursorConverter_PaintDataEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay usable for the next compute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<PaintDataEntity>> observeFavorites() {
    // Picks the rows that the second branch of getActiveItems leaves out: favorite_time above
    // 0 and finish_path still 0, most recently updated first.
    final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, guess_box, unlocked, recom_info FROM paint_data WHERE favorite_time > 0 AND finish_path = 0 ORDER BY update_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same lazy observer registration and statement reuse as observeAll; only the SQL and its
    // filter and order differ.
    return new ComputableLiveData<List<PaintDataEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PaintDataEntity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("paint_data") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PaintDataEntity _item;
            _item = __entityCursorConverter_PaintDataEntity(_cursor);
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
    }.getLiveData();
  }

  private PaintDataEntity __entityCursorConverter_PaintDataEntity(
      final Cursor cursor) {
    // Columns are looked up by name, and getColumnIndex gives -1 for any column the query did not
    // select. Each field below is set only when its index is not -1, so a partial SELECT such as
    // getItemById's leaves the skipped fields at the values new PaintDataEntity() starts with.
    final int _cursorIndexOfItemId = cursor.getColumnIndex("item_id");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("create_time");
    final int _cursorIndexOfUpdateTime = cursor.getColumnIndex("update_time");
    final int _cursorIndexOfThumbUrl = cursor.getColumnIndex("thumb_url");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfFinished = cursor.getColumnIndex("finished");
    final int _cursorIndexOfHintTimes = cursor.getColumnIndex("hint_times");
    final int _cursorIndexOfPaintFinishTimes = cursor.getColumnIndex("paint_finish_times");
    final int _cursorIndexOfTotalPath = cursor.getColumnIndex("total_path");
    final int _cursorIndexOfFinishPath = cursor.getColumnIndex("finish_path");
    final int _cursorIndexOfPaintData = cursor.getColumnIndex("paint_data");
    final int _cursorIndexOfSource = cursor.getColumnIndex("source");
    final int _cursorIndexOfRecommendItemId = cursor.getColumnIndex("recommend_item_id");
    final int _cursorIndexOfLike = cursor.getColumnIndex("is_like");
    final int _cursorIndexOfThumbSegment = cursor.getColumnIndex("thumb_segment");
    final int _cursorIndexOfRewarded = cursor.getColumnIndex("rewarded");
    final int _cursorIndexOfFavoriteTime = cursor.getColumnIndex("favorite_time");
    final int _cursorIndexOfImageType = cursor.getColumnIndex("image_type");
    final int _cursorIndexOfLock = cursor.getColumnIndex("is_lock");
    final int _cursorIndexOfUnlocked = cursor.getColumnIndex("unlocked");
    final int _cursorIndexOfGuessBox = cursor.getColumnIndex("guess_box");
    final int _cursorIndexOfRecomInfo = cursor.getColumnIndex("recom_info");
    final PaintDataEntity _entity = new PaintDataEntity();
    if (_cursorIndexOfItemId != -1) {
      final String _tmpItemId;
      _tmpItemId = cursor.getString(_cursorIndexOfItemId);
      _entity.setItemId(_tmpItemId);
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _entity.setCreateTime(_tmpCreateTime);
    }
    if (_cursorIndexOfUpdateTime != -1) {
      final long _tmpUpdateTime;
      _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
      _entity.setUpdateTime(_tmpUpdateTime);
    }
    if (_cursorIndexOfFavoriteTime != -1) {
      final long _tmpFavoriteTime;
      _tmpFavoriteTime = cursor.getLong(_cursorIndexOfFavoriteTime);
      _entity.setFavoriteTime(_tmpFavoriteTime);
    }
    if (_cursorIndexOfThumbUrl != -1) {
      final String _tmpThumbUrl;
      _tmpThumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
      _entity.setThumbUrl(_tmpThumbUrl);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      _entity.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfDuration != -1) {
      final long _tmpDuration;
      _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
      _entity.setDuration(_tmpDuration);
    }
    if (_cursorIndexOfFinished != -1) {
      final boolean _tmpFinished;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfFinished);
      // Any non-zero integer reads as true: a stored 2 gives true and 0 gives false.
      _tmpFinished = _tmp != 0;
      _entity.setFinished(_tmpFinished);
    }
    if (_cursorIndexOfHintTimes != -1) {
      final int _tmpHintTimes;
      _tmpHintTimes = cursor.getInt(_cursorIndexOfHintTimes);
      _entity.setHintTimes(_tmpHintTimes);
    }
    if (_cursorIndexOfPaintFinishTimes != -1) {
      final int _tmpPaintFinishTimes;
      _tmpPaintFinishTimes = cursor.getInt(_cursorIndexOfPaintFinishTimes);
      _entity.setPaintFinishTimes(_tmpPaintFinishTimes);
    }
    if (_cursorIndexOfTotalPath != -1) {
      final int _tmpTotalPath;
      _tmpTotalPath = cursor.getInt(_cursorIndexOfTotalPath);
      _entity.setTotalPath(_tmpTotalPath);
    }
    if (_cursorIndexOfFinishPath != -1) {
      final int _tmpFinishPath;
      _tmpFinishPath = cursor.getInt(_cursorIndexOfFinishPath);
      _entity.setFinishPath(_tmpFinishPath);
    }
    if (_cursorIndexOfPaintData != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfPaintData);
      // The stored string goes to Converters.splitCsv as is, including null when the column holds
      // SQL NULL.
      _entity.setPaintData(Converters.splitCsv(_tmp_1));
    }
    if (_cursorIndexOfSource != -1) {
      final int _tmpSource;
      _tmpSource = cursor.getInt(_cursorIndexOfSource);
      _entity.setSource(_tmpSource);
    }
    if (_cursorIndexOfRecommendItemId != -1) {
      final String _tmpRecommendItemId;
      _tmpRecommendItemId = cursor.getString(_cursorIndexOfRecommendItemId);
      _entity.setRecommendItemId(_tmpRecommendItemId);
    }
    if (_cursorIndexOfLike != -1) {
      final boolean _tmpLike;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfLike);
      _tmpLike = _tmp_2 != 0;
      _entity.setLike(_tmpLike);
    }
    if (_cursorIndexOfThumbSegment != -1) {
      final int _tmpThumbSegment;
      _tmpThumbSegment = cursor.getInt(_cursorIndexOfThumbSegment);
      _entity.setThumbSegment(_tmpThumbSegment);
    }
    if (_cursorIndexOfRewarded != -1) {
      final boolean _tmpRewarded;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfRewarded);
      _tmpRewarded = _tmp_3 != 0;
      _entity.setRewarded(_tmpRewarded);
    }
    if (_cursorIndexOfImageType != -1) {
      final String _tmpImageType;
      _tmpImageType = cursor.getString(_cursorIndexOfImageType);
      _entity.setImageType(_tmpImageType);
    }
    if (_cursorIndexOfLock != -1) {
      final boolean _tmpLock;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfLock);
      _tmpLock = _tmp_4 != 0;
      _entity.setLock(_tmpLock);
    }
    if (_cursorIndexOfUnlocked != -1) {
      final boolean _tmpUnlocked;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfUnlocked);
      _tmpUnlocked = _tmp_5 != 0;
      _entity.setUnlocked(_tmpUnlocked);
    }
    if (_cursorIndexOfGuessBox != -1) {
      final boolean _tmpGuessBox;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfGuessBox);
      _tmpGuessBox = _tmp_6 != 0;
      _entity.setGuessBox(_tmpGuessBox);
    }
    if (_cursorIndexOfRecomInfo != -1) {
      final String _tmp_7;
      _tmp_7 = cursor.getString(_cursorIndexOfRecomInfo);
      // The stored string, null for SQL NULL, is handed to Converters.jsonToRecomInfo.
      _entity.setRecomInfo(Converters.jsonToRecomInfo(_tmp_7));
    }
    return _entity;
  }
}
