/*
 * Reads a channel's stored paint entities from the repository on the disk executor, then posts a
 * PaintListLoadApplier to the main-thread executor to apply them. The channel is captured at
 * creation, so the read uses that channel's id even if the view model later switches channels.
 */
package art.color.planet.paint.ui.viewmodel;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;

import java.util.List;

class PaintListLoader implements Runnable {
    final PaintChannelListViewModel viewModel;
    final ChannelDataEntity channelDataEntity;
    final PaintChannelListViewModel.ListResultCallback callback;

    PaintListLoader(PaintChannelListViewModel viewModel, ChannelDataEntity channelDataEntity, PaintChannelListViewModel.ListResultCallback callback) {
        this.viewModel = viewModel;
        this.channelDataEntity = channelDataEntity;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<PaintDataEntity2> paintDataEntityList = viewModel.mDataRepository.getPaintListDataListByChannelId(channelDataEntity.getChannelId());
        OilApplication.getExecutors().getMainThread().execute(new PaintListLoadApplier(this, paintDataEntityList));
    }
}
