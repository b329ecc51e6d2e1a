package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.Waits.await;
import static art.color.planet.paint.testing.Waits.idle;
import static art.color.planet.paint.testing.Waits.off;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.export.FavoriteGuideHelper;
import art.color.planet.paint.guide.TipManager;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.CustomSvgImageView;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PaintViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The paint screen from the app's start, opened with the Intent its callers build: a picture from
 * the server is downloaded, painted by taps, hinted and left (saved); opened again from disk it is
 * restored, and filling its last region opens the completion screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintScreenTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestConfig.startServer(TestConfig::servers);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void paintSaveReopenAndFinish() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Frames are drawn as on a device, so a view's invalidate() brings the next frame.
        ShadowView.setUseRealDrawTraversals(true);
        // The first-run guides were seen, so no bubble or mask is in the way of the taps.
        FavoriteGuideHelper.setPaintColorFinished(true);
        FavoriteGuideHelper.setChangeColorFinished(true);
        FavoriteGuideHelper.setTipGuideShown(true);
        EditorArtwork artwork = serverPicture("p002");

        // A picture from the Library list: downloaded, then the picture and palette show.
        ActivityController<PaintActivity> screen = open(new PaintItem(artwork), "library");
        PaintActivity paint = screen.get();
        assertTrue(PaintFileUtils.getData1File("p002").exists());
        RecyclerView palette = paint.findViewById(R.id.recycler);
        assertEquals(4, palette.getAdapter().getItemCount());
        screenshot(paint, new File("target/paint-screen.png"));

        // Taps on two regions of the second colour fill them; the progress follows.
        CustomSvgImageView picture = paint.findViewById(R.id.svg_imageview);
        PaintDataEntity progress = new ViewModelProvider(paint, new BaseViewModel.Factory(paint.getApplication()))
                .get(PaintViewModel.class).getCachePaintDataEntity();
        selectColor(palette, 1);
        List<SvgDocument.SvgPath> regions = picture.getCurrentPaths();
        assertEquals(5, regions.size());
        SvgDocument.SvgPath first = regions.get(0);
        SvgDocument.SvgPath second = regions.get(1);
        // A touch that the system cancels is no tap and fills nothing.
        tap(paint, picture, first, MotionEvent.ACTION_CANCEL);
        assertFalse(first.isFilled());
        tap(paint, picture, first);
        tap(paint, picture, second);
        assertTrue(first.isFilled() && second.isFilled());
        assertEquals(2, progress.getFinishPath());

        // A hint zooms to an unpainted region of that colour and uses one of the two free hints.
        paint.findViewById(R.id.lottie_tip_view).performClick();
        idle(2000);
        assertEquals(1, TipManager.getTipTimes());
        assertEquals(1, progress.getHintTimes());
        assertTrue(picture.getScaleValue() > 1);

        // Back, then Quit: the progress row and the thumbnail are saved.
        paint.onBackPressed();
        idle(500);
        paint.findViewById(R.id.right_btn).performClick();
        idle(1000);
        assertTrue(paint.isFinishing());
        assertEquals(PaintActivity.RESULT_CODE_QUIT, shadowOf(paint).getResultCode());
        screen.pause().stop().destroy();
        PaintDataEntity saved = await(() -> row("p002"), row -> row != null && row.getFinishPath() == 2);
        assertEquals(Arrays.asList(first.getId(), second.getId()), saved.getPaintData());
        assertTrue(PaintFileUtils.getThumbnailFile("p002").exists());

        // Opened again from My Art (the picture is on disk): the painted regions are back.
        paint = open(new PaintItem(saved), "myart").get();
        palette = paint.findViewById(R.id.recycler);
        picture = paint.findViewById(R.id.svg_imageview);
        selectColor(palette, 1);
        int painted = 0;
        for (SvgDocument.SvgPath region : picture.getCurrentPaths()) {
            painted += region.isFilled() ? 1 : 0;
        }
        assertEquals(2, painted);

        // Filling every other region, colour by colour; the last one opens the completion screen.
        for (int i = 0; i < 40 && !paint.isFinishing(); i++) {
            SvgDocument.SvgPath next = firstUnfilled(picture);
            if (next == null) {
                selectColor(palette, 0);
            } else {
                tap(paint, picture, next);
                idle(4000);
            }
        }
        Intent started = shadowOf(paint).getNextStartedActivity();
        assertEquals(PaintCompleteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PaintActivity.RESULT_CODE_FINISH, shadowOf(paint).getResultCode());
        assertTrue(await(() -> row("p002"), row -> row.isFinished()).getPaintData().size() == 12);
    }

    @Test
    public void firstRunGuidesLeadThroughAWholePicture() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ShadowView.setUseRealDrawTraversals(true);
        EditorArtwork artwork = serverPicture("p008");
        PaintActivity paint = open(new PaintItem(artwork), "for_you").get();
        RecyclerView palette = paint.findViewById(R.id.recycler);
        CustomSvgImageView picture = paint.findViewById(R.id.svg_imageview);
        View mask = paint.findViewById(R.id.mask_guide);
        int[] paletteAt = new int[2];
        palette.getLocationInWindow(paletteAt);
        assertFalse(FavoriteGuideHelper.isChangeColorFinished());

        // No guide seen yet: the tap-colour guide, then the change-colour guide once the first colour
        // is done; a tap on the palette cell its finger points at picks that colour and ends it.
        for (int i = 0; i < 40 && !paint.isFinishing(); i++) {
            SvgDocument.SvgPath next = firstUnfilled(picture);
            View reset = paint.findViewById(R.id.reset_scale_image_view);
            if (reset.getVisibility() == View.VISIBLE) {
                reset.performClick();
                idle(2000);
            }
            if (next != null) {
                tap(paint, picture, next);
                idle(4000);
            } else if (!FavoriteGuideHelper.isChangeColorFinished()) {
                assertEquals(View.VISIBLE, mask.getVisibility());
                View finger = paint.findViewById(R.id.root_layout).findViewWithTag("TAG_FINGER_VIEW_DOWN");
                int[] tip = new int[2];
                finger.getLocationInWindow(tip);
                // The guide sets the fingertip a tenth of the finger's width in from its left.
                View cell = palette.findChildViewUnder(tip[0] + finger.getWidth() / 10f - paletteAt[0], 1);
                int[] at = new int[2];
                cell.getLocationInWindow(at);
                touch(paint, at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
                await(() -> FavoriteGuideHelper.isChangeColorFinished() && mask.getVisibility() == View.GONE);
            } else {
                selectColor(palette, 0);
            }
        }
        Intent started = shadowOf(paint).getNextStartedActivity();
        assertEquals(PaintCompleteActivity.class.getName(), started.getComponent().getClassName());
    }

    private static ActivityController<PaintActivity> open(PaintItem item, String source) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class);
        intent.putExtra(PaintActivity.INTENT_KEY_DATA_ITEM, item);
        intent.putExtra(PaintActivity.INTENT_KEY_SOURCE, source);
        ActivityController<PaintActivity> controller = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        View loading = controller.get().findViewById(R.id.fl_loading);
        await(() -> loading, view -> {
            idle(500);
            return view.getVisibility() == View.GONE;
        });
        return controller;
    }

    /** A picture of the server's, as the lists hand it on. */
    private static EditorArtwork serverPicture(String id) {
        EditorArtwork artwork = new EditorArtwork();
        artwork.itemId = id;
        artwork.url = server.getBaseUrl() + "pictures/" + id + ".zip";
        artwork.thumbUrl = server.getBaseUrl() + "thumbs/" + id + ".png";
        return artwork;
    }

    /** The first region of the selected colour not yet filled, or null. */
    private static SvgDocument.SvgPath firstUnfilled(CustomSvgImageView picture) {
        for (SvgDocument.SvgPath region : picture.getCurrentPaths()) {
            if (!region.isFilled()) {
                return region;
            }
        }
        return null;
    }

    /** Taps the palette cell at this position. */
    private static void selectColor(RecyclerView palette, int position) {
        palette.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(1000);
    }

    /** A finger tap on the region's hint point, where the screen shows it. */
    private static void tap(PaintActivity activity, CustomSvgImageView picture, SvgDocument.SvgPath region) {
        tap(activity, picture, region, MotionEvent.ACTION_UP);
    }

    /** A finger down on the region's hint point, ended by endAction. */
    private static void tap(PaintActivity activity, CustomSvgImageView picture, SvgDocument.SvgPath region, int endAction) {
        float[] point = {region.getTipPoint().x, region.getTipPoint().y};
        picture.getSvgLayerDrawable().getMatrix().mapPoints(point);
        picture.getDrawMatrix().mapPoints(point);
        int[] origin = new int[2];
        picture.getLocationInWindow(origin);
        touch(activity, origin[0] + point[0], origin[1] + point[1], endAction);
    }

    /** A finger tap at this point of the window. */
    private static void touch(PaintActivity activity, float x, float y) {
        touch(activity, x, y, MotionEvent.ACTION_UP);
    }

    private static void touch(PaintActivity activity, float x, float y, int endAction) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, endAction}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(100);
    }

    /** The stored row, read off the main thread as Room requires. */
    private static PaintDataEntity row(String id) throws Exception {
        return off(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .paintDataDao().getItemWithAllFields(id));
    }
}
