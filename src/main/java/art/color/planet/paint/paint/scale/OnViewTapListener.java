/*
 * Callback for a tap on a view, given the tap's coordinates.
 */
package art.color.planet.paint.paint.scale;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
