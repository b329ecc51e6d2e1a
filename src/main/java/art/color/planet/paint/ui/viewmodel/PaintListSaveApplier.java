/*
 * Applies a finished save on the main-thread executor, replacing the view model's list and passing
 * the saver's position and hasNextPage to the callback.
 */
package art.color.planet.paint.ui.viewmodel;

class PaintListSaveApplier implements Runnable {
    final PaintListSaver saver;

    PaintListSaveApplier(PaintListSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        saver.viewModel.paintListDataEntityList.clear();
        saver.viewModel.paintListDataEntityList.addAll(saver.paintDataEntityList);
        if (saver.callback != null) {
            saver.callback.onResult(true, saver.position, saver.viewModel.createPaintItemList(), saver.hasNextPage);
        }
    }
}
