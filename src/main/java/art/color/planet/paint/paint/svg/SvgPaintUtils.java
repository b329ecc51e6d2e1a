package art.color.planet.paint.paint.svg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import art.color.planet.paint.utils.PaintBackgroundUtils;
import com.calvara.app.core.AppContext;

/**
 * The highlight pattern that marks the unpainted regions of the selected colour: the highlight
 * background chosen in the options (PaintBackgroundUtils), repeated.
 */
public class SvgPaintUtils {

    public static Shader PATTERN_SHADER = createShader();

    /** Rebuilds PATTERN_SHADER after the highlight background setting changed. */
    public static void refresh() {
        PATTERN_SHADER = createShader();
    }

    private static Shader createShader() {
        Bitmap tile = BitmapFactory.decodeResource(AppContext.getContext().getResources(),
                PaintBackgroundUtils.getBackground().getDrawableRes());
        return new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
