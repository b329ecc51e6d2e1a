/*
 * Stores one coloring image per item_id in paint_data. Each row holds the image's URLs, lock and
 * like flags, recommendation info and painting progress. Progress grows through addDuration,
 * increaseFinishPath, increaseHintTimes and addPaintData, and resetProgress sets it back to the
 * start while keeping the image's identity, timestamps and flags. equals2 compares the fields
 * listed in its own return statement, leaving the rest out. Room loads rows through the no-arg
 * constructor and the setters. The seven-argument constructor is marked @Ignore and is meant for
 * callers.
 */
package art.color.planet.paint.db.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import art.color.planet.paint.remote.model.PaintRecommendInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 图片数据持久化到本地
 */
@Entity(
    tableName = "paint_data"
)
public class PaintDataEntity {

  /**
   * This is the primary key, so saving another entity with the same itemId targets the same row.
   */
  @NonNull
  @PrimaryKey
  @ColumnInfo(name = "item_id")
  private String itemId;

  /**
   * 图片创建时间
   */
  @ColumnInfo(name = "create_time")
  private long createTime;

  /**
   * 修改时间
   */
  @ColumnInfo(name = "update_time")
  private long updateTime;

  /**
   * 收藏时间
   */
  @ColumnInfo(name = "favorite_time")
  private long favoriteTime;

  /**
   * 缩略图
   */
  @ColumnInfo(name = "thumb_url")
  private String thumbUrl;

  /**
   * The full image URL, kept alongside thumbUrl. equals2 compares both.
   */
  @ColumnInfo(name = "url")
  private String url;

  /**
   * 图片花费的总时长
   */
  @ColumnInfo(name = "duration")
  private long duration;

  /**
   * 是否完成
   */
  @ColumnInfo(name = "finished")
  private boolean finished;

  /**
   * 提示的次数
   */
  @ColumnInfo(name = "hint_times")
  private int hintTimes;

  /**
   * 已填色的路径数
   */
  @ColumnInfo(name = "finish_path")
  private int finishPath;

  /**
   * 完成的次数
   */
  @ColumnInfo(name = "paint_finish_times")
  private int paintFinishTimes;

  /**
   * 待填色的路径总数
   */
  @ColumnInfo(name = "total_path")
  private int totalPath;

  /**
   * 填色数据
   */
  @ColumnInfo(name = "paint_data")
  private List<String> paintData = new ArrayList<>();


  /**
   * 来源
   */
  @ColumnInfo(name = "source")
  private int source = 0;

  /**
   * 推荐itemId
   */
  @ColumnInfo(name = "recommend_item_id")
  private String recommendItemId;

  /**
   * 是否喜欢
   */
  @ColumnInfo(name = "is_like")
  private boolean isLike;

  /** thumb 分割线段为多少段 */
  @ColumnInfo(name = "thumb_segment")
  private int thumbSegment;

  /** 是否已奖励次数 */
  @ColumnInfo(name = "rewarded")
  private boolean rewarded;

  /** 图片类型 */
  @ColumnInfo(name = "image_type")
  private String imageType;

  /** 是否锁住 */
  @ColumnInfo(name = "is_lock")
  private boolean isLock;

  /** 是否已解锁 */
  @ColumnInfo(name = "unlocked")
  private boolean unlocked;

  /** 推荐信息 */
  @ColumnInfo(name = "recom_info")
  private PaintRecommendInfo recomInfo;

  /** The guess_box column of the older DAO copies; the v8 schema does not store it. */
  @Ignore
  private boolean guessBox;

  /**
   * Room uses this constructor. It leaves paintData as an empty list, source at 0, and every other
   * number or flag at 0 or false.
   */
  public PaintDataEntity() {
  }

  /**
   * Sets only the display and lock fields. The progress counters start at 0, finished is false,
   * and paintData is empty.
   */
  @Ignore
  public PaintDataEntity(@NonNull String itemId,
                         String thumbUrl,
                         String url,
                         int thumbSegment,
                         String imageType,
                         boolean isLock,
                         PaintRecommendInfo recomInfo) {
    this.itemId = itemId;
    this.thumbUrl = thumbUrl;
    this.url = url;
    this.thumbSegment = thumbSegment;
    this.imageType = imageType;
    this.isLock = isLock;
    this.recomInfo = recomInfo;
  }

  public boolean isGuessBox() {
    return guessBox;
  }

  public void setGuessBox(boolean guessBox) {
    this.guessBox = guessBox;
  }

  public boolean isUnlocked() {
    return unlocked;
  }

  public void setUnlocked(boolean unlocked) {
    this.unlocked = unlocked;
  }

