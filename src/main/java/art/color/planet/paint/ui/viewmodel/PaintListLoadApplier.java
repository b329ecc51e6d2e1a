/*
 * Runs on the main-thread executor after PaintListLoader's read, replacing the view model's list
 * with the stored entities and reporting them with newPaintTotal 0 and hasNextPage false.
 */
package art.color.planet.paint.ui.viewmodel;

import java.util.List;

class PaintListLoadApplier implements Runnable {
    final PaintListLoader loader;
    final List paintDataEntityList;

    PaintListLoadApplier(PaintListLoader loader, List paintDataEntityList) {
        this.loader = loader;
        this.paintDataEntityList = paintDataEntityList;
    }

    @Override
    public void run() {
        loader.viewModel.paintListDataEntityList.clear();
        loader.viewModel.paintListDataEntityList.addAll(paintDataEntityList);
        if (loader.callback != null) {
            loader.callback.onResult(true, 0, loader.viewModel.createPaintItemList(), false);
        }
    }
}
