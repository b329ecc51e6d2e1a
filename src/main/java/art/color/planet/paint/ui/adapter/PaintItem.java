/*
 * Holds one artwork's display and progress data, built either from a stored PaintDataEntity or
 * from a remote EditorArtwork, and written back to storage through toEntity. updateFromEntity is
 * the refresh path. With an entity it overwrites identity, urls, counters and lock state from
 * storage. With null it only zeroes the counters and favorite time. The remote constructor may
 * swap in a custom thumbnail chosen through ThumbPreferences. isContentEqual, getProgressPercent,
 * isFavorite and isFavoriteNotStarted turn these fields into what a list shows.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRecommendInfo;
import art.color.planet.paint.utils.ThumbPreferences;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PaintItem implements Serializable {

    private String itemId;
    private String thumbUrl;
    private int thumbSegment;
    private String url;

    private long duration;
    private boolean finished;
    private int hintTimes;
    private int paintFinishTimes;

    private int totalPath;
    private int finishPath;
    private int imageSource;
    private String imageSourceItemId;
    private boolean isNew;

    private boolean showLoading;


    /**
     * Starts as an empty string and is independent of the int imageSource set by setImageSource.
     */
    private String source = "";
    private PaintItemHighlight behaviorData;

    /**
     * Zero means not favorited; isFavorite and isFavoriteNotStarted test for a value above zero.
     */
    private long favoriteTime = 0;
    private String imageType;
    private boolean isLock;
    private boolean guessBox;
    private PaintRecommendInfo recomInfo;

    /**
     * Delegates to updateFromEntity, so a null entity leaves itemId, urls and imageType null and
     * only zeroes the counters.
     */
    public PaintItem(PaintDataEntity dao) {
        updateFromEntity(dao);
    }

    public PaintItem(@NonNull EditorArtwork item) {
        itemId = item.itemId;
        thumbUrl = item.thumbUrl;
        url = item.url;
        // The remote flag is an int, and only the value 1 marks the item as new.
        isNew = item.isNew == 1;

        if (ThumbPreferences.isSupported()) {
            List<String> customThumbnails = item.customThumbnails;
            if (customThumbnails != null && !customThumbnails.isEmpty()) {
                // The stored index is 1-based. With three custom thumbnails and index 2,
                // thumbSegment becomes 2 and thumbUrl becomes list element 1. An index of 0 or
                // beyond the list size keeps the remote thumbUrl and leaves thumbSegment at 0.
                int index = ThumbPreferences.getThumbIndex();
                if (index > 0 && index <= customThumbnails.size()) {
                    thumbSegment = index;
                    thumbUrl = customThumbnails.get(index - 1);
                }
            }
        }

        this.imageType = item.imageType;
        this.isLock = item.isLock;
        this.recomInfo = item.recomInfo;
    }

    public void setImageSource(int source) {
        this.imageSource = source;
    }

    public void setImageSourceItemId(String imageSourceItemId) {
        this.imageSourceItemId = imageSourceItemId;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void updateFromEntity(@Nullable PaintDataEntity dao) {
        // The null branch resets only progress counters and favorite time; itemId, urls, lock,
        // guessBox, imageType and the new flag keep their current values.
        if (dao == null) {
            duration = 0;
            finished = false;
            hintTimes = 0;
            paintFinishTimes = 0;
            totalPath = 0;
            finishPath = 0;
            favoriteTime = 0;
        } else {
            itemId = dao.getItemId();
            thumbUrl = dao.getThumbUrl();
            thumbSegment = dao.getThumbSegment();
            url = dao.getUrl();
            duration = dao.getDuration();
            finished = dao.isFinished();
            hintTimes = dao.getHintTimes();
            paintFinishTimes = dao.getPaintFinishTimes();
            totalPath = dao.getTotalPath();
            finishPath = dao.getFinishPath();
            imageSource = dao.getSource();
            imageSourceItemId = dao.getRecommendItemId();
            favoriteTime = dao.getFavoriteTime();
            // Once any path is filled or the picture has been finished once, the new badge is
            // cleared. This branch never sets it back to true.
            if (dao.getFinishPath() > 0 || dao.getPaintFinishTimes() > 0) {
                isNew = false;
            }

            this.imageType = dao.getImageType();
            // The item shows as locked only while the stored entity is locked and not yet
            // unlocked.
            this.isLock = dao.isLock() && !dao.isUnlocked();
            this.guessBox = dao.isGuessBox();
            this.recomInfo = dao.getRecomInfo();
        }
    }

    public PaintDataEntity toEntity() {
        // Only identity, thumbnail, lock and recommendation data go into the constructor, plus the
        // source and recommend id set after it. Duration, counters and favoriteTime are not passed
        // here.
        PaintDataEntity entity = new PaintDataEntity(itemId, thumbUrl, url, thumbSegment, imageType, isLock, recomInfo);
        entity.setSource(getImageSource());
        entity.setRecommendItemId(getImageSourceItemId());
        return entity;
    }

    public PaintItemHighlight getBehaviorData() {
        return behaviorData;
    }

    public void setBehaviorData(PaintItemHighlight behaviorData) {
        this.behaviorData = behaviorData;
    }

    public long getDuration() {
        return duration;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public int getFinishPath() {
        return finishPath;
    }

    public int getHintTimes() {
        return hintTimes;
    }

    public int getImageSource() {
        return imageSource;
    }

    public String getImageSourceItemId() {
        return imageSourceItemId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getPaintFinishTimes() {
        return paintFinishTimes;
    }

    public String getProgressPercent() {
        if (finishPath > 0 && totalPath > 0) {
            // Integer division truncates. With 250 of 500 paths done the result is "50", but 1 of
            // 500 gives 0, which is reported as "1" so a started picture never reads 0%. An empty
            // string means nothing is filled or the total is unknown, and the view holder relies
            // on that emptiness to hide the progress text.
            int per = finishPath * 100 / totalPath;
            return per > 0 ? String.valueOf(per) : "1";
        }
        return "";
    }

    public String getSource() {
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

    public String getUrl() {
        return url;
    }

    public String getImageType() {
        return imageType;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isGuessBox() {
        return guessBox;
    }

    public void setNewFlag(boolean isNew) {
        this.isNew = isNew;
    }

    public PaintRecommendInfo getRecomInfo() {
        return recomInfo;
    }

    /**
     * Compares what the list displays. duration, imageSource, source, showLoading, behaviorData
     * and recomInfo are ignored.
     */
    public boolean isContentEqual(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PaintItem)) {
            return false;
        }

        PaintItem item = (PaintItem) obj;
        // Objects.equals makes two null ids, urls or image types count as equal.
        return getThumbSegment() == item.getThumbSegment()
                && isFinished() == item.isFinished()
                && getHintTimes() == item.getHintTimes()
                && getPaintFinishTimes() == item.getPaintFinishTimes()
                && getTotalPath() == item.getTotalPath()
                && getFinishPath() == item.getFinishPath()
                && getFavoriteTime() == item.getFavoriteTime()
                && isNew() == item.isNew()
                && isLock() == item.isLock()
                && Objects.equals(getItemId(), item.getItemId())
                && Objects.equals(getThumbUrl(), item.getThumbUrl())
                && Objects.equals(getUrl(), item.getUrl())
                && Objects.equals(getImageType(), item.getImageType());
    }

    public boolean isFavorite() {
        return favoriteTime > 0;
    }

    public boolean isFavoriteNotStarted() {
        // True for favorited pictures that have no filled path yet.
        return favoriteTime > 0 && finishPath == 0;
    }

    @Override
    public String toString() {
        return "PaintWorkItem{" +
                "itemId='" + itemId + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumbSegment=" + thumbSegment +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", finished=" + finished +
                ", hintTimes=" + hintTimes +
                ", paintFinishTimes=" + paintFinishTimes +
                ", totalPath=" + totalPath +
                ", finishPath=" + finishPath +
                ", imageSource=" + imageSource +
                ", imageSourceItemId='" + imageSourceItemId + '\'' +
                ", isNew=" + isNew +
                ", showLoading=" + showLoading +
                ", source='" + source + '\'' +
                ", behaviorData=" + behaviorData +
                ", favoriteTime=" + favoriteTime +
                ", imageType=" + imageType +
                ", isLock=" + isLock +
                ", recomInfo=" + recomInfo +
                '}';
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Pairs a source type with a recommended flag and is attached through setBehaviorData. It is
     * Serializable so it can travel inside a serialized PaintItem.
     */
    public static class PaintItemHighlight implements Serializable {
        private int sourceType;
        private boolean recommended;

        public PaintItemHighlight(int sourceType, boolean recommended) {
            this.sourceType = sourceType;
            this.recommended = recommended;
        }

        public int getSourceType() {
            return sourceType;
        }

        public boolean isRecommended() {
            return recommended;
        }
    }
}
