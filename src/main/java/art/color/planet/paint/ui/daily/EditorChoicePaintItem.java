/*
 * Keeps the state of an editor's choice entry: a fallback PaintWorkItem and one built from a
 * PaintItem, both tagged with the editor_choice source, plus a float progress and a finished flag
 * taken from a PaintDataEntity. setData builds the item and reads the entity only for progress,
 * while updateData also overlays the entity onto the built item.
 */
package art.color.planet.paint.ui.daily;

import androidx.annotation.Nullable;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.ui.adapter.PaintWorkItem;

public class EditorChoicePaintItem {
    private PaintWorkItem defaultPaintWorkItem;


    public float progress = 0.0f;
    public boolean isFinish = false;
    private PaintWorkItem paintWorkItem;


    public PaintWorkItem getDefaultPaintWorkItem() {
        return defaultPaintWorkItem;
    }

    public PaintWorkItem getPaintWorkItem() {
        return paintWorkItem;
    }


    public void setData(PaintItem paintItem, PaintDataEntity entity) {
        if (entity != null) {
            // Progress is a fraction of paths; for example, 30 finished of 120 total gives 0.25.
            progress = entity.getFinishPath() * 1.0f / entity.getTotalPath();
            isFinish = entity.isFinished();
        } else {
            progress = 0.0f;
            isFinish = false;
        }
        this.paintWorkItem = new PaintWorkItem(paintItem);
        paintWorkItem.setSource(PaintWorkItem.WORKITEM_SOURCE_EDITORCHOICE);
    }


    public void setDefaultData(@Nullable PaintWorkItem paintWorkItem) {
        if (paintWorkItem != null) {
            this.defaultPaintWorkItem = paintWorkItem;
            // The source is set on the passed object itself, so the caller's item is tagged too.
            this.defaultPaintWorkItem.setSource(PaintWorkItem.WORKITEM_SOURCE_EDITORCHOICE);
        } else {
            this.defaultPaintWorkItem = null;
        }
    }

    public void updateData(PaintDataEntity entity) {
        if (entity != null) {
            progress = entity.getFinishPath() * 1.0f / entity.getTotalPath();
            isFinish = entity.isFinished();
        } else {
            progress = 0.0f;
            isFinish = false;
        }

        if (this.paintWorkItem != null) {
            // A null entity is passed on as well, and updateWithPaintDataEntity then zeroes the
            // item's counters to match the reset progress above.
            this.paintWorkItem.updateWithPaintDataEntity(entity);
        }
    }
}
