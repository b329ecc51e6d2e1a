/*
 * Holds one paint picture for list display, combining the catalog fields from a PaintItem with the
 * saved painting state of a PaintDataEntity. An item is built from either source;
 * updateWithPaintDataEntity later overlays or clears the saved state, and createPaintDataEntity
 * goes the other way, producing an entity from the identity, thumbnail, type, lock and
 * recommendation fields. getProgress and isFavorited derive display values from the saved
 * counters, and isEqualsWhenPaintListCompare compares the fields that show in a list. showLoading,
 * source and behaviorData are set by callers and are not carried into the entity.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.PaintRecommendInfo;
import art.color.planet.paint.utils.ThumbSegmentUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PaintWorkItem implements Serializable {

    /**
     * Values for the source string set through setSource; it starts empty and is separate from the
     * int imageSource that createPaintDataEntity writes to the entity.
     */
    public static final String WORKITEM_SOURCE_EDITORCHOICE = "editor_choice";
    public static final String WORKITEM_SOURCE_DAILY = "daily";
    public static final String WORKITEM_SOURCE_MYART = "my_art";
    public static final String WORKITEM_SOURCE_MYFAVORITES = "my_favorites";

    private String itemId;
    private String thumbUrl;
    /**
     * Custom thumbnail in use, counted from 1; it stays 0 when the PaintItem constructor picks no
     * custom thumbnail.
     */
    private int thumbSegment = 0;
    private String url;
    private long duration = 0;
    private boolean finished;
    private int hintTimes = 0;
    private int paintFinishTimes = 0;
    /**
     * totalPath and finishPath are the path counts behind getProgress and isFavorited; both stay 0
     * until a PaintDataEntity supplies them.
     */
    private int totalPath = 0;
    private int finishPath = 0;
    private int imageSource;
    private String imageSourceItemId;
    private boolean isNew;
    private boolean showLoading;
    private String source = "";
    private BehaviorData behaviorData;
    private long favoriteTime = 0;
    private String imageType;
    private boolean isLock;
    private boolean isGuessBox;
    private PaintRecommendInfo recomInfo;


    public PaintWorkItem(@NonNull PaintItem paintItem) {
        itemId = paintItem.itemId;
        thumbUrl = paintItem.thumbUrl;
        url = paintItem.url;
        // Only the value 1 marks the item as new; any other number leaves it false.
        isNew = paintItem.isNew == 1;

        // A custom thumbnail replaces thumbUrl only when the feature is on and the configured
        // count is between 1 and the list size. For example, a count of 2 with three thumbnails
        // picks the second entry and sets thumbSegment to 2, while a count of 4 keeps the catalog
        // thumbUrl and thumbSegment 0.
        if (ThumbSegmentUtil.isEnable()) {
            List<String> customThumbnails = paintItem.customThumbnails;
            if (customThumbnails != null && !customThumbnails.isEmpty()) {
                int segmentCount = ThumbSegmentUtil.segmentCount();
                if (segmentCount > 0 && segmentCount <= customThumbnails.size()) {
                    thumbSegment = segmentCount;
                    thumbUrl = customThumbnails.get(segmentCount - 1);
                }
            }
        }
        imageType = paintItem.imageType;
        isLock = paintItem.isLock;
        isGuessBox = paintItem.isGuessBox;
        recomInfo = paintItem.recomInfo;
    }

    /**
     * Starting from a null entity leaves itemId, the urls and the other identity fields null and
     * every counter at 0.
     */
    public PaintWorkItem(PaintDataEntity paintDataEntity) {
        updateWithPaintDataEntity(paintDataEntity);
    }

    public PaintDataEntity createPaintDataEntity() {
        // Progress counters such as duration and finishPath are not passed here; the entity gets
        // identity, thumbnail, type, lock, guess-box and recommendation data, then the int source
        // and the recommend item id.
        PaintDataEntity paintDataEntity = new PaintDataEntity(itemId, thumbUrl, url, thumbSegment, imageType, isLock, isGuessBox, recomInfo);
        paintDataEntity.setSource(getImageSource());
        paintDataEntity.setRecommendItemId(getImageSourceItemId());
        return paintDataEntity;
    }

    public BehaviorData getBehaviorData() {
        return behaviorData;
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

    public int getHintTimes() {
        return hintTimes;
    }

    public int getImageSource() {
        return imageSource;
    }

    public String getImageSourceItemId() {
        return imageSourceItemId;
    }

    public String getImageType() {
        return imageType;
    }

    public String getItemId() {
        return itemId;
    }

    public int getPaintFinishTimes() {
        return paintFinishTimes;
    }

    public String getProgress() {
        // Returns an empty string when either count is 0 or negative, so no percent is shown
        // without path data.
        if (finishPath <= 0 || totalPath <= 0) {
            return "";
        }

        // Integer division truncates, so 50 of 200 paths gives "25", while 3 of 400 gives 0, which
        // is raised to "1" so that any started picture shows at least one percent.
        int progress = finishPath * 100 / totalPath;
        return progress > 0 ? String.valueOf(progress) : "1";
    }

    public PaintRecommendInfo getRecomInfo() {
        return recomInfo;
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

    /**
     * Is paint list compare equal
     *
     * @param o object to be compared
     * @return equals
     */
    public boolean isEqualsWhenPaintListCompare(Object o) {
        // Duration, imageSource, imageSourceItemId, showLoading, source, behaviorData and
        // recomInfo are left out, so items that differ only in those fields compare equal.
        if (this == o) return true;

        if (!(o instanceof PaintWorkItem)) return false;

        PaintWorkItem that = (PaintWorkItem) o;
        return getThumbSegment() == that.getThumbSegment() &&
                isFinished() == that.isFinished() &&
                getHintTimes() == that.getHintTimes() &&
                getPaintFinishTimes() == that.getPaintFinishTimes() &&
                getTotalPath() == that.getTotalPath() &&
                getFinishPath() == that.getFinishPath() &&
                getFavoriteTime() == that.getFavoriteTime() &&
                isNew() == that.isNew() &&
                isLock() == that.isLock() &&
                isGuessBox() == that.isGuessBox() &&
                Objects.equals(getItemId(), that.getItemId()) &&
                Objects.equals(getThumbUrl(), that.getThumbUrl()) &&
                Objects.equals(getUrl(), that.getUrl()) &&
                Objects.equals(getImageType(), that.getImageType());
    }


    public String getUrl() {
        return url;
    }

    public boolean isFavorited() {
        // A favorite time alone is not enough: once any path is finished, finishPath is above 0
        // and the item no longer counts as favorited.
        return favoriteTime > 0 && finishPath == 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isGuessBox() {
        return isGuessBox;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setBehaviorData(BehaviorData behaviorData) {
        this.behaviorData = behaviorData;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public void setImageSourceItemId(String imageSourceItemId) {
        this.imageSourceItemId = imageSourceItemId;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setRecomInfo(PaintRecommendInfo recomInfo) {
        this.recomInfo = recomInfo;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void updateWithPaintDataEntity(@Nullable PaintDataEntity paintDataEntity) {
        // With no entity, only the saved-state counters and the favorite time are cleared; itemId,
        // urls, thumbnail, image source, type, lock, guess-box, recommendation and isNew keep
        // their current values.
        if (paintDataEntity == null) {
            duration = 0;
            finished = false;
            hintTimes = 0;
            paintFinishTimes = 0;
            totalPath = 0;
            finishPath = 0;
            favoriteTime = 0;
        } else {
            itemId = paintDataEntity.getItemId();
            thumbUrl = paintDataEntity.getThumbUrl();
            thumbSegment = paintDataEntity.getThumbSegment();
            url = paintDataEntity.getUrl();
            duration = paintDataEntity.getDuration();
            finished = paintDataEntity.isFinished();
            hintTimes = paintDataEntity.getHintTimes();
            paintFinishTimes = paintDataEntity.getPaintFinishTimes();
            totalPath = paintDataEntity.getTotalPath();
            finishPath = paintDataEntity.getFinishPath();
            imageSource = paintDataEntity.getSource();
            imageSourceItemId = paintDataEntity.getRecommendItemId();
            favoriteTime = paintDataEntity.getFavoriteTime();

            // isNew is only ever cleared here, never set, so an item the catalog marks as new
            // loses the flag once the entity shows any finished path or finish count.
            if (paintDataEntity.getFinishPath() > 0 || paintDataEntity.getPaintFinishTimes() > 0) {
                isNew = false;
            }
            imageType = paintDataEntity.getImageType();
            // The item counts as locked only while the entity marks it as locked and not yet
            // unlocked.
            isLock = paintDataEntity.getIsLock() && !paintDataEntity.isUnlocked();
            isGuessBox = paintDataEntity.isGuessBox();
            recomInfo = paintDataEntity.getRecomInfo();
        }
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
                ", isGuessBox=" + isGuessBox +
                ", recomInfo=" + recomInfo +
                '}';
    }

    /**
     * Carries an index and a test flag that callers attach through setBehaviorData; PaintWorkItem
     * only stores and prints it.
     */
    public static class BehaviorData implements Serializable {
        private int index;
        private boolean isTest;

        public BehaviorData(int index, boolean isTest) {
            this.index = index;
            this.isTest = isTest;
        }

        public int getIndex() {
            return index;
        }

        public boolean isTest() {
            return isTest;
        }
    }
}
