/*
 * Fetches an editor's-choice artwork list as a JSON file from a CDN host, using the shared OkHttp
 * client directly instead of Retrofit. load checks the id, builds the file URL and runs a blocking
 * request on the disk-IO executor, then parses the body with Gson into a list of EditorArtwork.
 * Each outcome is posted to the main thread. The callback is nulled after its first use, so a
 * loader reports at most once.
 */
package art.color.planet.paint.network;

import android.text.TextUtils;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.remote.model.EditorArtwork;

import com.calvara.app.config.RemoteConfig;
import com.calvara.app.network2.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EditorChoiceLoader {

    /** The CDN host, from the config setting YingYong/EditorsChoiceDomain. */
    public static String getBaseUrl(){
        return RemoteConfig.getString("https://static.colorstudio.example", "YingYong", "EditorsChoiceDomain");
    }

    private final String id;
    /**
     * Not final because it is set to null once a result is delivered, so any later notification
     * from the same loader is ignored.
     */
    private Callback2 callback;

    public EditorChoiceLoader(String id, Callback2 callback) {
        this.id = id;
        this.callback = callback;
    }

    /**
     * Reports failure with a null list; this path covers an empty id, a non-200 or bodyless
     * response, a null parse result and any exception.
     */
    private void notifyEmpty(){
        OilApplication.getExecutors().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null){
                    callback.onResult(false,  null);
                    callback = null;
                }
            }
        });
    }

    private void notifySuccess(List<EditorArtwork> list){
        // Gson can return null, for example for a JSON null body; that case is reported as a
        // failure, not as a success with no list.
        if (list == null) {
            notifyEmpty(); return;
        }
        OilApplication.getExecutors().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null){
                    callback.onResult(true,  list);
                    callback = null;
                }
            }
        });
    }

    public void load(){
        // TextUtils.isEmpty is true for both null and an empty id, so no request is made in either
        // case.
        if (TextUtils.isEmpty(id)){
            notifyEmpty();
            return;
        }
        // With id 42, the path after the base URL is /pgc/public/painting/editor_choice/42.json.
        String url = getBaseUrl() + "/pgc/public/painting/editor_choice/" + id + ".json";
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    OkHttpClient client = HttpManager.getInstance().getClient();

                    // execute blocks until the response arrives, which is why this runs on the
                    // disk-IO executor and not the main thread.
                    Response response = client.newCall(request).execute();
                    if (response.code() == 200 && response.body() != null){
                        // string() reads the body fully and closes it, so only the failure branch
                        // needs an explicit close.
                        String body = response.body().string();
                        Gson gson = new Gson();
                        List<EditorArtwork> list = gson.fromJson(
                                body, new TypeToken<List<EditorArtwork>>(){}.getType());
                        notifySuccess(list);
                    }else {
                        if (response.body() != null) response.body().close();
                        notifyEmpty();
                    }
                }catch (Exception e){
                    notifyEmpty();
                }
            }
        });
    }

    /**
     * ok is true only together with a non-null list, and the list is null when ok is false; the
     * method is always called on the main thread.
     */
    public interface  Callback2{
        void onResult(boolean ok, List<EditorArtwork> list);
    }

}
