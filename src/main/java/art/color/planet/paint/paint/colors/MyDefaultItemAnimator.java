package art.color.planet.paint.paint.colors;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The palette's item animator: RecyclerView's default one without change animations, so a colour
 * cell refreshed with notifyItemChanged keeps running its own brush animation instead of being
 * cross-faded with a copy of itself.
 */
public class MyDefaultItemAnimator extends DefaultItemAnimator {

    public MyDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
