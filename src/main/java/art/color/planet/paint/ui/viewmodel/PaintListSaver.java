/*
 * Writes a built paint entity list through the repository on the disk executor, then posts a
 * PaintListSaveApplier to the main-thread executor. The view model's in-memory list changes only
 * in that second step, after the write has returned. position holds the new-item count passed on
 * as newPaintTotal.
 */
package art.color.planet.paint.ui.viewmodel;

import art.color.planet.paint.app.OilApplication;

import java.util.List;

class PaintListSaver implements Runnable {
    final PaintChannelListViewModel viewModel;
    final List paintDataEntityList;
    final PaintChannelListViewModel.ListResultCallback callback;
    final int position;
    final boolean hasNextPage;

    PaintListSaver(PaintChannelListViewModel viewModel, List paintDataEntityList, PaintChannelListViewModel.ListResultCallback callback, int position, boolean hasNextPage) {
        this.viewModel = viewModel;
        this.paintDataEntityList = paintDataEntityList;
        this.callback = callback;
        this.position = position;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void run() {
        viewModel.mDataRepository.updatePaintListData(paintDataEntityList);
        OilApplication.getExecutors().getMainThread().execute(new PaintListSaveApplier(this));
    }
}
