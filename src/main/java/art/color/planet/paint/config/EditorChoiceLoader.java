/*
 * Loads the editor's choice list from the network loader, using a service key chosen by remote
 * config, then makes sure every artwork's thumbnail is on disk or loaded before reporting. A
 * non-null callback marks a load in flight. editorChoices, downloadedIds and fallbackUsed hold its
 * progress, and each thumbnail result re-runs dispatchWhenReady. A main-looper timer calls
 * onTimeout. Either path ends in finish, which stores a non-empty list in the app repository, logs
 * the outcome, and clears then runs the callback.
 */
package art.color.planet.paint.config;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.context.BaseApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the editor's choice list and prefetches its thumbnails; the callback
 * runs once all thumbnails are ready, on failure, or on timeout.
 */
public class EditorChoiceLoader {

    /**
     * Null until the network list arrives; set to the list after DataRepository checks it.
     */
    private List<EditorArtwork> editorChoices;
    /**
     * Set when the list request fails or any single thumbnail fails; from then on the load can
     * only finish with null.
     */
    private boolean fallbackUsed = false;
    private final Set<String> downloadedIds = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While this is non-null, a load is in flight; after finish nulls it, late thumbnail results
     * and the timer are ignored.
     */
    private Runnable callback;

    private void dispatchWhenReady() {
        if (callback == null) {
            return;
        }
        if (fallbackUsed) {
            finish(null);
            return;
        }
        // If thumbnails are still outstanding, nothing happens; a later thumbnail result or the
        // timeout finishes the load.
        if (allImagesReady()) {
            finish(editorChoices);
        }
    }

    private void finish(List<EditorArtwork> data) {
        if (callback == null) {
            return;
        }
        OilApplication app = (OilApplication) BaseApplication.getInstance();
        if (data == null || data.isEmpty()) {
            AnalyticsTracker.logFlurryEventPairs(
                    "editorchoice_service_replace",
                    "result", "failed");
        } else {
            // Only a non-empty list replaces the local editor data; a failure leaves the stored
            // data as it was.
            app.getAppRepository().resetEditorsLocalData(data);
            AnalyticsTracker.logFlurryEventPairs(
                    "editorchoice_service_replace",
                    "result", "success");
        }
        // The callback is cleared before it runs, so a load() made from inside it starts a new
        // request.
        Runnable done = callback;
        callback = null;
        done.run();
    }

    private boolean allImagesReady() {
        // An empty or missing list never counts as ready, so a load in that state ends through
        // failure or timeout with null.
        if (fallbackUsed || editorChoices == null || editorChoices.isEmpty()) {
            return false;
        }
        for (EditorArtwork artwork : editorChoices) {
            if (!downloadedIds.contains(artwork.itemId)) {
                return false;
            }
        }
        return true;
    }

    /** Makes sure the thumbnail is available, then re-checks readiness. */
    private void prefetchImage(final EditorArtwork artwork) {
        // An artwork with no thumbUrl is never added to downloadedIds, so a list that contains one
        // can only finish through failure or the timeout.
        if (artwork == null
                || TextUtils.isEmpty(artwork.thumbUrl)) {
            return;
        }
        // A thumbnail file already on disk counts as ready without a download.
        if (PaintFileUtils.getThumbnailFile(artwork.itemId).exists()) {
            downloadedIds.add(artwork.itemId);
            dispatchWhenReady();
            return;
        }
        ImageLoader.with2(BaseApplication.getInstance())
                .asDrawable()
                .load(AppUtils.withWidthParam(artwork.thumbUrl))
                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        fallbackUsed = true;
                        dispatchWhenReady();
                    }

                    @Override
                    public void onResourceReady(
                            @NonNull Drawable resource,
                            @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        downloadedIds.add(artwork.itemId);
                        dispatchWhenReady();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void onTimeout() {
        if (callback == null) {
            return;
        }
        // Deliver the list only if every thumbnail is ready.
        finish(allImagesReady() ? editorChoices : null);
    }

    public void load(long timeoutMillis, Runnable cb) {
        // The earlier callback is dropped and never runs; the running request and timer carry on
        // unchanged.
        if (callback != null) {
            // A load is already running; only swap the callback
            callback = cb;
            return;
        }
        callback = cb;
        fallbackUsed = false;
        downloadedIds.clear();
        editorChoices = null;
        // Cancels a timer left over from an earlier load, so it cannot cut this one short.
        handler.removeCallbacksAndMessages(null);
        String serviceLang = null;
        String locale = DeviceInfo.getCountry(BaseApplication.getInstance());
        if (locale != null) {
            // The country is lowercased to form the key, for example "US" becomes "us"; if that
            // key is absent, the "default" entry is used, with an empty string as its fallback.
            serviceLang = RemoteConfig.getString(null,
                    "YingYong", "EditorsChoice", locale.toLowerCase());
        }
        if (serviceLang == null) {
            serviceLang = RemoteConfig.getString("",
                    "YingYong", "EditorsChoice", "default");
        }
        art.color.planet.paint.network.EditorChoiceLoader.Callback2 cb2 = new art.color.planet.paint.network.EditorChoiceLoader.Callback2() {
            @Override
            public void onResult(boolean success, List<EditorArtwork> data) {
                if (!success || data == null || data.isEmpty()) {
                    fallbackUsed = true;
                    dispatchWhenReady();
                    return;
                }
                editorChoices = DataRepository.checkedEditorData(data);

                for (EditorArtwork artwork : editorChoices) {
                    prefetchImage(artwork);
                }
            }
        };
        // Request the list; thumbnails are prefetched once it arrives
        new art.color.planet.paint.network.EditorChoiceLoader(serviceLang, cb2).load();
        // A timeout of zero or less sets no timer, so the load ends only when every thumbnail is
        // ready or something fails.
        if (timeoutMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            }, timeoutMillis);
        }
    }
}
