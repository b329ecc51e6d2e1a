/*
 * Main-executor step of the local load: it marks local data as loaded, replaces the view model's
 * list with the converted entities, and reports LOADSUCCESS in FROM_LOCAL mode with hasNewData
 * false.
 */
package art.color.planet.paint.ui.viewmodel;

import art.color.planet.paint.db.entity.PaintDataEntity2;

import java.util.List;

class LocalDataApplier implements Runnable {
    final LocalDataLoader loader;
    final List<PaintDataEntity2> entities;

    LocalDataApplier(LocalDataLoader loader, List<PaintDataEntity2> entities) {
        this.loader = loader;
        this.entities = entities;
    }

    @Override
    public void run() {
        loader.viewModel.didLocalDataLoaded = true;
        loader.viewModel.paintItems.clear();
        loader.viewModel.paintItems.addAll(loader.viewModel.transToPaintItems(entities));
        if (loader.callback != null) {
            loader.callback.onResult(ForYouViewModel.LoadResult.LOADSUCCESS, loader.viewModel.paintItems, ForYouViewModel.LoadMode.FROM_LOCAL, false);
        }
    }
}