  /**
   * 重置作画进度
   */
  public void resetProgress() {
    // Leaves totalPath, paintFinishTimes, timestamps, flags and URLs as they are, so the image can
    // be painted again from scratch.
    duration = 0;
    finished = false;

    hintTimes = 0;
    finishPath = 0;
    // Empties the existing list in place, so any list previously obtained from getPaintData
    // becomes empty as well.
    paintData.clear();
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setFavoriteTime(long favoriteTime) {
    this.favoriteTime = favoriteTime;
  }

  public void setFinishPath(int finishPath) {
    this.finishPath = finishPath;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public void setHintTimes(int hintTimes) {
    this.hintTimes = hintTimes;
  }

  public void setImageType(String imageType) {
    this.imageType = imageType;
  }

  public void setLock(boolean lock) {
    isLock = lock;
  }

  public void setItemId(@NonNull String itemId) {
    this.itemId = itemId;
  }

  public void setLike(boolean like) {
    isLike = like;
  }

  /**
   * A null list is ignored and the current list is kept, so paintData stays non-null. A non-null
   * list is stored as the same reference, not copied.
   */
  public void setPaintData(List<String> list) {
    if (list != null) {
      paintData = list;
    }
  }

  public void setPaintFinishTimes(int paintFinishTimes) {
    this.paintFinishTimes = paintFinishTimes;
  }

  public void setRecomInfo(PaintRecommendInfo recomInfo) {
    this.recomInfo = recomInfo;
  }

  public void setRecommendItemId(String recommendItemId) {
    this.recommendItemId = recommendItemId;
  }

  public void setRewarded(boolean rewarded) {
    this.rewarded = rewarded;
  }

  public void setSource(int source) {
    this.source = source;
  }

  public void setThumbSegment(int thumbSegment) {
    this.thumbSegment = thumbSegment;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public void setTotalPath(int totalPath) {
    this.totalPath = totalPath;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public long getCreateTime() {
    return createTime;
  }

  /**
   * Adds to the running total instead of replacing it. For example, 30000 followed by 15000 gives
   * 45000.
   */
  public void addDuration(long duration) {
    this.duration += duration;
  }

  public long getDuration() {
    return duration;
  }

  public long getFavoriteTime() {
    return favoriteTime;
  }

  public int getFinishPath() {
    return finishPath;
  }

  /**
   * Adds one without checking against totalPath.
   */
  public void increaseFinishPath() {
    this.finishPath++;
  }

  public int getHintTimes() {
    return hintTimes;
  }

  public void increaseHintTimes() {
    this.hintTimes++;
  }

  public String getImageType() {
    return imageType;
  }

  public boolean isLock() {
    return isLock;
  }

  /**
   * Null and empty strings are skipped, so only non-empty entries are appended.
   */
  public void addPaintData(String paintDataStr) {
    if (!TextUtils.isEmpty(paintDataStr)) {
      paintData.add(paintDataStr);
    }
  }

  @NonNull
  public String getItemId() {
    return itemId;
  }

  /**
   * Returns the live list, so changes the caller makes to it change this entity.
   */
  public List<String> getPaintData() {
    return paintData;
  }

  public int getPaintFinishTimes() {
    return paintFinishTimes;
  }

  public PaintRecommendInfo getRecomInfo() {
    return recomInfo;
  }

  public String getRecommendItemId() {
    return recommendItemId;
  }

  public int getSource() {
    return source;
  }

  public int getThumbSegment() {
    return thumbSegment;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public int getTotalPath() {
    return totalPath;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public String getUrl() {
    return url;
  }

  /**
   * This is a separate method from equals, so hashCode and collection lookups are unaffected. For
   * example, two entities that differ only in duration, hintTimes or paintData compare true.
   */
  public boolean equals2(@Nullable Object that) {
    if (that == null) {
      return false;
    }

    if (this == that) {
      return true;
    }

    if (!(that instanceof PaintDataEntity)) {
      return false;
    }
    PaintDataEntity other = (PaintDataEntity) that;
    // Compares itemId, finish and total path counts, favoriteTime, finished, like, rewarded,
    // isLock, unlocked, and both URLs and imageType (these three with null-safe Objects.equals).
    // Timestamps other than favoriteTime, duration, hints, paint data, source, thumbSegment and
    // recomInfo are not compared.
    return getItemId().equals(other.getItemId()) &&
        getFinishPath() == other.getFinishPath() &&
        getFavoriteTime() == other.getFavoriteTime() &&
        isFinished() == other.isFinished() &&
        getTotalPath() == other.getTotalPath() &&
        isLike() == other.isLike() &&
        isRewarded() == other.isRewarded() &&
        isLock == other.isLock &&
        isUnlocked() == other.isUnlocked() &&
        Objects.equals(getThumbUrl(), other.getThumbUrl()) &&
        Objects.equals(getUrl(), other.getUrl()) &&
        Objects.equals(getImageType(), other.getImageType());
  }

  public boolean isFinished() {
    return finished;
  }

  public boolean isLike() {
    return isLike;
  }

  public boolean isRewarded() {
    return rewarded;
  }

  /**
   * Prints every persisted field plus unlocked. guessBox is not printed.
   */
  @Override
  public String toString() {
    return "PaintDataEntity{" +
        "itemId='" + itemId + '\'' +
        ", createTime=" + createTime +
        ", updateTime=" + updateTime +
        ", favoriteTime=" + favoriteTime +
        ", thumbUrl='" + thumbUrl + '\'' +
        ", url='" + url + '\'' +
        ", duration=" + duration +
        ", finished=" + finished +
        ", hintTimes=" + hintTimes +
        ", paintFinishTimes=" + paintFinishTimes +
        ", totalPath=" + totalPath +
        ", finishPath=" + finishPath +
        ", paintData=" + paintData +
        ", source=" + source +
        ", recommendItemId='" + recommendItemId + '\'' +
        ", isLike=" + isLike +
        ", thumbSegment=" + thumbSegment +
        ", rewarded=" + rewarded +
        ", imageType=" + imageType +
        ", isLock=" + isLock +
        ", unlocked=" + unlocked +
        ", recomInfo" + recomInfo +
        '}';
  }
}
