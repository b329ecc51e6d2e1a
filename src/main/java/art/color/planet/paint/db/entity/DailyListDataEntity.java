/*
 * Stores one daily list row per date string in daily_data. The row holds that date's EditorArtwork
 * list in a single column, which Room can persist only through a type converter for List of
 * EditorArtwork. dateLabel is kept only in memory.
 */
package art.color.planet.paint.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import art.color.planet.paint.remote.model.EditorArtwork;

import java.io.Serializable;
import java.util.List;

/**
 * 每日更新
 */
@Entity(
    tableName = "daily_data"
)
public class DailyListDataEntity implements Serializable {


  /**
   * There is no no-arg constructor and no setter for items, so Room builds rows through this
   * constructor. Its parameter names match the date and items fields.
   */
  public DailyListDataEntity(String date, List<EditorArtwork> items) {
    this.date = date;
    this.items = items;
  }

  /**
   * 日期
   */
  @NonNull
  @PrimaryKey
  @ColumnInfo(name = "date")
  private String date;

  /**
   * This field has no setter, so the constructor is the only place it is assigned.
   */
  @ColumnInfo(name = "items")
  private List<EditorArtwork> items;

  /** The date as the daily list shows it ("Today", "Yesterday" or a formatted date); not stored. */
  @Ignore
  private String dateLabel;

  @NonNull
  public String getDate() {
    return date;
  }

  public List<EditorArtwork> getItems() {
    return items;
  }

  /**
   * Changing date changes the row's primary key, so saving afterwards writes or replaces the row
   * under the new date.
   */
  public void setDate(@NonNull String date) {
    this.date = date;
  }

  public String getDateLabel() {
    return dateLabel;
  }

  public void setDateLabel(String dateLabel) {
    this.dateLabel = dateLabel;
  }

}
