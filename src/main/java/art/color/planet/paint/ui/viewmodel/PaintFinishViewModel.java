/*
 * Holds no state or behaviour of its own and only passes the application and repository to
 * BaseViewModel.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import art.color.planet.paint.repository.DataRepository;

public class PaintFinishViewModel  extends BaseViewModel{
    public PaintFinishViewModel(@NonNull Application application, DataRepository repository) {
        super(application,repository);
    }
}
