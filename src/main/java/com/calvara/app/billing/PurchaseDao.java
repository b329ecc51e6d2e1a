/*
 * Room data-access contract for the purchase table: insert, delete and list stored purchase
 * entities.
 */
package com.calvara.app.billing;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
abstract class PurchaseDao {
    /**
     * A row whose sku primary key already exists is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(PurchaseEntity purchase);

    @Delete
    abstract void delete(PurchaseEntity purchase);

    @Query("SELECT * FROM purchase")
    abstract List<PurchaseEntity> getAll();
}
