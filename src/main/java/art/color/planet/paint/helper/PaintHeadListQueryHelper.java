/*
 * Keeps a cached copy of the paint head list on disk and refreshes it from the server at most once
 * per day. updatePaintHeadListData sends the stored version code through a PaintHeadConnection.
 * Its callback records the query date and, when the response signals an update, writes the whole
 * response as JSON to the head list file and stores its version code. getListFormDisk parses that
 * same file, and resetPaintHeadListQueryData clears both preferences so the next update call
 * queries again.
 */
package art.color.planet.paint.helper;

import android.text.TextUtils;

import art.color.planet.paint.request.PaintHeadConnection;
import art.color.planet.paint.request.bean.CategoryData;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.PaintRequestData;
import art.color.planet.paint.utils.FetchCallback;
import art.color.planet.paint.utils.FileUtils;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.locale.Prefs;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class PaintHeadListQueryHelper {

    private static final String PREF_PAINT_HEAD_LIST_QUERY_DATE = "paint_head_list_query_date";
    private static final String PREF_PAINT_HEAD_VERSION_CODE = "paint_head_version_code";

    /**
     * Non-null only while a request is in flight, because the callback sets it back to null; it
     * guards against overlapping requests.
     */
    private static PaintHeadConnection connection;

    /**
     * Returns the first category's paint list from the cached file, or null when the file is
     * missing, unparseable or has no categories; read and parse errors are swallowed.
     */
    public static List<PaintItem> getListFormDisk(){
        File svgHeadListFile = FileHelper.getSVGHeadListDataFile();
        if (svgHeadListFile.exists()) {
            try {
                String data = FileUtils.readFileToString(svgHeadListFile);
                PaintRequestData result = new Gson().fromJson(data,PaintRequestData.class);
                if (result != null) {
                    List<CategoryData> categoryList = result.categoryList;
                    if (categoryList != null && !categoryList.isEmpty()){
                        return result.categoryList.get(0).paintList;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void resetPaintHeadListQueryData(){
        Prefs.getDefault().remove(PREF_PAINT_HEAD_LIST_QUERY_DATE);
        Prefs.getDefault().remove(PREF_PAINT_HEAD_VERSION_CODE);
    }

    public static void updatePaintHeadListData(){
        if (connection != null) return;
        long versionCode = Prefs.getDefault().getLong(PREF_PAINT_HEAD_VERSION_CODE,0);
        // A stored version of 0 means nothing is cached yet, so the once-a-day check is skipped
        // and a request goes out.
        if (versionCode > 0){
            String currentDate = Prefs.getDefault().getString(PREF_PAINT_HEAD_LIST_QUERY_DATE,"");
            if (!TextUtils.isEmpty(currentDate)){
                if (TextUtils.equals( AppUtils.getTodayDate(),  currentDate)){
                    return;
                }
            }
        }
        connection = new PaintHeadConnection(versionCode,new FetchCallback<PaintRequestData>() {
            @Override
            public void finish(boolean ok, PaintRequestData paintRequestData) {
                connection = null;
                if (ok && paintRequestData != null){
                    // Recorded on any successful response, even one without an update, so later
                    // calls on the same day return early.
                    Prefs.getDefault().putString(PREF_PAINT_HEAD_LIST_QUERY_DATE,AppUtils.getTodayDate());
                    if (paintRequestData.isUpdate != 0){
                        if(paintRequestData.categoryList != null ){
                            try {
                                FileUtils.writeStringToFile(FileHelper.getSVGHeadListDataFile(), new Gson().toJson(paintRequestData));
                                // Stored only after the file write succeeds, so the version sent
                                // next time matches what is on disk.
                                Prefs.getDefault().putLong(PREF_PAINT_HEAD_VERSION_CODE,paintRequestData.versionCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        connection.start();
    }
}
