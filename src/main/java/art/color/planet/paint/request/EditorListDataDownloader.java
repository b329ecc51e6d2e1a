/*
 * Downloads one editor-choice list as JSON from the CDN host, keyed by the id given to the
 * constructor, and reports the parsed PaintItem list to a listener. The fetch and the parse run on
 * the network executor. Every outcome is handed to the main thread, where the listener is called
 * at most once and then dropped.
 */
package art.color.planet.paint.request;

import android.text.TextUtils;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.request.bean.PaintItem;

import com.calvara.app.config.GVConfig;
import com.calvara.app.framework.connection.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EditorListDataDownloader {
    private final String editorChoiceId ;
    private OnEditorListDataDownloaderFinishListener listener ;



    public EditorListDataDownloader(String oldChoiceId, OnEditorListDataDownloaderFinishListener listener) {
        this.editorChoiceId = oldChoiceId ;
        this.listener = listener ;
    }

    /** The CDN host, from the config setting YingYong/EditorsChoiceDomain. */
    public static String cdnDomain(){
        return GVConfig.optString("https://static.paintcdn.example", "YingYong", "EditorsChoiceDomain") ;
    }

    /**
     * Clearing the listener after the first report means any later success or failure is ignored.
     */
    private void onDownloadFailed(){
        OilApplication.getExecutors().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadFinish(false, null);
                    listener = null ;
                }
            }
        });
    }
    /**
     * A null parse result, such as one from an empty body, is reported as a failure.
     */
    private void onDownloadSucceed(final List<PaintItem> paintItems){
        if (paintItems == null) {
            onDownloadFailed();
        } else {
            OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDownloadFinish(true, paintItems);
                        listener = null ;
                    }
                }
            });
        }
    }

    /**
     * An empty id fails at once without a request. Otherwise the URL is cdnDomain, plus a fixed
     * path, plus the id, plus .json. A non-200 status or a missing body closes the response and
     * fails, and any exception during the fetch or parse also fails.
     */
    public void start() {
        if (TextUtils.isEmpty(editorChoiceId)) {
            onDownloadFailed();
        } else {
            final String url = cdnDomain() + "/pgc/public/painting/editor_choice/"+editorChoiceId+".json" ;

            OilApplication.getExecutors().getNetworkIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                        Call call = RequestManager.getInstance().getDownloadClient().newCall(request);
                        Response response = call.execute();
                        if (response.code() == 200 && response.body() != null) {
                            String responseJsonStr = response.body().string();
                            Gson gson = new Gson();
                            Type paintListType = new TypeToken<List<PaintItem>>() {}.getType() ;
                            final List<PaintItem> paintItems = gson.fromJson(responseJsonStr, paintListType) ;
                            onDownloadSucceed(paintItems);
                        } else {
                            response.close();
                            onDownloadFailed();
                        }


                    } catch (Exception e) {
                        onDownloadFailed();
                    }
                }
            });



        }
    }


    /**
     * Called on the main thread; paintItems is null whenever succeed is false.
     */
    public interface OnEditorListDataDownloaderFinishListener {
        void onDownloadFinish(boolean succeed, List<PaintItem> paintItems) ;
    }
}
