/*
 * Looks up Canvas.MATRIX_SAVE_FLAG and Canvas.save(int) once by reflection, in the static
 * initializer, and exposes them to this package. Any reflection failure is rethrown without being
 * declared.
 */
package art.color.planet.paint.paint.svg;

import android.graphics.Canvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

class CanvasCompat {

    final static int matrixSaveFlag;
    private final static Method saveMethod;

    static {
        try {
            final Field field = Canvas.class.getField("MATRIX_SAVE_FLAG");
            matrixSaveFlag = (int) field.get(null);
            saveMethod = Canvas.class.getMethod("save", Integer.TYPE);
        } catch (Throwable e) {
            // A failed lookup makes class initialization fail, so later uses of the class fail
            // too.
            throw throwUnchecked(e);
        }
    }

    static void save(final Canvas canvas, final int flag) {
        try {
            // A failure inside save arrives as an InvocationTargetException, which is rethrown as
            // it is.
            saveMethod.invoke(canvas, flag);
        } catch (Throwable e) {
            throw throwUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked") // We know T extends Throwable
    private static <T extends Throwable> T castAndThrow(
            final Throwable t) throws T {
        // Type erasure turns this cast into a no-op. A checked exception can then leave a method
        // that doesn't declare it.
        throw (T) t;
    }

    @SuppressWarnings("ConstantConditions")
    private static RuntimeException throwUnchecked(final Throwable
                                                           t) {
        Objects.requireNonNull(t, "t");
        // The RuntimeException return type lets callers write throw throwUnchecked(e). In practice
        // castAndThrow always throws first.
        return CanvasCompat.<RuntimeException>castAndThrow(t);
    }
}
