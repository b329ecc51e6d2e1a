/*
 * Holds the list state of one daily artwork: a PaintItem built from an editor artwork, the
 * progress and completion read from its saved paint record, and an optional separate editor-choice
 * item. bindItem builds a new item, while updateItem refreshes the numbers on the existing one,
 * and both compute progress the same way.
 */
package art.color.planet.paint.ui.daily;

import androidx.annotation.Nullable;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.adapter.PaintItem;

public class DailyItemState {
    public float progress = 0.0f;
    public boolean completed = false;
    private PaintItem item;
    private PaintItem editorChoiceItem;

    public PaintItem getEditorChoiceItem() {
        return editorChoiceItem;
    }

    public PaintItem getItem() {
        return item;
    }

    public void bindItem(EditorArtwork editorItem, PaintDataEntity data) {
        if (data != null) {
            // Multiplying by 1.0f forces float division, so 30 finished paths of 120 gives 0.25
            // rather than integer 0.
            progress = data.getFinishPath() * 1.0f / data.getTotalPath();
            completed = data.isFinished();
        } else {
            progress = 0;
            completed = false;
        }
        item = new PaintItem(editorItem);
        // The editor-choice item is tagged with the same "editor_choice" source in
        // setEditorChoiceItem.
        item.setSource("editor_choice");
    }

    public void setEditorChoiceItem(@Nullable PaintItem editorChoiceItem) {
        if (editorChoiceItem != null) {
            this.editorChoiceItem = editorChoiceItem;
            editorChoiceItem.setSource("editor_choice");
        } else {
            this.editorChoiceItem = null;
        }
    }

    /**
     * Keeps the current item and passes the record to it even when null, so call it only after
     * bindItem has set an item.
     */
    public void updateItem(PaintDataEntity data) {
        if (data != null) {
            progress = data.getFinishPath() * 1.0f / data.getTotalPath();
            completed = data.isFinished();
        } else {
            progress = 0;
            completed = false;
        }
        if (item != null) {
            item.updateFromEntity(data);
        }
    }
}
