/*
 * Maps DailyListDataEntity to daily_data rows, storing its artwork list as one JSON text column
 * through Converters. Inserts and clears each run in their own transaction. Reads tolerate bad
 * JSON: the converter yields null items instead of throwing, so one damaged row does not abort the
 * list.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.DailyListDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DailyListDataDaoImpl extends DailyListDataDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement, so a row with an existing key overwrites that row.
     */
    private final EntityInsertionAdapter<DailyListDataEntity> __insertionAdapterOfDailyListDataEntity;

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public DailyListDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDailyListDataEntity = new EntityInsertionAdapter<DailyListDataEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `daily_data`(`date`,`items`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DailyListDataEntity entity) {
                if (entity.getDate() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getDate());
                }
                // A null or empty list is stored as an empty string, not SQL NULL, and so reads
                // back as null items.
                String _tmp = Converters.itemsToJson(entity.getItems());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM daily_data";
                return _query;
            }
        };
    }

    @Override
    public void insertDailies(final DailyListDataEntity... dailies) {
        // The whole batch commits together; a failure on any entity rolls back the earlier rows of
        // the same call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDailyListDataEntity.insert(dailies);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        // The shared DELETE statement is reused between calls and released in finally after the
        // transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public List<DailyListDataEntity> getAllDailies() {
        final String _sql = "SELECT * FROM daily_data ORDER BY date DESC";
        // The query has no parameters, so zero arguments are acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
            final List<DailyListDataEntity> _result = new ArrayList<DailyListDataEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DailyListDataEntity _item;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final List<EditorArtwork> _tmpItems;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfItems);
                // Empty or unparsable text gives null items here rather than an exception; for
                // example, a row written from an empty list comes back with null items.
                _tmpItems = Converters.jsonToItems(_tmp);
                // The entity is built through its two-argument constructor, after both columns
                // have been read.
                _item = new DailyListDataEntity(_tmpDate,_tmpItems);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
