/*
 * Applies one custom font family, loaded from assets in demibold, bold or heavy weights, to text
 * views. When the family named in the string resource is not the supported one, it falls back to
 * system typefaces. Every lookup first asks buildFontFileName, which returns null for an
 * unsupported setup, and then getTypeface, which loads each weight once into a static cache.
 * applyFontRecursively walks a view tree and picks bold or demibold for each TextView from the
 * style of its current typeface.
 */
package art.color.planet.paint.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import util.logging.Logger2;

public class FontUtils {

    /**
     * buildFontFileName compares the resource font name against this value, ignoring case.
     */
    public static String defaultFontFamily = "avenirnext";

    public enum FontWeight {
        DEMIBOLD("demibold"),
        BOLD("bold"),
        HEAVY("heavy");

        public String styleName;

        FontWeight(String styleName) {
            this.styleName = styleName;
        }
    }

    public static void applyFontRecursively(@NonNull android.view.View view, FontWeight fontWeight) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            // A TextView without a typeface is treated as style 0, which maps to demibold.
            int typefaceStyle = 0;
            if (((TextView) view).getTypeface() != null) {
                typefaceStyle = ((TextView) view).getTypeface().getStyle();
            }
            Logger2.log(String.valueOf(typefaceStyle));
            applyStyleFont(((TextView) view), fontWeight, typefaceStyle);
        } else if (view instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) view;
            for (int i = 0; i < child.getChildCount(); i++) {
                applyFontRecursively(child.getChildAt(i), fontWeight);
            }
        }

    }


    public static void applyFont(TextView textView, FontWeight fontWeight) {
        String fileName = buildFontFileName(textView.getContext(), fontWeight);
        if (null == fileName) {
            return;
        }
        textView.setTypeface(getTypeface(textView.getContext(), fontWeight));
    }


    /**
     * The fontWeight argument only decides whether a file name can be built. The weight actually
     * set is bold for a bold current style and demibold for any other style, so heavy is never
     * chosen here.
     */
    private static void applyStyleFont(TextView textView, FontWeight fontWeight, int typefaceStyle) {
        String fileName = buildFontFileName(textView.getContext(), fontWeight);
        if (null == fileName) {
            return;
        }
        textView.setTypeface(
                typefaceStyle == Typeface.BOLD ? getTypeface(textView.getContext(), FontWeight.BOLD) :
                        getTypeface(textView.getContext(), FontWeight.DEMIBOLD));
    }


    /**
     * Keyed by weight name alone, so the first typeface loaded for each weight is reused by every
     * later call.
     */
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getTypeface(Context context, FontWeight fontWeight) {
        if (buildFontFileName(context, fontWeight) == null) {
            return getFallbackTypeface(fontWeight);
        }
        Typeface typeface = null;
        try {
            if (typefaceCache.containsKey(fontWeight.styleName)) {
                typeface = typefaceCache.get(fontWeight.styleName);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(), buildFontAssetPath(context, fontWeight));
                typefaceCache.put(fontWeight.styleName, typeface);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            typeface = getFallbackTypeface(fontWeight);
        }
        return typeface;
    }

    private static Typeface getFallbackTypeface(FontWeight fontWeight) {
        // Demibold falls back to the normal default typeface, and bold and heavy fall back to the
        // bold one.
        return Typeface.defaultFromStyle(FontWeight.DEMIBOLD.styleName.equals(fontWeight.styleName)
                ? Typeface.NORMAL : Typeface.BOLD);
    }

    public static String buildFontFileName(Context context, FontWeight fontWeight) {
        String fontName = context.getResources().getString(R.string.gvessel_font_name);
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        if (!TextUtils.equals(fontName.toLowerCase(), defaultFontFamily.toLowerCase())) {
            return null;
        }
        if (null == fontWeight) {
            return null;
        }
        // For a resource value of "AvenirNext" and BOLD this gives "AvenirNext_bold.OTF", keeping
        // the resource's own casing.
        return fontName + "_" + fontWeight.styleName + ".OTF";
    }


    public static String buildFontAssetPath(Context context, FontWeight fontWeight) {
        // For the example above this gives "font/AvenirNext_bold.OTF". getTypeface calls it only
        // after checking that the file name is non-null.
        return "font/" + buildFontFileName(context, fontWeight);
    }


    public static Typeface getTypefaceForStyle(Context context, int style) {
        String fontName = context.getResources().getString(R.string.gvessel_font_name);
        // An empty font name returns the system typeface for the exact style. Otherwise the only
        // distinction made is bold versus any other style.
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.defaultFromStyle(style);
        }
        return style == Typeface.BOLD ?
                getTypeface(context, FontWeight.BOLD) :
                getTypeface(context, FontWeight.DEMIBOLD);
    }
}
