/*
 * Binds ChannelDataEntity fields to SQL for channel_data and maps cursor rows back, turning the
 * channel payload into JSON through Converters. Every write opens its own database transaction.
 * replaceAll wraps the inherited clear-then-insert in one more transaction, so the nested clearAll
 * and insertChannels transactions commit together or roll back together. Shared statements are
 * acquired per call and released in finally so that they can be reused.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.remote.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ChannelDataDaoImpl extends ChannelDataDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement; the positions bound below must follow the column
     * order of that statement.
     */
    private final EntityInsertionAdapter<ChannelDataEntity> __insertionAdapterOfChannelDataEntity;

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelId;

    public ChannelDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannelDataEntity = new EntityInsertionAdapter<ChannelDataEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `channel_data`(`channel_id`,`channel_data`,`data_version_code`,`cursor`,`order_id`,`request_date`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelDataEntity entity) {
                if (entity.getChannelId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getChannelId());
                }
                // The payload is stored as JSON text; a null payload becomes the text null, not
                // SQL NULL.
                String _tmp = Converters.channelPayloadToJson(entity.getChannelData());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // Columns 3 to 5 are bound as numbers with no null branch.
                stmt.bindLong(3, entity.getDataVersionCode());
                stmt.bindLong(4, entity.getCursor());
                stmt.bindLong(5, entity.getOrderId());
                if (entity.getRequestDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getRequestDate());
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM channel_data";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByChannelId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM channel_data WHERE channel_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertChannels(final ChannelDataEntity... channels) {
        // If any entity fails to bind, setTransactionSuccessful is skipped and endTransaction
        // rolls back the rows already inserted in this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannelDataEntity.insert(channels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<ChannelDataEntity> channels) {
        // This outer transaction makes the inner clear and insert transactions nest, so a failure
        // while inserting also undoes the clear.
        __db.beginTransaction();
        try {
            super.replaceAll(channels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void clearAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released only after the transaction ends, returning it to the
            // shared slot for the next call.
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public void deleteByChannelId(final String channelId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelId.acquire();
        __db.beginTransaction();
        try {
            // A null id binds NULL, and channel_id = NULL matches no row in SQL, so nothing is
            // deleted.
            if (channelId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, channelId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByChannelId.release(_stmt);
        }
    }

    @Override
    public List<ChannelDataEntity> getAllChannels() {
        final String _sql = "SELECT * FROM channel_data ORDER BY order_id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once before the loop; a renamed column throws here
            // instead of silently reading the wrong data.
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfChannelData = _cursor.getColumnIndexOrThrow("channel_data");
            final int _cursorIndexOfDataVersionCode = _cursor.getColumnIndexOrThrow("data_version_code");
            final int _cursorIndexOfCursor = _cursor.getColumnIndexOrThrow("cursor");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
            final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("request_date");
            final List<ChannelDataEntity> _result = new ArrayList<ChannelDataEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChannelDataEntity _item;
                _item = new ChannelDataEntity();
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                _item.setChannelId(_tmpChannelId);
                final ChannelItem _tmpChannelData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfChannelData);
                // A malformed payload throws from the converter, which aborts the whole read; the
                // finally block still closes the cursor.
                _tmpChannelData = Converters.jsonToChannelPayload(_tmp);
                _item.setChannelData(_tmpChannelData);
                final long _tmpDataVersionCode;
                _tmpDataVersionCode = _cursor.getLong(_cursorIndexOfDataVersionCode);
                _item.setDataVersionCode(_tmpDataVersionCode);
                final long _tmpCursor;
                _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
                _item.setCursor(_tmpCursor);
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final String _tmpRequestDate;
                _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
                _item.setRequestDate(_tmpRequestDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
