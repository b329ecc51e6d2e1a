/*
 * Base class for one-shot API requests: a subclass supplies the Retrofit call and a deliver hook,
 * and load enqueues the call. Each outcome is reported twice, first through deliver and then as a
 * RequestDataModel set on the result LiveData. The IO-error, other-error and success branches of
 * HttpManager.ResultCallback map to the deliver flags (false, true), (false, false) and (true,
 * false).
 */
package art.color.planet.paint.network;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.model.RequestDataModel;

import util.logging.Logger2;

import com.calvara.app.network2.HttpManager;
import com.calvara.app.net.model.ApiResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ApiLoader<T> {
    /**
     * Package-private, so classes in this package can observe it; setValue on it must run on the
     * main thread, which the service's callback executor supplies.
     */
    MutableLiveData<RequestDataModel<T>> result;

    public ApiLoader() {
        getClass().getSimpleName();
        result = new MutableLiveData<>();
    }

    // Returns null when no request should be sent.
    protected abstract Call<ApiResponse<T>> createCall();

    /**
     * ok is true only on success and network is true only for an IOException; t is the parsed data
     * on success and null otherwise.
     */
    protected abstract void deliver(boolean ok, boolean network, @Nullable T t);

    public void load() {
        Call<ApiResponse<T>> call = createCall();
        // When the call is null nothing is enqueued, deliver is not invoked and result keeps its
        // old value.
        if (call != null) {
            call.enqueue(new HttpManager.ResultCallback<ApiResponse<T>>() {
                @Override
                public void onIoError(IOException error) {
                    deliver(false, true, null);
                    // Runs after deliver, so subclass callbacks see the outcome before LiveData
                    // observers do.
                    result.setValue(new RequestDataModel<>(2));
                }

                @Override
                public void onOtherError(Throwable error) {
                    deliver(false, false, null);
                    result.setValue(new RequestDataModel<>(2));
                    Logger2.error(error);

                }

                @Override
                public void onSuccess(Response<ApiResponse<T>> rawResponse,
                                      ApiResponse<T> response) {
                    // response.data may itself be null; the same reference goes unchanged to
                    // deliver and then into the result model.
                    deliver(true, false, response.data);
                    result.setValue(new RequestDataModel<>(1, response.data));
                }
            });
        }

    }

}
