/*
 * Tab item that keeps TabItemView's selection styling but inflates layout_myart_tab.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class MyArtTabItemView extends TabItemView{

    public MyArtTabItemView(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs from the superclass constructor, before this class's own fields are set, so it returns
     * only a constant.
     */
    @Override
    protected int getLayout() {
        return R.layout.layout_myart_tab;
    }
}
