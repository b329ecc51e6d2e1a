/*
 * Single callback that receives the PaintWorkItem of a tapped entry.
 */
package art.color.planet.paint.ui.adapter;

public abstract class OnItemClickListener {

    protected abstract void onClick(PaintWorkItem item);

}
