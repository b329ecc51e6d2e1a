/*
 * Stores list entries in paint_list_data with a composite primary key of item_id and channel_id,
 * so the same artwork can have one row in each channel it appears in. A row is normally built from
 * an EditorArtwork plus a channel id, copying its URLs, thumbnails, new flag, image type, lock
 * flag and recommendation info. Room builds rows through the no-arg constructor and writes fields
 * through setters or, for the public recomInfo, directly. The customThumbnails list and recomInfo
 * are stored through type converters for their types.
 */
package art.color.planet.paint.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRecommendInfo;

import java.util.List;

/**
 * 图片列表数据持久化到本地
 */
@Entity(
    tableName = "paint_list_data",
    primaryKeys = {"item_id", "channel_id"}
)
public class PaintDataEntity2 {

  // Together with channel_id this forms the key, so neither part may be null.
  @NonNull
  @ColumnInfo(name = "item_id")
  private String itemId;

  /**
   * 栏目
   */
  @NonNull
  @ColumnInfo(name = "channel_id")
  private String channelId;

  @ColumnInfo(name = "url")
  private String url;

  @ColumnInfo(name = "thumb_url")
  private String thumbUrl;

  @ColumnInfo(name = "is_new")
  private int isNew;

  @ColumnInfo(name = "custom_thumbnails")
  private List<String> customThumbnails;

  /**
   * 图片类型
   */
  @ColumnInfo(name = "image_type")
  private String imageType;

  /**
   * 是否锁住
   */
  @ColumnInfo(name = "is_lock")
  private boolean isLock;

  // Public and without a setter, so Room and callers assign it directly.
  @ColumnInfo(name = "recom_info")
  public PaintRecommendInfo recomInfo;

  // Room creates entities through this constructor, because the other one is marked @Ignore.
  public PaintDataEntity2() {
  }

  // Copies the artwork's fields and tags the row with channelId. A null itemData throws
  // NullPointerException on the first field read.
  @Ignore
  public PaintDataEntity2(@NonNull EditorArtwork itemData, @NonNull String channelId) {
    this.itemId = itemData.itemId;
    this.url = itemData.url;
    this.thumbUrl = itemData.thumbUrl;
    // The artwork's thumbnail list is shared by reference, not copied.
    this.customThumbnails = itemData.customThumbnails;
    this.isNew = itemData.isNew;
    this.channelId = channelId;
    this.imageType = itemData.imageType;
    this.isLock = itemData.isLock;
    this.recomInfo = itemData.recomInfo;
  }

  @NonNull
  public String getChannelId() {
    return channelId;
  }

  public List<String> getCustomThumbnails() {
    return customThumbnails;
  }

  public String getImageType() {
    return imageType;
  }

  public boolean isLock() {
    return isLock;
  }

  public int getIsNew() {
    return isNew;
  }

  @NonNull
  public String getItemId() {
    return itemId;
  }

  public PaintRecommendInfo getRecomInfo() {
    return recomInfo;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setChannelId(@NonNull String channelId) {
    this.channelId = channelId;
  }

  public void setCustomThumbnails(List<String> customThumbnails) {
    this.customThumbnails = customThumbnails;
  }

  public void setImageType(String imageType) {
    this.imageType = imageType;
  }

  public void setLock(boolean lock) {
    isLock = lock;
  }

  // Writes the same field as setIsNew.
  public void setNew(int aNew) {
    isNew = aNew;
  }

  public void setIsNew(int isNew) {
    this.isNew = isNew;
  }

  public void setItemId(@NonNull String itemId) {
    this.itemId = itemId;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    // The printed prefix follows the table name paint_list_data rather than the class name, which
    // matters when searching logs.
    return "PaintListDataEntity{" +
        "itemId='" + itemId + '\'' +
        ", channelId='" + channelId + '\'' +
        ", url='" + url + '\'' +
        ", thumbUrl='" + thumbUrl + '\'' +
        ", isNew=" + isNew +
        ", customThumbnails=" + customThumbnails +
        ", imageType='" + imageType + '\'' +
        ", isLock=" + isLock +
        ", recomInfo='" + recomInfo + '\'' +
        '}';
  }
}
