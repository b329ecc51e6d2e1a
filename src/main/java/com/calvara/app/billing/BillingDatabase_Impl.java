/*
 * Implements BillingDatabase on Room's open helper: the delegate built in createOpenHelper creates
 * the purchase table on a fresh file, checks the table's shape against the expected columns, and
 * records the open database. purchaseDAO hands out one shared PurchaseDao, and clearAllTables
 * empties the table.
 */
package com.calvara.app.billing;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class BillingDatabase_Impl extends BillingDatabase {
    private volatile PurchaseDao _purchaseDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 here must match the @Database annotation; the first string is the same
        // hash written into room_master_table below, which the helper compares on open to spot
        // schema changes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // sku is the non-null text primary key; the purchase and products blobs may be
                // null, while acknowledged and valid are non-null integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`sku` TEXT NOT NULL, `purchase` BLOB, `products` BLOB, `acknowledged` INTEGER NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keeps the schema hash in a single row with fixed id 42; INSERT OR REPLACE
                // overwrites that row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c2da22a4db9c5d60e0ee494e855c5354\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `purchase`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is recorded and change tracking is started before the
                // registered callbacks see it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected purchase table, with five columns and no foreign keys or
                // indices, where the last argument is the primary-key position (1 for sku, 0
                // otherwise), and throws if the table read from the file differs in any way.
                final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(5);
                _columnsPurchase.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
                _columnsPurchase.put("purchase", new TableInfo.Column("purchase", "BLOB", false, 0));
                _columnsPurchase.put("products", new TableInfo.Column("products", "BLOB", false, 0));
                _columnsPurchase.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0));
                _columnsPurchase.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPurchase = new TableInfo("purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
                final TableInfo _existingPurchase = TableInfo.read(_db, "purchase");
                if (! _infoPurchase.equals(_existingPurchase)) {
                    throw new IllegalStateException("Migration didn't properly handle purchase(com.calvara.app.billing.PurchaseEntity).\n"
                            + " Expected:\n" + _infoPurchase + "\n"
                            + " Found:\n" + _existingPurchase);
                }
            }
        }, "c2da22a4db9c5d60e0ee494e855c5354", "01e64980c0c3b37f1cc1df7afdf5690a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // purchase is the one table whose writes are tracked for invalidation.
        return new InvalidationTracker(this, "purchase");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread because the delete, checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchase`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction is over, a full WAL checkpoint moves the deletions into the
            // main file, and VACUUM, which SQLite refuses inside a transaction, runs only if no
            // outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    PurchaseDao purchaseDAO() {
        // Lazy DAO creation: the volatile field lets callers skip the lock once it is set, and the
        // recheck under the lock keeps two threads from each making a PurchaseDaoImpl.
        if (_purchaseDAO != null) {
            return _purchaseDAO;
        } else {
            synchronized(this) {
                if(_purchaseDAO == null) {
                    _purchaseDAO = new PurchaseDaoImpl(this);
                }
                return _purchaseDAO;
            }
        }
    }
}
