/*
 * RecyclerView decoration that puts a left gap of the given pixel count before each item except
 * the one at adapter position 0, so gaps fall only between items.
 */
package art.color.planet.paint.paint.colors;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BrushItemSpacesDecoration extends RecyclerView.ItemDecoration{

    private int space;

    public BrushItemSpacesDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        if (childPosition != 0) {
            outRect.left = space;
        }
    }
}
