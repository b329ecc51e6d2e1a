/*
 * Backs a preview screen with two boolean LiveData flags, one for whether the drop animation and
 * dialog are shown and one for a request to close the activity, and passes painting reads and
 * writes straight through to the repository.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.repository.DataRepository;

public class PreviewViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> showDropAnimatorLiveData;
    private MutableLiveData<Boolean> isFinishActivityLiveData;

    public MutableLiveData<Boolean> getIsFinishActivityLiveData() {
        return isFinishActivityLiveData;
    }

    public MutableLiveData<Boolean> getShowDropAnimatorLiveData() {
        return showDropAnimatorLiveData;
    }

    public PreviewViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
        showDropAnimatorLiveData = new MutableLiveData<>(false);
        isFinishActivityLiveData = new MutableLiveData<>(false);
    }

    public void onShowDialog() {
        // Both flags start as false, so getValue is not null; setValue requires the main thread,
        // and a value is written only when it changes.
        if (!showDropAnimatorLiveData.getValue()) {
            showDropAnimatorLiveData.setValue(true);
        }
    }

    public void onDismissDialog() {
        if (showDropAnimatorLiveData.getValue()) {
            showDropAnimatorLiveData.setValue(false);
        }
    }

    public void onFinishAction() {
        isFinishActivityLiveData.setValue(true);
    }

    /**
     * The repository query runs on the calling thread, so callers must stay off the main thread if
     * the query blocks.
     */
    public PaintDataEntity getPaintDataEntity(String id) {
        return mDataRepository.queryPaintDataEntityById(id);
    }

    public void insertOrReplace(PaintDataEntity entity) {
        mDataRepository.insertOrReplace(entity);
    }

}
