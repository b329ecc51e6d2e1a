/*
 * Disk-executor step of the local load: it reads the for_you rows through the repository and
 * passes them to a LocalDataApplier on the main executor.
 */
package art.color.planet.paint.ui.viewmodel;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.PaintDataEntity2;

import java.util.List;

class LocalDataLoader implements Runnable {
    final ForYouViewModel viewModel;
    final ForYouViewModel.DataCallback callback;

    LocalDataLoader(ForYouViewModel model, ForYouViewModel.DataCallback callback) {
        this.viewModel = model;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<PaintDataEntity2> localData = viewModel.mDataRepository.getPaintListDataListByChannelId("for_you");
        OilApplication.getExecutors().getMainThread().execute(new LocalDataApplier(this, localData));
    }
}
