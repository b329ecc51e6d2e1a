/*
 * Loads the bundled editor artwork list from the app's assets on the computation executor. For
 * each artwork whose thumbnail is not yet on disk, it unpacks the artwork's zip into the paint
 * root directory and then copies its thumbnail. It hands the first category's paint list to the
 * caller. shouldQueryEditorList is a separate once-a-day check backed by a stored timestamp.
 */
package art.color.planet.paint.config;

import androidx.annotation.Nullable;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.remote.model.CategoryData;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.FileUtils;
import art.color.planet.paint.utils.ZipUtils;

import com.calvara.app.locale.Prefs;
import com.calvara.app.context.BaseApplication;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ConfigUtils {
	
	/**
	 * Relative to the assets root; fetchEditorList reads the list JSON from here, and the
	 * per-artwork zip and jpg assets sit beside it.
	 */
	public static final String editorListPath = "EditorListData" 
			+ File.separator + "EditorListData.json";

	/**
	 * 复制绘画作品到指定目录
	 */
	private static void copyEditorAssets(PaintRequestData paintRequestData) {
		if (paintRequestData == null || paintRequestData.items == null) return;
		for (CategoryData categoryData : paintRequestData.items) {
			if (categoryData == null) continue;
			for (EditorArtwork sticker : categoryData.paintList) {
				if (sticker == null) continue;
				String itemId = sticker.itemId;
				// The thumbnail file is the marker that an artwork was already extracted, so
				// artworks unpacked on an earlier run are skipped.
				if (!PaintFileUtils.getThumbnailFile(itemId).exists()) {
					InputStream zip = null;
					try {
						String assetPath = "EditorListData" + File.separator + itemId + ".zip";
						zip = BaseApplication.getInstance().getAssets().open(assetPath);
						ZipUtils.unzipStream(zip, PaintFileUtils.getPaintRootDir().getPath());
					} catch (Exception e) {
						e.printStackTrace();
						// Skipping here also skips the thumbnail copy, so the thumbnail marker is
						// not written and the next run tries the zip again.
						continue;
					} finally {
						if (zip != null) {
							try {
								zip.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Copied last, and only after the zip step succeeded.
					String assetPath = "EditorListData" + File.separator + itemId + ".jpg";
					FileUtils.copyAssetToFile(assetPath, PaintFileUtils.getThumbnailFile(itemId));
				}
			}
		}
	}

	public static boolean shouldQueryEditorList() {
		// On the first call ever, the current time is stored, so that call returns false and the
		// 24-hour window starts from it.
		if (!Prefs.getDefault().contains("editor_list_query_time")) {
			Prefs.getDefault().putLong("editor_list_query_time", System.currentTimeMillis());
		}
		// True once more than 86,400,000 ms (24 × 3600 × 1000) have passed since the stored time;
		// this method only writes the time when none is stored.
		return System.currentTimeMillis() -
				Prefs.getDefault().getLong("editor_list_query_time",
						System.currentTimeMillis()) > 24 * 3600 * 1000;
	}

	/** Asynchronously load the editor list, extracting bundled assets not yet on disk.
	 *
	 * @param callback callback with editor artworks, or null on failure
	 */
	public static void fetchEditorList(@Nullable final EditorListCallback callback) {
		OilApplication.getExecutors().getComputation().execute(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				PaintRequestData paintRequestData = null;
				try {
					// 读取assets中的数据
					StringBuilder buf = new StringBuilder();
					InputStream json = BaseApplication.getInstance().getAssets().open(editorListPath);
					BufferedReader in = new BufferedReader(new InputStreamReader(json));
					String str;
					while ((str = in.readLine()) != null) {
						buf.append(str);
					}
					in.close();
					Gson gson = new Gson();
					paintRequestData = gson.fromJson(buf.toString(), PaintRequestData.class);
					// A parsed object without items counts as a failure, and the callback then
					// gets null.
					if (paintRequestData.items != null) {
						success = true;
					} else {
						paintRequestData = null;
					}
				} catch (Exception e) {
				}

				// Extraction runs only after a successful parse, and it runs before the callback,
				// so the delivered artworks already have their files on disk.
				if (success) {
					copyEditorAssets(paintRequestData);
				}

				if (callback != null) {
					if (paintRequestData != null && paintRequestData.items != null &&
							!paintRequestData.items.isEmpty()) {
						// Only the first category's list is delivered, and the callback runs on
						// the executor's thread.
						callback.onResult(paintRequestData.items.get(0).paintList);
					} else {
						callback.onResult(null);
					}
				}
			}
		});
	}

	public interface EditorListCallback {
		void onResult(List<EditorArtwork> list);
	}
}
