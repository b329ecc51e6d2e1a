/*
 * Room data access for recommend_data: it reads all rows, paged rows, rows still shown fewer than
 * three times, or one row by item_id. It upserts rows, and replaceAll clears the table and inserts
 * inside one transaction.
 */
package art.color.planet.paint.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import art.color.planet.paint.db.entity.RecommendDataEntity;

import java.util.List;

@Dao
public abstract class RecommendDataDao {
    @Query("SELECT * FROM recommend_data")
    public abstract List<RecommendDataEntity> getAll();

    @Query("SELECT * FROM recommend_data WHERE page_id > 0")
    public abstract List<RecommendDataEntity> getWithPage();

    /**
     * A row drops out once show_count reaches 3. The rest are ordered by page, then by how often
     * they were shown, then by order_id.
     */
    @Query("SELECT * FROM recommend_data WHERE page_id > 0 AND show_count < 3 ORDER BY page_id ASC, show_count ASC, order_id ASC")
    public abstract List<RecommendDataEntity> getPagedActive();

    @Query("SELECT * FROM recommend_data WHERE item_id = :itemId")
    public abstract RecommendDataEntity getByItemId(String itemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(RecommendDataEntity... recommends);

    @Query("DELETE FROM recommend_data")
    protected abstract void clearAll();

    @Transaction
    public void replaceAll(List<RecommendDataEntity> recommends) {
        // Clearing first removes rows absent from the new list, so an empty list leaves the table
        // empty. Because of @Transaction, a failed insert also rolls back the clear.
        clearAll();
        insertAll(recommends.toArray(new RecommendDataEntity[0]));
    }
}
