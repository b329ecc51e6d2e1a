package art.color.planet.paint.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static art.color.planet.paint.testing.Captures.screenshot;
import static art.color.planet.paint.testing.Waits.awaitValue;
import static art.color.planet.paint.testing.Waits.idle;
import static art.color.planet.paint.testing.Waits.off;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.export.BitmapStore;
import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.view.SVGReplayView;
import art.color.planet.paint.recommend.RecommendDataCreator;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.testing.TestConfig;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PaintCompleteViewModel;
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
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;
import stubs.server.PictureFiles;

/**
 * The completion and preview screens from the app's start: the completion screen opened with the Intent PaintActivity
 * builds (its recommendations fetched as PaintActivity fetches them) replays the picture, saves it
 * to the gallery, shares it through the FileProvider, likes it and opens a recommended picture;
 * the preview opened from a list continues, restarts and resets a started picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestConfig.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompleteScreensTest {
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
    @Config(qualifiers = "w360dp-h640dp")
    public void completionScreen() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaintItem item = picture("p002", Integer.MAX_VALUE);
        // PaintActivity hands on the finished picture's thumbnail, which the screen shows under its frame.
        PaintCompleteActivity.paintSvgBitmap = BitmapFactory.decodeFile(PaintFileUtils.getThumbnailFile("p002").getPath());

        // The recommendations and the Intent, as PaintActivity gets and builds them.
        PaintViewModel paintModel = new ViewModelProvider(host, new BaseViewModel.Factory(host.getApplication()))
                .get(PaintViewModel.class);
        RecommendDataCreator feed = RecommendDataCreator.create(paintModel, host, item);
        feed.start();
        ArrayList<PaintItem> cards = awaitValue(feed::getReadyCards);
        PaintCompleteActivity.startActivity(host, item, "library", cards);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PaintCompleteActivity complete = Robolectric.buildActivity(PaintCompleteActivity.class, intent).setup().get();
        PaintCompleteViewModel model = new ViewModelProvider(complete).get(PaintCompleteViewModel.class);

        // The replay: the picture is drawn, replayed, and the replay button comes back at its end.
        SVGReplayView replay = complete.findViewById(R.id.complete_svgreplay_view);
        awaitValue(replay::getDrawable);
        View replayButton = complete.findViewById(R.id.complete_play_btn);
        awaitValue(() -> replayButton.getVisibility() == View.VISIBLE ? replayButton : null);
        screenshot(complete, new File("target/complete-screen.png"));
        assertEquals(new ArrayList<String>(), coveringViews(complete));
        // A fade in begun while the fade out runs keeps the button shown and untappable to its end.
        PaintFrameAnimatorsHelper fades = new PaintFrameAnimatorsHelper();
        fades.fadeImage((ImageView) replayButton, false);
        fades.fadeImage((ImageView) replayButton, true);
        assertEquals(View.VISIBLE, replayButton.getVisibility());
        assertFalse(replayButton.isEnabled());
        idle(300);
        assertTrue(replayButton.isEnabled());

        // Save: a PNG goes to MediaStore under Pictures/Color Planet (its first insert). The video
        // export that follows cannot encode here and reports a failure.
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        click(complete, R.id.complete_savepainting_lotv);
        assertFalse(awaitValue(() -> model.getCtrlNoticeSavePaintingResultLiveData().getValue()).first);
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/Color Planet", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("\u0089PNG", new String(png.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));
        // The video's gallery entry, inserted before the encode failed, is deleted again.
        String videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
        assertTrue(resolver.getDeleteStatements().stream()
                .anyMatch(delete -> delete.getUri().toString().startsWith(videos)));

        // Share: the chooser carries the share file through the FileProvider.
        click(complete, R.id.complete_sharepainting_lotv);
        Intent chooser = awaitValue(() -> shadowOf(complete).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(complete.getPackageName() + ".fileProvider", shared.getAuthority());
        assertEquals(PaintFileUtils.getShareFile().getName(), shared.getLastPathSegment());
        assertTrue(PaintFileUtils.getShareFile().length() > 0);

        // Like: stored on the picture's row.
        click(complete, R.id.complete_likepainting_btn);
        awaitValue(() -> row("p002").isLike() ? true : null);

        // Continue shows the recommendation book; Start opens the recommended picture.
        awaitValue(() -> model.getRecommendDatas().size() >= 3 ? true : null);
        click(complete, R.id.complete_continue_btn);
        idle(2000);
        Thread.sleep(2000); // Continue and Start share a 2 s click guard
        click(complete, R.id.recommend_start_btn);
        Intent next = shadowOf(complete).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), next.getComponent().getClassName());
        PaintItem recommended = (PaintItem) next.getSerializableExtra("data_item");
        assertTrue(cards.toString(), cards.stream().anyMatch(c -> c.getItemId().equals(recommended.getItemId())));
        assertEquals(recommended.getImageSource() == 1 ? "expand_recommend" : "similar_recommend",
                next.getStringExtra("source"));
        assertTrue(complete.isFinishing());
    }

    @Test
    public void previewOfStartedAndFinishedPictures() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment list = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();

        // A finished picture offers Share and Save.
        OilPreviewActivity finished = openPreview(host, list, picture("p003", Integer.MAX_VALUE));
        assertEquals(finished.getString(R.string.gvessel_yulanye_dialog_share), ((TextView) finished.findViewById(R.id.action)).getText());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.save_layout).getVisibility());

        // A started picture: Continue opens the paint screen for a result.
        OilPreviewActivity preview = openPreview(host, list, picture("p001", 2));
        assertEquals(preview.getString(R.string.gvessel_yulanye_dialog_continue), ((TextView) preview.findViewById(R.id.action)).getText());
        assertEquals(View.GONE, preview.findViewById(R.id.save_layout).getVisibility());
        SVGReplayView replay = preview.findViewById(R.id.svg_replay_view);
        awaitValue(replay::getDrawable);
        click(preview, R.id.action);
        Intent paint = shadowOf(preview).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("p001", ((PaintItem) paint.getSerializableExtra("data_item")).getItemId());

        // Restart: progress cleared, restart counted, thumbnail deleted, the paint screen opened.
        Thread.sleep(2000); // Continue and Restart share a 2 s click guard
        click(preview, R.id.restart_layout);
        PaintDataEntity restarted = awaitValue(() -> row("p001").getFinishPath() == 0 ? row("p001") : null);
        assertTrue(restarted.getPaintData().isEmpty());
        assertEquals(1, restarted.getPaintFinishTimes());
        assertFalse(PaintFileUtils.getThumbnailFile("p001").exists());
        assertEquals(0, ((PaintItem) shadowOf(preview).getNextStartedActivity().getSerializableExtra("data_item")).getFinishPath());

        // Reset (delete): the confirm dialog's delete button removes the picture's files and the
        // preview closes.
        click(preview, R.id.delete_layout);
        View delete = awaitValue(() -> preview.findViewById(R.id.left_btn));
        delete.performClick();
        awaitValue(() -> preview.isFinishing() ? true : null);
        assertFalse(PaintFileUtils.getData1File("p001").exists());
        assertEquals(0, row("p001").getUpdateTime());
    }

    private static OilPreviewActivity openPreview(AppCompatActivity host, Fragment list, PaintItem item) throws Exception {
        OilPreviewActivity.startPreviewActivity(list, item, "myart");
        Intent intent = shadowOf(host).getNextStartedActivity();
        OilPreviewActivity preview = Robolectric.buildActivity(OilPreviewActivity.class, intent).setup().get();
        View action = preview.findViewById(R.id.action);
        awaitValue(() -> action.isEnabled() ? action : null);
        return preview;
    }

    /**
     * A server picture on disk as the paint screen leaves it: the decoded-on-read SVG file, its
     * thumbnail and its progress row with the first regions painted (all of them: finished).
     */
    private static PaintItem picture(String id, int painted) throws Exception {
        byte[] svg = Files.readAllBytes(new File("stubs/server-data/pictures", id + ".svg").toPath());
        try (FileOutputStream out = new FileOutputStream(PaintFileUtils.getData1File(id))) {
            out.write(PictureFiles.encrypt(svg));
        }
        SvgDocument document = SvgDocument.parse(new ByteArrayInputStream(svg));
        List<String> regions = new ArrayList<>();
        for (int i = 0; i < document.getRegionGroups().size(); i++) {
            for (SvgDocument.SvgPath path : document.getRegionGroups().valueAt(i)) {
                regions.add(path.getId());
            }
        }
        BitmapStore.saveJpegAndNotify(BitmapStore.renderPreview(document, Color.WHITE, 200, 200), id);

        EditorArtwork artwork = new EditorArtwork();
        artwork.itemId = id;
        artwork.url = server.getBaseUrl() + "pictures/" + id + ".zip";
        artwork.thumbUrl = server.getBaseUrl() + "thumbs/" + id + ".png";
        artwork.imageType = "NORMAL";
        PaintDataEntity row = new PaintItem(artwork).toEntity();
        row.setTotalPath(regions.size());
        for (String region : regions.subList(0, Math.min(painted, regions.size()))) {
            row.addPaintData(region);
        }
        row.setFinishPath(row.getPaintData().size());
        row.setFinished(row.getFinishPath() == regions.size());
        row.setUpdateTime(System.currentTimeMillis());
        off(() -> {
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).paintDataDao().insertAll(row);
            return null;
        });
        return new PaintItem(row);
    }

    /** The views drawn over the replay frame or the Save / Share / Like buttons. */
    private static List<String> coveringViews(android.app.Activity activity) {
        View paintLayout = activity.findViewById(R.id.complete_paint_layout);
        ViewGroup root = (ViewGroup) paintLayout.getParent();
        List<String> covering = new ArrayList<>();
        for (int id : new int[] {R.id.complete_paintingframe_ly, R.id.complete_savepainting_lotv,
                R.id.complete_sharepainting_lotv, R.id.complete_likepainting_btn}) {
            Rect shown = new Rect();
            activity.findViewById(id).getGlobalVisibleRect(shown);
            for (int i = root.indexOfChild(paintLayout) + 1; i < root.getChildCount(); i++) {
                View above = root.getChildAt(i);
                Rect bounds = new Rect();
                if (above.getVisibility() == View.VISIBLE && above.getAlpha() > 0
                        && above.getGlobalVisibleRect(bounds) && Rect.intersects(shown, bounds)) {
                    covering.add(activity.getResources().getResourceEntryName(above.getId()));
                }
            }
        }
        return covering;
    }

    /** A tap, at least the click guard's interval after the last one. */
    private static void click(android.app.Activity activity, int id) throws InterruptedException {
        Thread.sleep(450);
        activity.findViewById(id).performClick();
        idle(100);
    }

    private static PaintDataEntity row(String id) throws Exception {
        return off(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).paintDataDao().getItemWithAllFields(id));
    }
}
