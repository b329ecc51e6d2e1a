/*
 * Holds display state for one editor-choice artwork: the artwork's item id as name, painting
 * progress as a fraction, and a finished flag. bind sets all of these from the artwork and an
 * optional saved entity, and builds itemViewModel. refreshState later recomputes progress and
 * passes the entity to itemViewModel, but only once bind has created it. The second PaintItem
 * comes separately through setEditorChoice, and both models are tagged with source
 * "editor_choice".
 */
package art.color.planet.paint.ui.daily;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.ui.adapter.PaintItem;

public class EditorChoice {

    public String name;
    public float progress = 0f;
    public boolean finished=false;

    private PaintItem editorChoiceViewModel;
    private PaintItem itemViewModel;

    public PaintItem getEditorChoice() {
        return editorChoiceViewModel;
    }

    public PaintItem getItemViewModel() {
        return itemViewModel;
    }

    public boolean isNameEmpty() {
        return TextUtils.isEmpty(name);
    }

    public void refreshState(PaintDataEntity data) {
        if(data!=null){
            // Progress is finished paths over total paths, so 30 of 120 gives 0.25.
            progress = (float)data.getFinishPath()*1.0f/data.getTotalPath();
            finished  = data.isFinished();
        }else{
            progress=0f;
            finished=false;
        }
        if(itemViewModel!=null){
            // The entity is passed on even when null, so the item model follows the same refresh
            // as the fields above.
            itemViewModel.updateFromEntity(data);
        }
    }

    public void bind(EditorArtwork artwork, PaintDataEntity paintDataEntity) {
        name = artwork.itemId;
        if(paintDataEntity!=null){
            progress = (float)paintDataEntity.getFinishPath()*1.0f/paintDataEntity.getTotalPath();
            finished = paintDataEntity.isFinished();
        }else{
            progress=0f;
            finished=false;
        }
        // Each bind creates a new PaintItem that replaces any earlier one.
        itemViewModel = new PaintItem(artwork);
        itemViewModel.setSource("editor_choice");
    }

    public void setEditorChoice(@Nullable PaintItem item) {
        if (item != null) {
            this.editorChoiceViewModel = item;
            editorChoiceViewModel.setSource("editor_choice");
        } else {
            this.editorChoiceViewModel = null;
        }
    }
}
