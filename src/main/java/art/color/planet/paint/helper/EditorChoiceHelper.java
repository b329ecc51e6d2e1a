/*
 * Fetches an editor's-choice list named in remote config for the device country, preloads every
 * item's thumbnail, then stores the list in the repository and runs a caller callback. load()
 * resets state, starts the download and may post a timeout on the main looper. The download
 * listener calls preload() for each item, and each thumbnail outcome feeds checkLoadFinished().
 * The callback runs at most once per load: with data when every item id is in thumbLoadedSet, with
 * null when the download or any thumbnail fails, or in whichever state holds when the timeout
 * fires.
 */
package art.color.planet.paint.helper;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.app.GlideApp;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.request.EditorListDataDownloader;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.utils.Utils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditorChoiceHelper {

    /**
     * Items returned by DataRepository.checkedEditorData; null until a download succeeds.
     */
    private List<PaintItem> paintRequestData;
    /**
     * Set by a failed list download or by any failed or cleared thumbnail; a single failure makes
     * the whole load finish with null.
     */
    private boolean editorListDataDownloadFailed = false;
    /**
     * Ids of items whose thumbnail is on disk or has loaded; duplicates collapse, so each item
     * counts once.
     */
    private final Set<String> thumbLoadedSet = new HashSet<>();
    /**
     * Used only for the timeout, so timeoutAction runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while a load is waiting to finish.
     */
    private Runnable loadFinishRunnable;


    /**
     * True only when no failure is recorded and every item's id is in the set; a null or empty
     * list counts as not done. For example, with three items and two thumbnails ready, it returns
     * false.
     */
    private boolean isEditorDataDownloaded() {
        if (editorListDataDownloadFailed || paintRequestData == null || paintRequestData.isEmpty()) {
            return false;
        }

        for (PaintItem paintItem : paintRequestData) {
            if (!thumbLoadedSet.contains(paintItem.itemId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A recorded failure finishes with null at once; otherwise it waits silently until the last
     * thumbnail arrives.
     */
    private void checkLoadFinished() {
        if (loadFinishRunnable == null) {
            return;
        }

        if (editorListDataDownloadFailed) {
            finishWithData(null);

            return;
        }

        if (isEditorDataDownloaded()) {
            finishWithData(paintRequestData);
        }
    }

    private void preload(PaintItem paintItem) {
        if (paintItem == null || TextUtils.isEmpty(paintItem.thumbUrl)) {
            return;
        }

        File thumbnailFile = FileHelper.getThumbnailFile(paintItem.itemId);
        // A thumbnail already saved on disk counts as loaded without any network request.
        if (thumbnailFile.exists()) {
            thumbLoadedSet.add(paintItem.itemId);

            checkLoadFinished();

            return;
        }

        // The drawable is not kept by the target; only the outcome of the load is recorded.
        GlideApp
                .with(AppContext.getContext())
                .asDrawable()
                .load(Utils.getThumbnailUrl(paintItem.thumbUrl))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        thumbLoadedSet.add(paintItem.itemId);

                        checkLoadFinished();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // A cleared load is handled the same way as a failure.
                        editorListDataDownloadFailed = true;

                        checkLoadFinished();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        editorListDataDownloadFailed = true;

                        checkLoadFinished();
                    }
                });
    }

    /**
     * Clears the callback and then runs it once, so later thumbnail or timeout events return
     * early.
     */
    private void finishWithData(List<PaintItem> dataList) {
        if (loadFinishRunnable == null) {
            return;
        }

        // The cast requires the application context to be an OilApplication.
        OilApplication oilApplication = (OilApplication) AppContext.getContext();

        // Only a non-empty list replaces the repository's editor data; null, from a failure or a
        // timeout, only logs a failed result.
        if (dataList != null && !dataList.isEmpty()) {

            DataRepository repository = oilApplication.getRepository();

            repository.resetEditorsLocalData(dataList);

            AnalyticsTracker.logFlurryEventPairs("editorchoice_service_replace", "result", "success");
        } else {
            AnalyticsTracker.logFlurryEventPairs("editorchoice_service_replace", "result", "failed");
        }

        // The callback is cleared before it runs, so a load() made from inside it starts a new
        // request.
        Runnable done = loadFinishRunnable;
        loadFinishRunnable = null;
        done.run();
    }

    /**
     * If every thumbnail has arrived by the deadline, the load still succeeds; otherwise it
     * finishes with null even while loads are still in flight.
     */
    private void timeoutAction() {
        if (loadFinishRunnable == null) {
            return;
        }

        if (isEditorDataDownloaded()) {
            finishWithData(paintRequestData);
        } else {
            finishWithData(null);
        }
    }

    /**
     * While a load is pending, a second call only swaps in the new callback; the running download
     * and its timeout carry on, and the earlier callback is never run.
     */
    public void load(long timeout, Runnable finishRunnable) {
        if (loadFinishRunnable != null) {

            loadFinishRunnable = finishRunnable;

            return;
        }

        this.loadFinishRunnable = finishRunnable;
        // Per-load state is reset and any earlier timeout removed, so this load starts from an
        // empty set and no old timeout fires into it.
        editorListDataDownloadFailed = false;
        thumbLoadedSet.clear();
        paintRequestData = null;
        handler.removeCallbacksAndMessages(null);

        // The name lookup falls back from the lower-cased country key to "default", and finally to
        // an empty name if neither is set.
        String countryCode = DeviceInfo.getCountry(AppContext.getContext());
        String name = null;
        if (countryCode != null) {
            name = GVConfig.optString(null, "YingYong", "EditorsChoice", countryCode.toLowerCase());
        }
        if (name == null) {
            name = GVConfig.optString("", "YingYong", "EditorsChoice", "default");
        }

        EditorListDataDownloader dataDownloader = new EditorListDataDownloader(name, new EditorListDataDownloader.OnEditorListDataDownloaderFinishListener() {
            @Override
            public void onDownloadFinish(boolean success, List<PaintItem> paintItemList) {
                if (success && paintItemList != null && !paintItemList.isEmpty()) {
                    // Completion is detected from the thumbnail callbacks that preload triggers,
                    // not here.
                    paintRequestData = DataRepository.checkedEditorData(paintItemList);

                    //预取图片
                    for (PaintItem paintItem : paintRequestData) {
                        preload(paintItem);
                    }
                } else {
                    //下载数据失败了
                    editorListDataDownloadFailed = true;

                    // A failed or empty download finishes with null at once, without waiting for
                    // the timeout.
                    checkLoadFinished();
                }
            }
        });
        dataDownloader.start();

        // A timeout of zero or less posts nothing, so the callback then depends only on the
        // download and thumbnail outcomes.
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeoutAction();
                }
            }, timeout);
        }
    }

}
