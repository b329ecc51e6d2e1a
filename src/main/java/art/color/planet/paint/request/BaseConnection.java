/*
 * Runs a Retrofit call supplied by the subclass and reports the outcome twice: through onFinished
 * and through a LiveData of RequestDataModel. start enqueues the call and reports from the
 * callback thread. startSync blocks the caller and moves onFinished onto the main looper. Both set
 * state 1 with the data on success and state 2 on failure, and startWithLiveData sets state 0
 * before starting.
 */
package art.color.planet.paint.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.model.RequestDataModel;

import com.calvara.app.base.connection.BaseRequestManager;
import com.calvara.app.net.model.ApiResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public abstract class BaseConnection<T> {

    private final String TAG = this.getClass().getSimpleName();


    /**
     * Needed because startSync runs on whatever thread called it, while onFinished is expected on
     * the main thread.
     */
    private void onSyncFinished(boolean requestSecceed, boolean apiError, @Nullable T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFinished(requestSecceed, apiError, data);
            }
        });
    }

    /**
     * If getRequestCall returns null, nothing runs and no callback fires, so a LiveData from
     * startWithLiveData stays at state 0. setValue here depends on the callbacks arriving on the
     * main thread.
     */
    public void start() {
        Call<ApiResponse<T>> call = getRequestCall();
        if (call == null) {
            return;
        }
        call.enqueue(new BaseRequestManager.Callback<ApiResponse<T>>() {
            @Override
            public void success(Response<ApiResponse<T>> response, ApiResponse<T> data) {
                onFinished(true, false, data.data);
                liveData.setValue(new RequestDataModel<>(1, data.data));
            }

            @Override
            public void networkError(IOException e) {
                onFinished(false, true, null);
                liveData.setValue(new RequestDataModel<>(2));
            }

            @Override
            public void unexpectedError(Throwable t) {
                onFinished(false, false, null);
                liveData.setValue(new RequestDataModel<>(2));
                Timber.e(t);
            }
        });
    }

    /**
     * Success needs HTTP 200 and a body whose meta.code is 200. A 200 with a bad or empty body
     * reports apiError false, while any other status or an IOException reports apiError true.
     * postValue is used because this runs off the main thread.
     */
    public void startSync() {
        try {
            Call<ApiResponse<T>> call = getRequestCall();
            if (call == null) {
                return;
            }
            Response<ApiResponse<T>> response = call.execute();
            if (response.code() == 200) {
                if (response.body() != null && response.body().meta != null && response.body().meta.code == 200) {
                    onSyncFinished(true, false, response.body().data);
                    liveData.postValue(new RequestDataModel<>(1, response.body().data));
                } else {
                    onSyncFinished(false, false, null);
                    liveData.postValue(new RequestDataModel<>(2));
                }
            } else {
                onSyncFinished(false, true, null);
                liveData.postValue(new RequestDataModel<>(2));
            }
        } catch (IOException e) {
            e.printStackTrace();
            onSyncFinished(false, true, null);
            liveData.postValue(new RequestDataModel<>(2));
        }
    }











    protected abstract void onFinished(boolean requestSecceed, boolean apiError, @Nullable T data);

    protected abstract Call<ApiResponse<T>> getRequestCall();

    MutableLiveData<RequestDataModel<T>> liveData = new MutableLiveData<>();

    public LiveData<RequestDataModel<T>> startWithLiveData() {
        liveData.setValue(new RequestDataModel<>(0));
        start();
        return liveData;
    }



}
