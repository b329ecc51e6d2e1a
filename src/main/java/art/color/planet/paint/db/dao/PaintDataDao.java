/*
 * Room data access for paint_data. observeAll and observeFavorites return LiveData that Room
 * re-queries whenever the table changes. The other methods read a single item or the active set,
 * upsert, and update single columns by item_id. Most reads name their columns explicitly;
 * getItemWithAllFields uses SELECT * and so also returns any column outside that list.
 */
package art.color.planet.paint.db.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import art.color.planet.paint.db.entity.PaintDataEntity;

import java.util.List;

@Dao
public interface PaintDataDao {
    @Query("SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock,unlocked, recom_info FROM paint_data")
    LiveData<List<PaintDataEntity>> observeAll();

    /**
     * Favorites are rows with a positive favorite_time and finish_path 0, newest update_time
     * first.
     */
    @Query("SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, unlocked, recom_info FROM paint_data WHERE favorite_time > 0 AND finish_path = 0 ORDER BY update_time DESC")
    LiveData<List<PaintDataEntity>> observeFavorites();

    @Query("SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type, is_lock,unlocked, recom_info FROM paint_data WHERE item_id = :itemId")
    PaintDataEntity getItemById(String itemId);

    @Query("SELECT *  FROM paint_data WHERE item_id = :itemId")
    PaintDataEntity getItemWithAllFields(String itemId);

    /**
     * Keeps finished rows, plus unfinished ones with finish_path 0 that are not favorited. For
     * example, finished 0, finish_path 0 and favorite_time 5 is excluded, and so is finished 0
     * with finish_path 3.
     */
    @Query("SELECT item_id, create_time, update_time, thumb_url, url, duration, finished, hint_times, paint_finish_times, total_path, finish_path, source, recommend_item_id, is_like, thumb_segment, rewarded, favorite_time, image_type,is_lock, unlocked, recom_info FROM paint_data WHERE finished = 1 OR (finish_path = 0 AND favorite_time <= 0)")
    List<PaintDataEntity> getActiveItems();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PaintDataEntity... paintDataEntities);

    /**
     * Rows are matched by primary key; the returned int counts the rows actually updated, so 0
     * means none of the rows existed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateAll(PaintDataEntity... paintDataEntities);

    @Query("UPDATE paint_data set unlocked = 1 where item_id = :itemId ")
    void markUnlocked(@NonNull String itemId);

    /**
     * Room stores the boolean as 1 or 0.
     */
    @Query("UPDATE paint_data set is_like = :isLike where item_id = :itemId")
    void setLike(@NonNull String itemId, boolean isLike);

    /**
     * Room expands the IN list to one placeholder per id.
     */
    @Query("UPDATE paint_data set favorite_time = 0 where item_id IN (:itemIds)")
    void clearFavorites(@NonNull String... itemIds);

    @Query("UPDATE paint_data set favorite_time = 0 where item_id = :itemId")
    void clearFavorite(@NonNull String itemId);

    /**
     * Both columns get the same time, so the item moves to the top of observeFavorites as long as
     * its finish_path is 0.
     */
    @Query("UPDATE paint_data set update_time = :updateTimeMillis, favorite_time = :updateTimeMillis where item_id = :itemId")
    void updateTimeAndFavorite(long updateTimeMillis, @NonNull String itemId);
}
