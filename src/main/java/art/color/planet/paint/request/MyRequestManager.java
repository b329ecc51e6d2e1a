/*
 * Lazily builds one Retrofit service for RequestApi and shares it through a lazily created
 * singleton; both use double-checked locking over volatile fields.
 */
package art.color.planet.paint.request;

import art.color.planet.paint.app.OilApplication;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.config.GVConfig;
import com.calvara.app.core.AppContext;

import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRequestManager {
    private static volatile MyRequestManager sInstance;
    private volatile RequestApi requestApi;

    private MyRequestManager() {
    }

    public static MyRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (MyRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new MyRequestManager();
                }
            }
        }
        return sInstance;
    }

    protected String getUrl() {
        return GVConfig.optString("", "YingYongDomain");
    }

    /**
     * Throws NullPointerException with that message if the app context is not set. The service is
     * built once on HttpManager's client, so the config base URL is read only on the first call
     * and later config changes do not reach the cached service.
     */
    public RequestApi requestApi() {
        Objects.requireNonNull(AppContext.getContext(), "Please set context first");
        if (requestApi == null) {
            synchronized (MyRequestManager.class) {
                if (requestApi == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(getUrl())
                            .client(HttpManager.getInstance().getClient())
                            // Callbacks on the main thread, as Retrofit does on Android itself:
                            // BaseConnection sets LiveData values in them.
                            .callbackExecutor(OilApplication.getExecutors().getMainThread())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    requestApi = retrofit.create(RequestApi.class);
                }
            }
        }
        return requestApi;
    }
}
