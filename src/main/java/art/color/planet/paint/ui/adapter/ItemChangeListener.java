/*
 * Callback that subclasses implement to react when a PaintItem changes.
 */
package art.color.planet.paint.ui.adapter;

public abstract class ItemChangeListener {

    protected abstract void onItemChanged(PaintItem item);
}
