/*
 * Builds one Retrofit ApiService for the app and caches it behind a lazily created singleton.
 * getInstance and getService both use double-checked locking on volatile fields, so only the first
 * caller builds anything and later callers read the cached value without taking the lock. The
 * service shares the HttpManager OkHttp client and parses JSON with Gson. It reads its base URL
 * from remote config once, when it is first built.
 */
package art.color.planet.paint.network;

import art.color.planet.paint.app.OilApplication;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.context.BaseApplication;

import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Read only when the service is first built, so a later change to this config value does not
     * reach a service that already exists.
     */
    protected String getServerUrl(){
        return RemoteConfig.getString("", "YingYongDomain");
    }

    private ApiClient(){

    }
    private static volatile ApiClient instance;
    public static ApiClient getInstance(){
        if (instance == null){
            synchronized (ApiClient.class){
                if (instance == null){
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private volatile ApiService service;

    public ApiService getService() {
        // Throws NullPointerException before anything is built if the application instance has not
        // been set.
        Objects.requireNonNull(BaseApplication.getInstance(), "Please set context first");
        if (service == null){
            // Locks on the class object, the same monitor getInstance uses. The second null check
            // stops two threads that both passed the first check from building two services.
            synchronized (ApiClient.class){
                if (service == null){
                    service = new Retrofit.Builder()
                            .baseUrl(getServerUrl())
                            .client(HttpManager.getInstance().getClient())
                            // Callbacks on the main thread, as Retrofit does on Android itself:
                            // ApiLoader sets LiveData values in them.
                            .callbackExecutor(OilApplication.getExecutors().getMainThread())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build().create(ApiService.class);
                }
            }
        }
        return service;
    }

}
