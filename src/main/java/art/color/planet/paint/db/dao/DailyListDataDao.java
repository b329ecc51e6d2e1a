/*
 * Room data access for daily_data: it lists rows by date in descending text order, upserts rows by
 * key, and clears the table.
 */
package art.color.planet.paint.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import art.color.planet.paint.db.entity.DailyListDataEntity;

import java.util.List;

@Dao
public abstract class DailyListDataDao {
    @Query("SELECT * FROM daily_data ORDER BY date DESC")
    public abstract List<DailyListDataEntity> getAllDailies();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertDailies(DailyListDataEntity... dailies);

    @Query("DELETE FROM daily_data")
    public abstract void clearAll();
}
