/*
 * A TabItem whose only override returns layout_myart_tab from getLayout; all other tab behavior
 * comes from TabItem.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class MyArtTabView extends TabItem {

    public MyArtTabView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_myart_tab;
    }

}
