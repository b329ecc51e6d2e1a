/*
 * Drives the painting-complete screen. initPaintCompletedData loads the saved paint record and its
 * SVG on the disk executor, then tells the view through LiveData whether to replay, show a
 * watermark or report a load error. A recommendation carousel is built by loading thumbnails one
 * after another into 600x600 bitmaps. The index of the recommendation on screen drives the
 * dislike, start and display-analytics handlers. Save and share also run on the disk executor:
 * they render the complete image if it is missing, add a watermark unless the user is VIP or
 * rewarded, and post the outcome back. Most handlers read paintItemId or paintDataEntity, so
 * initPaintCompletedData has to run first.
 */
package art.color.planet.paint.ui.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.ad.AdsManager;
import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.helper.FeedbackHelper;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.config.VideoEncoder;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.io.SvgInputStream;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.SVGReplayView;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.context.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PaintCompleteViewModel extends BaseViewModel {

    /**
     * Values posted to ctrlCompleteAnimationLiveData: 1 plays the completion animation, 2 switches
     * to the recommendation animation.
     */
    public static final  Integer Play_CompleteAnimation = 1;
    public static final  Integer Play_RecommendAnimation = 2;


    /**
     * Codes for ctrlSVGReplayLiveData, which reuse the animation values 1 and 2; 16 means the
     * record or the SVG could not be loaded.
     */
    public static final Integer SVG_AutoReplay  = Play_CompleteAnimation;
    public static final Integer SVG_CtrlReplay  = Play_RecommendAnimation;
    public static final Integer SVG_LOADERR = 16;

    private PaintDataEntity paintDataEntity;
    /**
     * Position in recommendPaintWorkItems of the recommendation on screen, already reduced modulo
     * the list size; -1 until onRecommedPaintingShowing runs, which makes the dislike handler
     * return early and the start handler's get throw and be caught.
     */
    private int curShowingRecommedIndex =  -1;
    private String paintItemId;

    MutableLiveData<Integer> ctrlCompleteAnimationLiveData = new MutableLiveData<>();
    MutableLiveData<Float> turnNextPageLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> ctrlSVGReplayLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> ctrlWatermarkVisibleLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> ctrlPaintFrameLoadingVisibleLiveData = new MutableLiveData<>();
    /**
     * Pairs the overall save result (image and video both succeeded) with the string resource id
     * of the toast to show.
     */
    MutableLiveData<Pair<Boolean, Integer>> ctrlNoticeSavePaintingResultLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> ctrlNoticeSharePaintingResultLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> ctrlClickLikeAnimatorLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> isFinishActivityLiveData = new MutableLiveData<>();
    MutableLiveData<PaintItem> ctrlStartRecommedPaintingLiveData = new MutableLiveData<>();

    private List<PaintItem> recommendPaintWorkItems;
    /**
     * Filled in item order by the serial loader, so it can hold fewer entries than
     * recommendPaintWorkItems while loading is under way or after a load that never becomes ready.
     */
    private List<Bitmap> recommendBitmaps;
    /**
     * Parsed once per screen for the replay view; save and share parse their own fresh copies
     * through parseSvg.
     */
    private SvgDocument replaySVG;
    private String source;

    public PaintCompleteViewModel(@NonNull Application application, DataRepository repository) {
        super(application,repository);
    }

    public MutableLiveData<Boolean> getCtrlClickLikeAnimatorLiveData() {
        return ctrlClickLikeAnimatorLiveData;
    }

    public MutableLiveData<Integer> getCtrlCompleteAnimationLiveData() {
        return ctrlCompleteAnimationLiveData;
    }

    public MutableLiveData<Pair<Boolean, Integer>> getCtrlNoticeSavePaintingResultLiveData() {
        return ctrlNoticeSavePaintingResultLiveData;
    }

    public MutableLiveData<Boolean> getCtrlNoticeSharePaintingResultLiveData() {
        return ctrlNoticeSharePaintingResultLiveData;
    }

    public MutableLiveData<Boolean> getCtrlPaintFrameLoadingVisibleLiveData() {
        return ctrlPaintFrameLoadingVisibleLiveData;
    }

    public MutableLiveData<Integer> getCtrlSVGReplayLiveData() {
        return ctrlSVGReplayLiveData;
    }

    public MutableLiveData<PaintItem> getCtrlStartRecommedPaintingLiveData() {
        return ctrlStartRecommedPaintingLiveData;
    }

    public MutableLiveData<Boolean> getCtrlWatermarkVisibleLiveData() {
        return ctrlWatermarkVisibleLiveData;
    }

    public MutableLiveData<Boolean> getIsFinishActivityLiveData() {
        return isFinishActivityLiveData;
    }

    public PaintDataEntity getPaintDataEntity(String paintItemId) {
        return mDataRepository.queryPaintDataEntityById(paintItemId);
    }

    public List<Bitmap> getRecommendDatas() {
        return recommendBitmaps;
    }

    public MutableLiveData<Float> getTurnNextPageLiveData() {
        return turnNextPageLiveData;
    }

    public void increaseRecommendShowCount(String recommendedPaintItemId){
        mDataRepository.increaseRecommendShowCount(recommendedPaintItemId);
    }

    public void initPaintCompletedData(PaintItem paintItem, String source){
        this.source = source;
        paintItemId = paintItem.getItemId();
        // Runs on the disk executor, so results go out with postValue rather than setValue.
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                paintDataEntity = getPaintDataEntity(paintItemId);
                replaySVG = parseSvg();
                // Either load failing yields SVG_LOADERR and no replay is requested.
                if(paintDataEntity == null || replaySVG == null){
                    ctrlSVGReplayLiveData.postValue(SVG_LOADERR);
                }
                else {
                    // The on-screen watermark depends on ads being enabled and the record not yet
                    // rewarded; saved and shared images use shouldAddWatermark instead, which
                    // checks VIP status and not ads.
                    if(AdsManager.isEnable() && !paintDataEntity.isRewarded()){
                        ctrlWatermarkVisibleLiveData.postValue(true);
                    }
                    ctrlSVGReplayLiveData.postValue(SVG_AutoReplay);
                }
            }
        });
    }

    /**
     * Keeps only items whose image source is 1 or 2 and drops all others; null or empty input
     * returns before any list is created, leaving the earlier lists untouched.
     */
    public void initRecommendData(List<PaintItem> items, BitmapRequestBuilder<Bitmap> requestBuilder){
        if(items == null || items.isEmpty()){
            return;
        }
        recommendPaintWorkItems = new ArrayList<>();
        for (PaintItem paintItem: items){
            if(paintItem.getImageSource() == 1){
                recommendPaintWorkItems.add(paintItem);
            }
            else if(paintItem.getImageSource() == 2){
                recommendPaintWorkItems.add(paintItem);
            }
        }

        // The bitmap list is created before the emptiness check, so getRecommendDatas returns an
        // empty list rather than null when no item qualifies.
        recommendBitmaps = new ArrayList<>();
        if(recommendPaintWorkItems.isEmpty()){
            return;
        }
        // Starts the chained load at index 0; each completed load triggers the next.
        loadRecommendBookBitmap(requestBuilder,0, recommendPaintWorkItems.size());
    }

    /**
     * Letterboxes src into an outWidth x outHeight canvas, keeping its aspect ratio and centring
     * it on white, and optionally stamps the hot icon in the top-left corner.
     */
    private Bitmap changeBitmapSizeAndAddHotIcon(Bitmap src, int outWidth, int outHeight, boolean addHotIcon){
        int width =  src.getWidth();
        int height = src.getHeight();

        // RGB_565 has no alpha channel, so the white fill becomes the background behind any
        // transparent parts of the thumbnail.
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(outBitmap);

        cv.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        if(width > height){
            float ratio = (float) height / width;

            Rect srcRect = new Rect(0,0,width,height);
            // For an 800x400 source into 600x600, ratio is 0.5 and top is 600*0.25 = 150, so the
            // image fills the destination rectangle (0,150,600,450).
            int top = (int)((outHeight) * ((1 - ratio) / 2));
            Rect outRect = new Rect(0, top, outWidth, outHeight - top);
            cv.drawBitmap(src, srcRect, outRect, paint);
        }
        else {
            float ratio = (float) width / height;
            Rect srcRect = new Rect(0,0,width,height);
            // The product is cast to int before halving with integer division; a 400x800 source
            // into 600x600 gives (int)300/2 = 150 and the rectangle (150,0,450,600).
            int left = (int)((outWidth * (1 - ratio)) ) / 2;
            Rect outRect = new Rect(left, 0, outWidth - left, outHeight);
            cv.drawBitmap(src, srcRect, outRect, paint);
        }

        if(addHotIcon){
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes the icon at its stored pixel size with no density scaling, so the fixed
            // pixel offsets below mean the same on every screen.
            opt.inScaled = false;
            Bitmap hotBmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
                    R.drawable.complete_recommend_ic_hot, opt);
            float leftOffset;
            // The icon's offset and size depend on AppUtils.isAgreed: 40 and 130 pixels when it is
            // true, 36 and 118 when it is false.
            if(AppUtils.isAgreed(BaseApplication.getInstance())){
                leftOffset = 40;
            }else{
                leftOffset = 36;
            }


            float iconSize;
            if(AppUtils.isAgreed(BaseApplication.getInstance())){
                iconSize = 130;
            }else{
                iconSize = 118;
            }

            // A null source rectangle scales the whole icon into the square destination.
            cv.drawBitmap(hotBmp, null,
                    new RectF(leftOffset, leftOffset, leftOffset + iconSize, leftOffset + iconSize), null);
        }
        return outBitmap;
    }

    /**
     * Loads one recommendation thumbnail, forces it to 600x600 with the optional hot icon, and
     * only on success appends it and recurses with index + 1. Loads therefore run one at a time
     * and keep item order, and a load that never becomes ready ends the chain.
     */
    private void loadRecommendBookBitmap(@NonNull BitmapRequestBuilder<Bitmap> requestBuilder, int index, int datasize){
        requestBuilder
                .load(AppUtils.withWidthParam(recommendPaintWorkItems.get(index).getThumbUrl()))
                .transform(new Transformation<Bitmap>() {
                    @NonNull
                    @Override
                    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,int outWidth, int outHeight) {

                        // Ignores the outWidth and outHeight Glide requests and always returns a
                        // 600x600 bitmap; the index passed on is the item's own position.
                        Bitmap bmp  = changeBitmapSizeAndAddHotIcon(resource.get(), 600, 600, needShowHotIcon(index));

                        return BitmapResource.obtain(bmp, Glide.get(context).getBitmapPool());
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

                    }
                }).into(new CustomTarget<Bitmap>() {

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Appended in completion order, which matches item order because the next load
                // starts only from here.
                recommendBitmaps.add(resource);
                // load the next recommendation after this one is ready
                if(index + 1 < datasize){
                    loadRecommendBookBitmap(requestBuilder, index + 1, datasize);
                }
            }
        });
    }

    public boolean isPaintLike() {
        if (paintDataEntity == null){
            return false;
        }

        return paintDataEntity.isLike();
    }

    /**
     *
     * @param index 这里是轮播的原始角标，不是大数据取模后的角标
     */
    public boolean needShowHotIcon(int index) {
        // Maps a carousel position back to an item by taking it modulo the list size; with 3
        // items, position 7 gives item 1. Only items with image source 1 get the hot icon.
        int realIdx = (index % recommendPaintWorkItems.size());
        PaintItem item = recommendPaintWorkItems.get(realIdx);
        if(item == null){
            return false;
        }
        return item.getImageSource() == 1;
    }


    /**
     * Reads the item's data1 file through SvgInputStream into a byte buffer, then parses that
     * buffer. Any exception is printed and turned into a null result, which every caller treats as
     * failure.
     */
    private SvgDocument parseSvg(){
        InputStream is = null;
        SvgDocument lastSVG = null;
        try{
            is = new FileInputStream(PaintFileUtils.getData1File(paintItemId));
            SvgInputStream svgInputStream = new SvgInputStream(is);
            ByteArrayOutputStream byos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while((n = svgInputStream.read(buffer)) != -1) {
                byos.write(buffer,0,n);
            }
            lastSVG =  SvgDocument.parse(new ByteArrayInputStream(byos.toByteArray()));
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Only the underlying file stream is closed; failures while closing are printed and
            // ignored.
            if(null != is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return lastSVG;
    }


    /**
     * Only a fully watched ad hides the watermark and marks the record rewarded. The flag is set
     * in memory first, so shouldAddWatermark sees it at once while the database write runs on the
     * disk executor.
     */
    public void onAdVideoClosed(boolean hasWatched){
        if(!hasWatched){
            return;
        }

        ctrlWatermarkVisibleLiveData.postValue(false);

        if(paintDataEntity != null && !paintDataEntity.isRewarded()){
            paintDataEntity.setRewarded(true);
            updatePaintDataEntity(paintDataEntity);
        }

    }

    /**
     * Logs a dislike event that depends on the image source, reports similarity dislikes for
     * sources other than 1, and then always closes the screen.
     */
    public void onClickDislikeBtn(){
        if(curShowingRecommedIndex < 0){
            return;
        }

        PaintItem item = recommendPaintWorkItems.get(curShowingRecommedIndex);

        if(item == null){
            return;
        }

        if(1 == item.getImageSource()){
            AnalyticsTracker.logFlurryEvent("recom_exp_dislike");
        }
        else {
            AnalyticsTracker.logFlurryEvent("recom_sim_dislike");
            FileUtils.reportSimilarityDislike(item.getItemId(), item.getImageSourceItemId());
        }

        isFinishActivityLiveData.setValue(true);
    }

    /**
     * Setting these to null on the main thread means an observer that attaches later receives null
     * rather than the last event, so observers have to accept null.
     */
    public void onDestroy() {
        ctrlClickLikeAnimatorLiveData.setValue(null);
        ctrlStartRecommedPaintingLiveData.setValue(null);
        ctrlNoticeSharePaintingResultLiveData.setValue(null);
        ctrlNoticeSavePaintingResultLiveData.setValue(null);
        ctrlPaintFrameLoadingVisibleLiveData.setValue(null);
        ctrlCompleteAnimationLiveData.setValue(null);
        turnNextPageLiveData.setValue(null);
        ctrlSVGReplayLiveData.setValue(null);
    }

    /**
     * The carousel can loop without end. The stored index is reduced modulo the size, but display
     * analytics are logged only for raw indexes inside the first pass; with 3 items, index 4 sets
     * the current index to 1 and returns without logging.
     */
    public void onRecommedPaintingShowing(int index){
        curShowingRecommedIndex = (index % recommendPaintWorkItems.size());
        if(index >= recommendPaintWorkItems.size()){
            //无限循环模式
            return;
        }
        PaintItem item = recommendPaintWorkItems.get(index);

        if(item == null){
            return;
        }

        if(1 == item.getImageSource()){
            AnalyticsTracker.logFlurryEvent("recom_exp_display");
        }
        else {
            AnalyticsTracker.logFlurryEvent("recom_sim_display");
            FileUtils.reportSimilarityShow(item.getItemId(), item.getImageSourceItemId());
        }
    }


    public void onUserClickBackBtn() {
        getIsFinishActivityLiveData().setValue(true);
    }

    @MainThread
    public  void onUserClickContinueBtn() {
        // At least three recommendation bitmaps must have finished loading for the recommendation
        // animation to play; otherwise the screen closes.
        if(recommendBitmaps == null || recommendBitmaps.size() < 3){
            isFinishActivityLiveData.setValue(true);
        }
        else {
            ctrlCompleteAnimationLiveData.setValue(Play_RecommendAnimation);
        }
    }

    public void onUserClickFeedbackBtn(@NonNull Activity activity){
        FeedbackHelper.showFeedbackActivity(activity, paintItemId);
    }

    public void onUserClickLikeitBtn(){
        // Liking works in one direction only: only the first click saves and reports it. The
        // animator receives true for a new like and false when the painting was already liked.
        // paintDataEntity must already be loaded.
        boolean isLiked = paintDataEntity.isLike();
        if(!isLiked){
            paintDataEntity.setLike(true);
            updatePaintDataEntity(paintDataEntity);
            AnalyticsTracker.logFlurryEvent("Like_click");
            FileUtils.reportLikeClick(paintDataEntity.getItemId());
        }

        ctrlClickLikeAnimatorLiveData.setValue(!isLiked);
    }

    public void onUserClickNextPageBtn() {
        turnNextPageLiveData.setValue(0f);
    }

    public  void onUserClickReplay(){
        // postValue lets this be called from any thread; the change reaches observers later on the
        // main thread.
        ctrlSVGReplayLiveData.postValue(SVG_CtrlReplay);
    }

    public  void onUserClickSaveBtn(@NonNull Activity activity){

        FileUtils.reportSave(paintItemId);

        AnalyticsTracker.logFlurryEventPairs("pic_save", "position", "complete");

        // From Android 10 on the painting is saved without a permission check. On older versions,
        // missing read or write storage permission triggers a request with code 666, and this
        // method returns without saving.
        if (AppUtils.isAndroid10Plus) {
            savePaintingBitmap();
        } else {
            boolean readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (readPermission && writePermission){
                savePaintingBitmap();
            }else {
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},666);
            }
        }

    }

    public  void onUserClickShareBtn(){
        AnalyticsTracker.logFlurryEvent("Share_Click");
        FileUtils.reportShare(paintItemId);
        saveBitmapForShare();
    }

    public  void onUserClickStartBtn(){
        try {
            // A negative index or a null list throws here; the exception is caught and printed, so
            // nothing is posted.
            PaintItem item =  recommendPaintWorkItems.get(curShowingRecommedIndex);
            ctrlStartRecommedPaintingLiveData.setValue(item);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @MainThread
    public void onUserPaintCompleted() {
        ctrlCompleteAnimationLiveData.setValue(Play_CompleteAnimation);
    }

    /**
     * Shows the loading frame, then on the disk executor renders the complete image if needed and
     * saves a watermarked copy to the gallery. The video is exported only after the image
     * succeeds, from a second freshly parsed SVG. The success toast needs both; an image without
     * video logs Save_Video_Failed.
     */
    public void savePaintingBitmap(){
        ctrlPaintFrameLoadingVisibleLiveData.postValue(true);
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean screenShotSuccess = false;
                boolean videoSuccess = false;
                SvgDocument svgDocument = parseSvg();
                if(svgDocument != null){
                    createCompleteImage(svgDocument, paintDataEntity);
                    Bitmap screenShotBitmap = BitmapStore.loadWatermarkedBitmap(paintItemId, shouldAddWatermark());
                    screenShotSuccess = BitmapStore.saveToGallery(paintItemId, screenShotBitmap);
                }
                if(screenShotSuccess){
                    videoSuccess = VideoEncoder.exportVideo(paintItemId,
                            paintDataEntity.getImageType(), parseSvg(), paintDataEntity.getPaintData(), shouldAddWatermark());
                }
                ctrlPaintFrameLoadingVisibleLiveData.postValue(false);

                int msg = R.string.gvessel_wanchengye_toast_save_fail;
                if(screenShotSuccess && videoSuccess){
                    msg = R.string.gvessel_wanchengye_toast_save_success;
                }
                else {
                    if(screenShotSuccess){
                        AnalyticsTracker.logFlurryEvent("Save_Video_Failed");
                    }
                }
                // Both flags are already computed, so the non-short-circuit & gives the same
                // result as &&.
                Pair<Boolean, Integer> pair = new Pair<>(screenShotSuccess & videoSuccess, msg);
                ctrlNoticeSavePaintingResultLiveData.postValue(pair);
            }
        });
    }


    public void setupSvgData(@NonNull SVGReplayView svgReplayView) {
        // Call only after SVG_AutoReplay has been delivered; before that, or after SVG_LOADERR,
        // paintDataEntity or replaySVG can be null.
        svgReplayView.setData(replaySVG, paintDataEntity.getImageType(), paintDataEntity.getPaintData());
    }

    /**
     * The complete-image file works as a cache: if it exists, nothing is rendered again. Otherwise
     * the SVG and paint data are rendered and written as a JPEG under the item id.
     */
    @WorkerThread
    private void createCompleteImage(SvgDocument mSvgDocument, PaintDataEntity paintDataEntity){

        File completeImageFile = PaintFileUtils.getCompleteFile(paintItemId);
        if(completeImageFile.exists()){
            return;
        }

        if(mSvgDocument == null || paintDataEntity == null){
            return;
        }

        Bitmap resultBitmap = BitmapStore.renderPicture(mSvgDocument, paintDataEntity);

        BitmapStore.saveJpeg(resultBitmap, paintItemId);

    }

    /**
     * Follows the same render and watermark path as saving, but writes a temporary JPEG and posts
     * only whether that write succeeded.
     */
    private void saveBitmapForShare(){
        ctrlPaintFrameLoadingVisibleLiveData.postValue(true);
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean saveSuccess = false;
                SvgDocument svgDocument = parseSvg();
                if(svgDocument != null){
                    createCompleteImage(svgDocument, paintDataEntity);
                    Bitmap screenShotBitmap = BitmapStore.loadWatermarkedBitmap(paintItemId, shouldAddWatermark());
                    saveSuccess = BitmapStore.saveTempJpeg(screenShotBitmap);
                }
                ctrlPaintFrameLoadingVisibleLiveData.postValue(false);
                ctrlNoticeSharePaintingResultLiveData.postValue(saveSuccess);
            }
        });
    }

    /**
     * Writes the given entity on the disk executor; callers change the in-memory instance first,
     * so later reads on this view model see the new state before the write finishes.
     */
    public  void updatePaintDataEntity(PaintDataEntity paintDataEntity){
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDataRepository.updatePaintData(paintDataEntity);
            }
        });
    }

    /**
     * Persists only the like flag by id on the disk executor, without touching paintDataEntity.
     */
    public void updatePaintDataIsLike(@NonNull String paintDataId, boolean isLike){
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDataRepository.updatePaintDataIsLike(paintDataId, isLike);
            }
        });
    }


    /**
     * VIP users never get a watermark. Other users get one unless the record is loaded and
     * rewarded, so a null record gives a watermark.
     */
    private boolean shouldAddWatermark(){
        if(IAPVipHelper.isVipUser()){
            return false;
        }

        return (paintDataEntity == null || !paintDataEntity.isRewarded());
    }

}
