/*
 * Reads and writes rows of the `paint_data` table, mapping each row to a PaintDataEntity and back
 * through the Room runtime. Writes go through three kinds of objects built once in the
 * constructor: an insertion adapter, an update adapter, and four shared single-row statements.
 * Each write runs inside a database transaction that commits only if the statement finishes
 * without throwing. Reads copy cursor columns into new entities by column name; only
 * getItemWithAllFields loads the `paint_data` column. The two observe methods return LiveData that
 * re-run their query whenever the invalidation tracker reports a change to `paint_data`.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.PaintDataEntity;

/**
 * The adapter and statement fields use raw types, so passing entity arrays to insert and
 * handleMultiple is an unchecked call; this annotation hides those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class PaintDataDaoImpl implements PaintDataDao {
    /**
     * Database shared by every adapter, statement and query here; it supplies transactions,
     * cursors, the query executor for the LiveData reads and the invalidation tracker that drives
     * them.
     */
    private final RoomDatabase database;
    /**
     * Writes whole entities with INSERT OR REPLACE, binding all 22 columns; insertAll is its only
     * caller in this class.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Rewrites every column of an existing row matched by `item_id`; updateAll drives it and
     * returns the number of rows it changed.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Sets `update_time` and `favorite_time` together for one item; reused on each
     * updateTimeAndFavorite call through acquire and release.
     */
    private final SharedSQLiteStatement updateTimesStatement;
    /**
     * Zeroes `favorite_time` for one item; clearFavorites handles many ids with its own statement
     * instead, because its placeholder count varies.
     */
    private final SharedSQLiteStatement clearFavoriteStatement;
    /**
     * Sets `unlocked` to 1 for one item; nothing here sets it back to 0 except a full update or
     * replace of the entity.
     */
    private final SharedSQLiteStatement unlockStatement;
    /**
     * Writes `is_like` for one item as 1 or 0 from the boolean passed to setLike.
     */
    private final SharedSQLiteStatement likeStatement;

    /**
     * Only the SQL text for each shared statement is supplied here; the statement itself is
     * compiled when first acquired, so a typo in that SQL surfaces at the first call of its
     * method, not at construction.
     */
    public PaintDataDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PaintDataEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
                // A null item id is bound as SQL NULL rather than throwing, so the primary key
                // column's own constraint decides whether such a row is accepted.
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }
                // Times and counters are bound as longs; the int values from getters such as
                // getHintTimes widen without loss.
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
                // Booleans are stored as 1 or 0; the readers below treat any nonzero value as
                // true, so a stored 2 would still read back as true.
                _tmp = value.isFinished() ? 1 : 0;
                stmt.bindLong(8, _tmp);
                stmt.bindLong(9, value.getHintTimes());
                stmt.bindLong(10, value.getPaintFinishTimes());
                stmt.bindLong(11, value.getTotalPath());
                stmt.bindLong(12, value.getFinishPath());
                final String _tmp_1;
                // The paint data is flattened into one CSV string by the converter; if the
                // converter returns null, NULL is stored, and getItemWithAllFields reverses this
                // with splitCsv.
                _tmp_1 = Converters.joinCsv(value.getPaintData());
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                // Source and thumb segment are plain integers stored as-is, with no range checks
                // in this class.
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
                final String _tmp_6;
                // The recommendation info object is stored as a JSON string; the readers turn it
                // back with jsonToRecomInfo.
                _tmp_6 = Converters.recomInfoToJson(value.getRecomInfo());
                if (_tmp_6 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_6);
                }
            }

            @Override
            public String createQuery() {
                // The column list order must match the bind indices above, 1 through 22; adding a
                // column means adding it here, adding a placeholder and adding a bind call at the
                // same position. With OR REPLACE, an insert that collides with an existing key
                // deletes the old row and writes this one, so every column is overwritten, not
                // merged.
                return "INSERT OR REPLACE INTO `paint_data`(`item_id`,`create_time`,`update_time`,`favorite_time`,`thumb_url`,`url`,`duration`,`finished`,`hint_times`,`paint_finish_times`,`total_path`,`finish_path`,`paint_data`,`source`,`recommend_item_id`,`is_like`,`thumb_segment`,`rewarded`,`image_type`,`is_lock`,`unlocked`,`recom_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The delete adapter is built but never kept.
        new EntityDeletionOrUpdateAdapter<PaintDataEntity>(database) {
            // Binds only the key, since the DELETE below matches on `item_id` alone.
            @Override
            public void bind(SupportSQLiteStatement stmt, PaintDataEntity value) {
                if (value.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getItemId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `paint_data` WHERE `item_id` = ?";
            }
        };
        // The bind method repeats the insertion mapping for parameters 1 to 22 and adds the key as
        // parameter 23 for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PaintDataEntity>(database) {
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
                final String _tmp_6;
                _tmp_6 = Converters.recomInfoToJson(value.getRecomInfo());
                if (_tmp_6 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_6);
                }
                // The same item id is bound twice, at 1 for SET and at 23 for WHERE; for an entity
                // with id "a" the statement becomes SET `item_id` = 'a', ... WHERE `item_id` =
                // 'a', so the key itself never changes. An entity whose id matches no row changes
                // nothing and adds 0 to the total.
                if (value.getItemId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getItemId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values clash with another row's unique
                // constraint, SQLite deletes that other row instead of failing the update.
                return "UPDATE OR REPLACE `paint_data` SET `item_id` = ?,`create_time` = ?,`update_time` = ?,`favorite_time` = ?,`thumb_url` = ?,`url` = ?,`duration` = ?,`finished` = ?,`hint_times` = ?,`paint_finish_times` = ?,`total_path` = ?,`finish_path` = ?,`paint_data` = ?,`source` = ?,`recommend_item_id` = ?,`is_like` = ?,`thumb_segment` = ?,`rewarded` = ?,`image_type` = ?,`is_lock` = ?,`unlocked` = ?,`recom_info` = ? WHERE `item_id` = ?";
            }
        };
        this.updateTimesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters are update time, favorite time and item id in that order;
                // updateTimeAndFavorite binds the same time to the first two.
                final String _query = "UPDATE paint_data set update_time = ?, favorite_time = ? where item_id = ?";
                return _query;
            }
        };
        this.clearFavoriteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Setting `favorite_time` to 0 takes a row out of the `favorite_time > 0` filter
                // of observeFavorites; if it is also unfinished with `finish_path` 0, it enters
                // getActiveItems instead.
                final String _query = "UPDATE paint_data set favorite_time = 0 where item_id = ?";
                return _query;
            }
        };
        this.unlockStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A constant 1 is written, so calling this again for an already unlocked item is
                // harmless and changes the stored value only the first time.
                final String _query = "UPDATE paint_data set unlocked = 1 where item_id = ? ";
                return _query;
            }
        };
        this.likeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the like flag as 1 or 0 and parameter 2 the item id; setLike must
                // bind them in that order.
                final String _query = "UPDATE paint_data set is_like = ? where item_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void markUnlocked(String itemId) {
        // The shared statement is acquired before the transaction begins and released in the
        // finally block after it ends, so it returns to the pool even when executing throws.
        final SupportSQLiteStatement _stmt = unlockStatement.acquire();
        database.beginTransaction();
        try {
            if (itemId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemId);
            }
            // The affected row count is discarded; an id with no row updates nothing and reports
            // no error.
            _stmt.executeUpdateDelete();
            // Reached only if the update did not throw; otherwise endTransaction rolls the
            // transaction back. Ending it also lets the invalidation tracker see the change,
            // refreshing any LiveData from observeAll or observeFavorites.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            unlockStatement.release(_stmt);
        }
    }

    @Override
    public void setLike(String itemId, boolean isLike) {
        final SupportSQLiteStatement _stmt = likeStatement.acquire();
        database.beginTransaction();
        try {
            int _tmp;
            // Converts the flag to the 1 or 0 form the readers expect.
            _tmp = isLike ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            if (itemId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, itemId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            likeStatement.release(_stmt);
        }
    }

    @Override
    public void clearFavorites(String... itemIds) {
        // Builds the IN list for this call's exact number of ids, because SQL placeholders cannot
        // stand for a variable-length list.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE paint_data set favorite_time = 0 where item_id IN (");
        final int _inputSize = itemIds.length;
        // Appends one placeholder per id, comma separated; for three ids the SQL ends with
        // `item_id IN (?,?,?)`.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled on each call, since the SQL text depends on the id count
        // and cannot be shared like the fixed statements above.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Parameters are numbered from 1 in array order; a null id binds NULL, which matches no
        // row because `item_id = NULL` is never true in SQL. Duplicate ids are bound separately
        // and each still matches the same row once.
        for (String _item : itemIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding is done before the transaction; only the execute runs inside it, so a failure
        // there rolls back every id's change together.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateAll(PaintDataEntity... paintDataEntities) {
        // Starts at zero, so an empty array returns 0.
        int _total = 0;
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the update for each entity in turn and returns the
            // summed count of changed rows; all of them share this one transaction, so a throw
            // midway undoes the earlier updates too.
            _total += updateAdapter.handleMultiple(paintDataEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return _total;
    }

    @Override
    public void clearFavorite(String itemId) {
        // Single-id variant of clearFavorites that reuses the shared statement instead of
        // compiling new SQL on each call.
        final SupportSQLiteStatement _stmt = clearFavoriteStatement.acquire();
        database.beginTransaction();
        try {
            if (itemId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearFavoriteStatement.release(_stmt);
        }
    }

    @Override
    public List<PaintDataEntity> getActiveItems() {
        // Returns finished rows, plus unfinished rows with no progress (`finish_path` 0) and no
        // favorite time. For example, a row with finished 0, `finish_path` 0 and `favorite_time` 0
        // is returned; with `favorite_time` 5 it is left out; with `finish_path` 3 it is left out.
        // The `paint_data` column is not selected, so each returned entity keeps whatever
        // PaintDataEntity's constructor sets for it.
        final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, unlocked, recom_info FROM paint_data WHERE finished = 1 OR (finish_path = 0 AND favorite_time <= 0)";
        // The query takes no arguments, hence a bind count of 0; the statement is borrowed from a
        // pool and given back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are resolved once by name before the loop; getColumnIndexOrThrow
            // throws if a selected column is missing, so the SELECT list and these names must stay
            // in step.
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
            final int _cursorIndexOfHintTimes = _cursor.getColumnIndexOrThrow("hint_times");
            final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndexOrThrow("paint_finish_times");
            final int _cursorIndexOfTotalPath = _cursor.getColumnIndexOrThrow("total_path");
            final int _cursorIndexOfFinishPath = _cursor.getColumnIndexOrThrow("finish_path");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndexOrThrow("recommend_item_id");
            final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
            final int _cursorIndexOfThumbSegment = _cursor.getColumnIndexOrThrow("thumb_segment");
            final int _cursorIndexOfRewarded = _cursor.getColumnIndexOrThrow("rewarded");
            final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndexOrThrow("favorite_time");
            final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
            final int _cursorIndexOfLock = _cursor.getColumnIndexOrThrow("is_lock");
            final int _cursorIndexOfUnlocked = _cursor.getColumnIndexOrThrow("unlocked");
            final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
            // The list is sized to the row count up front; an empty result yields an empty list,
            // never null.
            final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
            // Each row becomes a new entity, filled by setters in the order of the index lookups
            // above.
            while (_cursor.moveToNext()) {
                final PaintDataEntity _item;
                _item = new PaintDataEntity();
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                _item.setItemId(_tmpItemId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _item.setThumbUrl(_tmpThumbUrl);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final boolean _tmpFinished;
                final int _tmp;
                // Integer column read back as a boolean: 0 is false, any other value true.
                _tmp = _cursor.getInt(_cursorIndexOfFinished);
                _tmpFinished = _tmp != 0;
                _item.setFinished(_tmpFinished);
                final int _tmpHintTimes;
                _tmpHintTimes = _cursor.getInt(_cursorIndexOfHintTimes);
                _item.setHintTimes(_tmpHintTimes);
                final int _tmpPaintFinishTimes;
                _tmpPaintFinishTimes = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
                _item.setPaintFinishTimes(_tmpPaintFinishTimes);
                final int _tmpTotalPath;
                _tmpTotalPath = _cursor.getInt(_cursorIndexOfTotalPath);
                _item.setTotalPath(_tmpTotalPath);
                final int _tmpFinishPath;
                _tmpFinishPath = _cursor.getInt(_cursorIndexOfFinishPath);
                _item.setFinishPath(_tmpFinishPath);
                final int _tmpSource;
                _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                _item.setSource(_tmpSource);
                final String _tmpRecommendItemId;
                _tmpRecommendItemId = _cursor.getString(_cursorIndexOfRecommendItemId);
                _item.setRecommendItemId(_tmpRecommendItemId);
                final boolean _tmpIsLike;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
                _tmpIsLike = _tmp_1 != 0;
                _item.setLike(_tmpIsLike);
                final int _tmpThumbSegment;
                _tmpThumbSegment = _cursor.getInt(_cursorIndexOfThumbSegment);
                _item.setThumbSegment(_tmpThumbSegment);
                final boolean _tmpRewarded;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRewarded);
                _tmpRewarded = _tmp_2 != 0;
                _item.setRewarded(_tmpRewarded);
                final long _tmpFavoriteTime;
                _tmpFavoriteTime = _cursor.getLong(_cursorIndexOfFavoriteTime);
                _item.setFavoriteTime(_tmpFavoriteTime);
                final String _tmpImageType;
                _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                _item.setImageType(_tmpImageType);
                final boolean _tmpLock;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfLock);
                _tmpLock = _tmp_3 != 0;
                _item.setLock(_tmpLock);
                final boolean _tmpUnlocked;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUnlocked);
                _tmpUnlocked = _tmp_4 != 0;
                _item.setUnlocked(_tmpUnlocked);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfRecomInfo);
                // The stored JSON string is handed to the converter; what a NULL or malformed
                // value produces depends on jsonToRecomInfo.
                _item.setRecomInfo(Converters.jsonToRecomInfo(_tmp_5));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the pooled query happen even if a read or
            // conversion throws partway.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(PaintDataEntity... paintDataEntities) {
        database.beginTransaction();
        try {
            // All entities are inserted in one transaction, so either every row is written or, on
            // a throw, none is.
            insertionAdapter.insert(paintDataEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<PaintDataEntity>> observeAll() {
        // Selects every row with no filter and no ORDER BY, so the list order is whatever SQLite
        // returns; as with the other list reads, `paint_data` is not loaded.
        final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock,unlocked, recom_info FROM paint_data";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The computation runs on the database's query executor, not the caller's thread, and the
        // returned LiveData holds the latest result.
        return new ComputableLiveData<List<PaintDataEntity>>(database.getQueryExecutor()) {
            // Kept in a field because addWeakObserver holds only a weak reference; without this
            // strong reference the observer could be collected and updates would stop.
            private InvalidationTracker.Observer observer;

            @Override
            protected List<PaintDataEntity> compute() {
                // The observer is registered on the first compute only, so later recomputations do
                // not register it again.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("paint_data") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the cached list stale, so compute runs again on the query
                            // executor and the LiveData gets a fresh list.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // The same pooled query object is reused on every recomputation, which is why the
                // cursor alone is closed in the finally block below and the query is released only
                // in finalize.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
                    final int _cursorIndexOfHintTimes = _cursor.getColumnIndexOrThrow("hint_times");
                    final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndexOrThrow("paint_finish_times");
                    final int _cursorIndexOfTotalPath = _cursor.getColumnIndexOrThrow("total_path");
                    final int _cursorIndexOfFinishPath = _cursor.getColumnIndexOrThrow("finish_path");
                    final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
                    final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndexOrThrow("recommend_item_id");
                    final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
                    final int _cursorIndexOfThumbSegment = _cursor.getColumnIndexOrThrow("thumb_segment");
                    final int _cursorIndexOfRewarded = _cursor.getColumnIndexOrThrow("rewarded");
                    final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndexOrThrow("favorite_time");
                    final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
                    final int _cursorIndexOfLock = _cursor.getColumnIndexOrThrow("is_lock");
                    final int _cursorIndexOfUnlocked = _cursor.getColumnIndexOrThrow("unlocked");
                    final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
                    final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PaintDataEntity _item;
                        _item = new PaintDataEntity();
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        _item.setItemId(_tmpItemId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final boolean _tmpFinished;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFinished);
                        _tmpFinished = _tmp != 0;
                        _item.setFinished(_tmpFinished);
                        final int _tmpHintTimes;
                        _tmpHintTimes = _cursor.getInt(_cursorIndexOfHintTimes);
                        _item.setHintTimes(_tmpHintTimes);
                        final int _tmpPaintFinishTimes;
                        _tmpPaintFinishTimes = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
                        _item.setPaintFinishTimes(_tmpPaintFinishTimes);
                        final int _tmpTotalPath;
                        _tmpTotalPath = _cursor.getInt(_cursorIndexOfTotalPath);
                        _item.setTotalPath(_tmpTotalPath);
                        final int _tmpFinishPath;
                        _tmpFinishPath = _cursor.getInt(_cursorIndexOfFinishPath);
                        _item.setFinishPath(_tmpFinishPath);
                        final int _tmpSource;
                        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                        _item.setSource(_tmpSource);
                        final String _tmpRecommendItemId;
                        _tmpRecommendItemId = _cursor.getString(_cursorIndexOfRecommendItemId);
                        _item.setRecommendItemId(_tmpRecommendItemId);
                        final boolean _tmpIsLike;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
                        _tmpIsLike = _tmp_1 != 0;
                        _item.setLike(_tmpIsLike);
                        final int _tmpThumbSegment;
                        _tmpThumbSegment = _cursor.getInt(_cursorIndexOfThumbSegment);
                        _item.setThumbSegment(_tmpThumbSegment);
                        final boolean _tmpRewarded;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRewarded);
                        _tmpRewarded = _tmp_2 != 0;
                        _item.setRewarded(_tmpRewarded);
                        final long _tmpFavoriteTime;
                        _tmpFavoriteTime = _cursor.getLong(_cursorIndexOfFavoriteTime);
                        _item.setFavoriteTime(_tmpFavoriteTime);
                        final String _tmpImageType;
                        _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                        _item.setImageType(_tmpImageType);
                        final boolean _tmpLock;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfLock);
                        _tmpLock = _tmp_3 != 0;
                        _item.setLock(_tmpLock);
                        final boolean _tmpUnlocked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfUnlocked);
                        _tmpUnlocked = _tmp_4 != 0;
                        _item.setUnlocked(_tmpUnlocked);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecomInfo);
                        _item.setRecomInfo(Converters.jsonToRecomInfo(_tmp_5));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Gives the pooled query back once this object is garbage collected, since it has to
            // stay valid for every invalidation-driven recompute until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<PaintDataEntity>> observeFavorites() {
        // Returns rows with a positive favorite time and `finish_path` 0, newest `update_time`
        // first. For an unfinished row with `finish_path` 0, this and getActiveItems are exact
        // complements: `favorite_time` 7 puts it here and 0 puts it there. A finished row with
        // `finish_path` 0 and a positive favorite time matches both queries.
        final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, unlocked, recom_info FROM paint_data WHERE favorite_time > 0 AND finish_path = 0 ORDER BY update_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Same refresh scheme as observeAll: the query is computed on the executor and re-run when
        // `paint_data` is invalidated.
        return new ComputableLiveData<List<PaintDataEntity>>(database.getQueryExecutor()) {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<PaintDataEntity> compute() {
                // Registered once on first compute and held in the field so the weak registration
                // stays alive.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("paint_data") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // The pooled query is kept open for re-runs; only the cursor is closed after each
                // pass.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
                    final int _cursorIndexOfHintTimes = _cursor.getColumnIndexOrThrow("hint_times");
                    final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndexOrThrow("paint_finish_times");
                    final int _cursorIndexOfTotalPath = _cursor.getColumnIndexOrThrow("total_path");
                    final int _cursorIndexOfFinishPath = _cursor.getColumnIndexOrThrow("finish_path");
                    final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
                    final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndexOrThrow("recommend_item_id");
                    final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
                    final int _cursorIndexOfThumbSegment = _cursor.getColumnIndexOrThrow("thumb_segment");
                    final int _cursorIndexOfRewarded = _cursor.getColumnIndexOrThrow("rewarded");
                    final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndexOrThrow("favorite_time");
                    final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
                    final int _cursorIndexOfLock = _cursor.getColumnIndexOrThrow("is_lock");
                    final int _cursorIndexOfUnlocked = _cursor.getColumnIndexOrThrow("unlocked");
                    final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
                    final List<PaintDataEntity> _result = new ArrayList<PaintDataEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PaintDataEntity _item;
                        _item = new PaintDataEntity();
                        final String _tmpItemId;
                        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        _item.setItemId(_tmpItemId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final boolean _tmpFinished;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFinished);
                        _tmpFinished = _tmp != 0;
                        _item.setFinished(_tmpFinished);
                        final int _tmpHintTimes;
                        _tmpHintTimes = _cursor.getInt(_cursorIndexOfHintTimes);
                        _item.setHintTimes(_tmpHintTimes);
                        final int _tmpPaintFinishTimes;
                        _tmpPaintFinishTimes = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
                        _item.setPaintFinishTimes(_tmpPaintFinishTimes);
                        final int _tmpTotalPath;
                        _tmpTotalPath = _cursor.getInt(_cursorIndexOfTotalPath);
                        _item.setTotalPath(_tmpTotalPath);
                        final int _tmpFinishPath;
                        _tmpFinishPath = _cursor.getInt(_cursorIndexOfFinishPath);
                        _item.setFinishPath(_tmpFinishPath);
                        final int _tmpSource;
                        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                        _item.setSource(_tmpSource);
                        final String _tmpRecommendItemId;
                        _tmpRecommendItemId = _cursor.getString(_cursorIndexOfRecommendItemId);
                        _item.setRecommendItemId(_tmpRecommendItemId);
                        final boolean _tmpIsLike;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
                        _tmpIsLike = _tmp_1 != 0;
                        _item.setLike(_tmpIsLike);
                        final int _tmpThumbSegment;
                        _tmpThumbSegment = _cursor.getInt(_cursorIndexOfThumbSegment);
                        _item.setThumbSegment(_tmpThumbSegment);
                        final boolean _tmpRewarded;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRewarded);
                        _tmpRewarded = _tmp_2 != 0;
                        _item.setRewarded(_tmpRewarded);
                        final long _tmpFavoriteTime;
                        _tmpFavoriteTime = _cursor.getLong(_cursorIndexOfFavoriteTime);
                        _item.setFavoriteTime(_tmpFavoriteTime);
                        final String _tmpImageType;
                        _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                        _item.setImageType(_tmpImageType);
                        final boolean _tmpLock;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfLock);
                        _tmpLock = _tmp_3 != 0;
                        _item.setLock(_tmpLock);
                        final boolean _tmpUnlocked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfUnlocked);
                        _tmpUnlocked = _tmp_4 != 0;
                        _item.setUnlocked(_tmpUnlocked);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfRecomInfo);
                        _item.setRecomInfo(Converters.jsonToRecomInfo(_tmp_5));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released here rather than after each compute, because every
            // invalidation re-runs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public PaintDataEntity getItemById(String itemId) {
        // Looks up a single row by key; `paint_data` is left out of the SELECT, so callers that
        // need it must use getItemWithAllFields.
        final String _sql = "SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock,unlocked, recom_info FROM paint_data WHERE item_id = ?";
        // One argument, the item id; a null id binds NULL, which matches no row, so the method
        // returns null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
            final int _cursorIndexOfHintTimes = _cursor.getColumnIndexOrThrow("hint_times");
            final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndexOrThrow("paint_finish_times");
            final int _cursorIndexOfTotalPath = _cursor.getColumnIndexOrThrow("total_path");
            final int _cursorIndexOfFinishPath = _cursor.getColumnIndexOrThrow("finish_path");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndexOrThrow("recommend_item_id");
            final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
            final int _cursorIndexOfThumbSegment = _cursor.getColumnIndexOrThrow("thumb_segment");
            final int _cursorIndexOfRewarded = _cursor.getColumnIndexOrThrow("rewarded");
            final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndexOrThrow("favorite_time");
            final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
            final int _cursorIndexOfLock = _cursor.getColumnIndexOrThrow("is_lock");
            final int _cursorIndexOfUnlocked = _cursor.getColumnIndexOrThrow("unlocked");
            final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
            final PaintDataEntity _result;
            // Only the first row is read; if the query returns nothing the method returns null
            // instead of throwing, so callers must check for it.
            if (_cursor.moveToFirst()) {
                _result = new PaintDataEntity();
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                _result.setItemId(_tmpItemId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _result.setThumbUrl(_tmpThumbUrl);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final boolean _tmpFinished;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFinished);
                _tmpFinished = _tmp != 0;
                _result.setFinished(_tmpFinished);
                final int _tmpHintTimes;
                _tmpHintTimes = _cursor.getInt(_cursorIndexOfHintTimes);
                _result.setHintTimes(_tmpHintTimes);
                final int _tmpPaintFinishTimes;
                _tmpPaintFinishTimes = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
                _result.setPaintFinishTimes(_tmpPaintFinishTimes);
                final int _tmpTotalPath;
                _tmpTotalPath = _cursor.getInt(_cursorIndexOfTotalPath);
                _result.setTotalPath(_tmpTotalPath);
                final int _tmpFinishPath;
                _tmpFinishPath = _cursor.getInt(_cursorIndexOfFinishPath);
                _result.setFinishPath(_tmpFinishPath);
                final int _tmpSource;
                _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                _result.setSource(_tmpSource);
                final String _tmpRecommendItemId;
                _tmpRecommendItemId = _cursor.getString(_cursorIndexOfRecommendItemId);
                _result.setRecommendItemId(_tmpRecommendItemId);
                final boolean _tmpIsLike;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
                _tmpIsLike = _tmp_1 != 0;
                _result.setLike(_tmpIsLike);
                final int _tmpThumbSegment;
                _tmpThumbSegment = _cursor.getInt(_cursorIndexOfThumbSegment);
                _result.setThumbSegment(_tmpThumbSegment);
                final boolean _tmpRewarded;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRewarded);
                _tmpRewarded = _tmp_2 != 0;
                _result.setRewarded(_tmpRewarded);
                final long _tmpFavoriteTime;
                _tmpFavoriteTime = _cursor.getLong(_cursorIndexOfFavoriteTime);
                _result.setFavoriteTime(_tmpFavoriteTime);
                final String _tmpImageType;
                _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                _result.setImageType(_tmpImageType);
                final boolean _tmpLock;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfLock);
                _tmpLock = _tmp_3 != 0;
                _result.setLock(_tmpLock);
                final boolean _tmpUnlocked;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfUnlocked);
                _tmpUnlocked = _tmp_4 != 0;
                _result.setUnlocked(_tmpUnlocked);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfRecomInfo);
                _result.setRecomInfo(Converters.jsonToRecomInfo(_tmp_5));
            } else {
                _result = null;
            }
            // Cursor and query are released in the finally block below, after the return value is
            // already fixed.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateTimeAndFavorite(long updateTime, String itemId) {
        final SupportSQLiteStatement _stmt = updateTimesStatement.acquire();
        database.beginTransaction();
        try {
            // The same time goes into both `update_time` and `favorite_time`; calling this with
            // 1000 sets both to 1000, which makes the row pass the `favorite_time > 0` test of
            // observeFavorites when its `finish_path` is 0.
            _stmt.bindLong(1, updateTime);
            _stmt.bindLong(2, updateTime);
            if (itemId == null) {
                _stmt.bindNull(3);
            } else {
                // A null id binds NULL and so updates no row.
                _stmt.bindString(3, itemId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // Rolls back unless setTransactionSuccessful was reached, then returns the shared
            // statement for the next call.
            database.endTransaction();
            updateTimesStatement.release(_stmt);
        }
    }

    @Override
    public PaintDataEntity getItemWithAllFields(String itemId) {
        // Selects every column, including `paint_data`, which the other reads here skip; columns
        // are then found by name, so their order in the table does not matter.
        final String _sql = "SELECT *  FROM paint_data WHERE item_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (itemId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfFavoriteTime = _cursor.getColumnIndexOrThrow("favorite_time");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
            final int _cursorIndexOfHintTimes = _cursor.getColumnIndexOrThrow("hint_times");
            final int _cursorIndexOfPaintFinishTimes = _cursor.getColumnIndexOrThrow("paint_finish_times");
            final int _cursorIndexOfTotalPath = _cursor.getColumnIndexOrThrow("total_path");
            final int _cursorIndexOfFinishPath = _cursor.getColumnIndexOrThrow("finish_path");
            // This lookup is the only one that needs `paint_data` to exist, so the method fails
            // with an exception on a table without that column.
            final int _cursorIndexOfPaintData = _cursor.getColumnIndexOrThrow("paint_data");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfRecommendItemId = _cursor.getColumnIndexOrThrow("recommend_item_id");
            final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("is_like");
            final int _cursorIndexOfThumbSegment = _cursor.getColumnIndexOrThrow("thumb_segment");
            final int _cursorIndexOfRewarded = _cursor.getColumnIndexOrThrow("rewarded");
            final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
            final int _cursorIndexOfLock = _cursor.getColumnIndexOrThrow("is_lock");
            final int _cursorIndexOfUnlocked = _cursor.getColumnIndexOrThrow("unlocked");
            final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
            final PaintDataEntity _result;
            // Reads only the first matching row; with no match the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new PaintDataEntity();
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                _result.setItemId(_tmpItemId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpFavoriteTime;
                _tmpFavoriteTime = _cursor.getLong(_cursorIndexOfFavoriteTime);
                _result.setFavoriteTime(_tmpFavoriteTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _result.setThumbUrl(_tmpThumbUrl);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final boolean _tmpFinished;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFinished);
                _tmpFinished = _tmp != 0;
                _result.setFinished(_tmpFinished);
                final int _tmpHintTimes;
                _tmpHintTimes = _cursor.getInt(_cursorIndexOfHintTimes);
                _result.setHintTimes(_tmpHintTimes);
                final int _tmpPaintFinishTimes;
                _tmpPaintFinishTimes = _cursor.getInt(_cursorIndexOfPaintFinishTimes);
                _result.setPaintFinishTimes(_tmpPaintFinishTimes);
                final int _tmpTotalPath;
                _tmpTotalPath = _cursor.getInt(_cursorIndexOfTotalPath);
                _result.setTotalPath(_tmpTotalPath);
                final int _tmpFinishPath;
                _tmpFinishPath = _cursor.getInt(_cursorIndexOfFinishPath);
                _result.setFinishPath(_tmpFinishPath);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaintData);
                // Reverses the joinCsv step used by the adapters, turning the stored CSV string
                // back into the paint data value; handling of NULL is left to splitCsv.
                _result.setPaintData(Converters.splitCsv(_tmp_1));
                final int _tmpSource;
                _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                _result.setSource(_tmpSource);
                final String _tmpRecommendItemId;
                _tmpRecommendItemId = _cursor.getString(_cursorIndexOfRecommendItemId);
                _result.setRecommendItemId(_tmpRecommendItemId);
                final boolean _tmpIsLike;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
                _tmpIsLike = _tmp_2 != 0;
                _result.setLike(_tmpIsLike);
                final int _tmpThumbSegment;
                _tmpThumbSegment = _cursor.getInt(_cursorIndexOfThumbSegment);
                _result.setThumbSegment(_tmpThumbSegment);
                final boolean _tmpRewarded;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfRewarded);
                _tmpRewarded = _tmp_3 != 0;
                _result.setRewarded(_tmpRewarded);
                final String _tmpImageType;
                _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                _result.setImageType(_tmpImageType);
                final boolean _tmpLock;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfLock);
                _tmpLock = _tmp_4 != 0;
                _result.setLock(_tmpLock);
                final boolean _tmpUnlocked;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfUnlocked);
                _tmpUnlocked = _tmp_5 != 0;
                _result.setUnlocked(_tmpUnlocked);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfRecomInfo);
                // Same JSON conversion as the other reads, so every read method returns
                // recommendation info the same way.
                _result.setRecomInfo(Converters.jsonToRecomInfo(_tmp_6));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query returned even if a conversion above
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
