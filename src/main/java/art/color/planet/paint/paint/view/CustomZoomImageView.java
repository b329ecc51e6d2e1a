/*
 * Displays a drawable that the user can pan and pinch-zoom, drawn through a matrix built from
 * three parts. The base matrix fits the drawable inside the padded display area, centred on
 * centerPointF. The supp matrix holds the user's pan and zoom. The correct matrix adds a damped
 * pull-back whenever the image no longer covers centerPointF. onTouchEvent tracks up to two
 * pointers, reduces each event to an internal down, up or move, and touchEvent turns moves into
 * suppMatrix updates. On release, fling, rebound and reset-scale animations post frames on the
 * view until the image again covers the centre and its scale lies within MIN_SCALE..MAX_SCALE.
 */
package art.color.planet.paint.paint.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import art.color.planet.paint.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomZoomImageView extends AppCompatImageView {
    /**
     * Internal action codes passed from onTouchEvent to touchEvent; ACTION_NONE makes touchEvent
     * do nothing.
     */
    private static final int ACTION_NONE = -1;
    /**
     * DISPLAY_MAX_SCALE and DISPLAY_MIN_SCALE clamp the supp scale during a live pinch, while
     * MAX_SCALE and MIN_SCALE are the range the release animations bring it back to, so a pinch
     * can overshoot to 50 or 0.6 and then spring back.
     */
    private static final float DISPLAY_MAX_SCALE = 50;
    private static final float DISPLAY_MIN_SCALE = 0.6f;
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_UP = 1;
    private static final int ACTION_MOVE = 2;
    private static final float MAX_SCALE = 25;
    private static final float MIN_SCALE = 1;
    /**
     * Drawable bounds in view coordinates after the base matrix; mapping it through suppMatrix
     * gives the image's current on-screen rect.
     */
    private final RectF baseRectF = new RectF();
    /**
     * Scratch rect for baseRectF mapped by suppMatrix; ReboundAnimation reads the value that
     * initRects leaves here.
     */
    private final RectF correctRectF = new RectF();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix correctMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared scratch for Matrix.getValues, reused by both scale getters.
     */
    private final float[] matrixValues = new float[9];
    private final int touchSlop;
    /**
     * Squared slop, so distances can be compared without a square root.
     */
    private final int touchSlopSquare;
    /**
     * touchRectF bounds the first two pointers, or is a zero-size rect at a single pointer; Start
     * is its value at the last down and Old its value at the previous processed event.
     */
    private final RectF touchRectFStart = new RectF();
    private final RectF touchRectFOld = new RectF();
    private final RectF touchRectF = new RectF();
    /**
     * Both collections hold the same PointF objects: the map finds a pointer by id, and the list
     * keeps down order for updateRectF. At most two are ever added.
     */
    private final List<PointF> pointerList = new ArrayList<>();
    private final Map<Integer, PointF> pointerMap = new HashMap<>();
    /**
     * Point that the image must keep covering; it stays null until resetBaseMatrix runs with a
     * drawable and a measured size, or until setCenterPointF is called.
     */
    private PointF centerPointF;
    private boolean isMovingOrScaling = false;
    private OnMovingStateChangedListener onMovingStateChangedListener;
    private OnScaleChangedListener onScaleChangedListener;
    private OnViewTapListener onViewTapListener;
    /**
     * Pivot that ResetScaleAnimation scales around; moves update it, and it starts at 0,0.
     */
    private float pivotX;
    private float pivotY;
    private long touchTimeOld;
    /**
     * Last move delta and exponentially smoothed velocity in pixels per millisecond, used on
     * release to choose between fling and rebound.
     */
    private float dxLast = 0;
    private float dyLast = 0;
    private float dxSpeed = 0;
    private float dySpeed = 0;
    /**
     * True when the last down left exactly one tracked pointer; a tap is reported only in that
     * case.
     */
    private boolean isSingleFinger = false;
    private boolean hasPointerDown = false;
    /**
     * Fling, rebound and rect-zoom animations share this slot, and starting one stops the previous
     * one. The reset-scale animation is kept apart and is not stopped by touches.
     */
    private AnimationTask currentAnimation = null;
    private ResetScaleAnimation resetScaleAnimation = null;

    public CustomZoomImageView(@NonNull Context context) {
        this(context, null);
    }

    public CustomZoomImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomZoomImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed for setImageMatrix to affect drawing.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        touchSlopSquare = touchSlop * touchSlop;
        // A size or position change alters the display area, so the base fit is recomputed while
        // the user's suppMatrix is kept.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    resetBaseMatrix();
                    setImageMatrix(getDrawMatrix());
                }
            }
        });
    }

    /**
     * Distance between the two pointers as the rect's diagonal, e.g. 3 by 4 gives 5. When one side
     * is zero the other side is the exact answer, and a single pointer gives 0.
     */
    private float computingDiagonal(RectF rectF) {
        float width = rectF.width();
        float height = rectF.height();
        if (width == 0) {
            return height;
        }
        if (height == 0) {
            return width;
        }
        return (float) Math.sqrt(width * width + height * height);
    }

    /**
     * Builds a translation that pulls the image back toward centerPointF once an edge passes it,
     * e.g. a left edge 100 px right of the centre gives a damped dx toward -100. It affects
     * drawing only; suppMatrix keeps the overshoot, which the rebound animation later removes.
     */
    private Matrix getCorrectMatrix() {
        correctMatrix.reset();
        if (centerPointF == null) {
            return correctMatrix;
        }
        correctRectF.set(baseRectF);
        suppMatrix.mapRect(correctRectF);
        float dx = 0;
        float dy = 0;
        if (correctRectF.left >= centerPointF.x) {
            dx = centerPointF.x - correctRectF.left;
            dx = getCorrectValue(dx);
        } else if (correctRectF.right <= centerPointF.x) {
            dx = centerPointF.x - correctRectF.right;
            dx = getCorrectValue(dx);
        }
        if (correctRectF.top >= centerPointF.y) {
            dy = centerPointF.y - correctRectF.top;
            dy = getCorrectValue(dy);
        } else if (correctRectF.bottom <= centerPointF.y) {
            dy = centerPointF.y - correctRectF.bottom;
            dy = getCorrectValue(dy);
        }
        correctMatrix.setTranslate(dx, dy);
        return correctMatrix;
    }

    // Damped offset: grows slower than the raw overscroll distance.
    private float getCorrectValue(float value) {
        // Keeps the sign of value and shrinks its size; with a width of 1000 and a value of 500,
        // 2*500/1000 = 1, so the result is 500 * (1 - 1/2) = 250.
        return value * (1 - 1 / (2 * Math.abs(value) / getWidth() + 1));
    }

    /**
     * Space reserved on each side of the view around the display area.
     */
    private float getPadding() {
        return AppUtils.dpToPx(28);
    }

    /**
     * The translation is applied before the scale, and both are post-concatenated, so scaling
     * happens in screen space around the focus point, normally the current finger centre.
     */
    private void moveAndScale(float dx, float dy, float scaleX, float scaleY, float scaleFocusX, float scaleFocusY) {
        suppMatrix.postTranslate(dx, dy);
        suppMatrix.postScale(scaleX, scaleY, scaleFocusX, scaleFocusY);
        setImageMatrix(getDrawMatrix());
        if (onScaleChangedListener != null) {
            onScaleChangedListener.onScaleChanged(getScaleValue());
        }
    }

    /**
     * Discards the user's pan and zoom as well as refitting.
     */
    private void reset() {
        resetBaseMatrix();
        resetSuppMatrix();
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Fits the drawable inside the display area while keeping its aspect ratio. For example, a
     * 1000x800 area with a 500x500 drawable has aspect 1, which is not above 1.25, so the scale is
     * 800/500 = 1.6. Returns early and keeps the old base while there is no drawable or no size.
     */
    private void resetBaseMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float displayWidth = getDisplayWidth();
        float displayHeight = getDisplayHeight();
        float viewWidth = displayWidth * 1.0f;
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float scale;
        if (drawableWidth * 1.0f / drawableHeight > viewWidth / displayHeight) {
            scale = viewWidth / drawableWidth;
        } else {
            scale = displayHeight * 1.0f / drawableHeight;
        }
        // The default centre is the middle of the display area offset by the padding, which is the
        // middle of the view.
        float dx = displayWidth / 2 + getPadding();
        float dy = displayHeight / 2 + getPadding();
        if (centerPointF != null) {
            dx = centerPointF.x;
            dy = centerPointF.y;
        } else {
            // setCenterPointF calls reset, which re-enters this method with the centre set and
            // clears suppMatrix; this call then goes on to recompute the same base.
            setCenterPointF(new PointF(dx, dy));
        }
        dx = dx - drawableWidth * scale / 2;
        dy = dy - drawableHeight * scale / 2;

        float right = drawableWidth * scale + dx;
        float bottom = drawableHeight * scale + dy;

        baseMatrix.reset();
        baseMatrix.setScale(scale, scale, 0, 0);
        baseMatrix.postTranslate(dx, dy);
        // baseRectF must match baseMatrix, because animations and corrections compare it against
        // centerPointF.
        baseRectF.set(dx, dy, right, bottom);
    }

    private void resetSuppMatrix() {
        suppMatrix.reset();
    }

    /**
     * Listeners are notified on every call, even when the value does not change.
     */
    private void setMovingState(boolean isMovingOrScaling) {
        this.isMovingOrScaling = isMovingOrScaling;
        if (onMovingStateChangedListener != null) {
            onMovingStateChangedListener.onMovingStateChanged(isMovingOrScaling);
        }
    }

    /**
     * A scale outside the allowed range skips the fling and goes to the rebound logic, which also
     * restores the scale.
     */
    private void showFlingAnimation(float velocityX, float velocityY) {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation = null;
        }
        if (getScaleValue() > MAX_SCALE) {
            showReboundAnimation();
        } else if (getScaleValue() < MIN_SCALE) {
            showReboundAnimation();
        } else {
            currentAnimation = new FlingAnimation(velocityX, velocityY);
            currentAnimation.start();
        }
    }

    /**
     * Rebounds when the mapped image no longer contains the centre; otherwise resets the scale if
     * it is out of range, or ends the gesture. Each branch ends with isMovingOrScaling cleared,
     * either now or when the animation finishes.
     */
    private void showReboundAnimation() {
        correctMatrix.reset();
        if (centerPointF == null) {
            return;
        }
        correctRectF.set(baseRectF);
        suppMatrix.mapRect(correctRectF);
        if (correctRectF.left >= centerPointF.x || correctRectF.right <= centerPointF.x ||
                correctRectF.top >= centerPointF.y || correctRectF.bottom <= centerPointF.y) {
            if (currentAnimation != null) {
                currentAnimation.stop();
                currentAnimation = null;
            }
            currentAnimation = new ReboundAnimation();
            currentAnimation.start();
        } else {
            if (getScaleValue() > MAX_SCALE) {
                showResetScaleAnimation();
            } else if (getScaleValue() < MIN_SCALE) {
                showResetScaleAnimation();
            } else {
                setMovingState(false);
            }
        }
    }

    /**
     * A reset-scale animation that is already running is left alone rather than restarted.
     */
    private void showResetScaleAnimation() {
        if (getScaleValue() > MAX_SCALE) {
            if (resetScaleAnimation == null) {
                resetScaleAnimation = new ResetScaleAnimation();
                resetScaleAnimation.start();
            }
        } else if (getScaleValue() < MIN_SCALE) {
            if (resetScaleAnimation == null) {
                resetScaleAnimation = new ResetScaleAnimation();
                resetScaleAnimation.start();
            }
        } else {
            setMovingState(false);
        }
    }

    /**
     * A null target does nothing, and its endAction is never run.
     */
    private void showZoomAnimation(RectF toRatioRectF, long duration, Runnable endAction) {
        if (toRatioRectF != null) {
            if (currentAnimation != null) {
                currentAnimation.stop();
                currentAnimation = null;
            }
            currentAnimation = new RectZoomAnimation(toRatioRectF, endAction);
            currentAnimation.setDuration(duration);
            currentAnimation.start();
        }
    }

    /**
     * Any touch with tracked pointers stops the current animation, and for a rect zoom that runs
     * its end action. A stopped animation does not clear isMovingOrScaling, so that touch is
     * treated as moving from its start and its release is never a tap.
     */
    private void touchEvent(int action) {
        if (action == ACTION_NONE) {
            return;
        }
        if (pointerList.size() > 0) {
            if (currentAnimation != null) {
                currentAnimation.stop();
                currentAnimation = null;
            }
        }
        switch (action) {
            // A new down, including a second finger, restarts the slop measurement from the new
            // pointer rect. If the pointer was refused, the list stays empty and hasPointerDown
            // goes false, so the matching up is ignored.
            case ACTION_DOWN: {
                updateRectF();
                touchRectFOld.set(touchRectF);
                touchRectFStart.set(touchRectF);
                touchTimeOld = System.currentTimeMillis();
                if (pointerList.size() > 1) {
                    isSingleFinger = false;
                } else if (pointerList.size() > 0) {
                    isSingleFinger = true;
                }
                hasPointerDown = !pointerList.isEmpty();
                break;
            }
            // Resnapshotting Old lets a remaining finger keep moving without a jump after another
            // lifts; release handling waits until no tracked pointers remain.
            case ACTION_UP: {
                if (hasPointerDown) {
                    updateRectF();
                    touchRectFOld.set(touchRectF);
                    touchTimeOld = System.currentTimeMillis();
                    if (pointerList.size() < 1) {
                        if (isMovingOrScaling) {
                            // If the last delta opposes the smoothed velocity, the finger reversed
                            // before lifting, so the view rebounds instead of flinging.
                            if (dxLast * dxSpeed < 0 || dyLast * dySpeed < 0) {
                                showReboundAnimation();
                            } else if (dxSpeed * dxSpeed + dySpeed * dySpeed < touchSlopSquare * 0.001f) {
                                showReboundAnimation();
                            } else {
                                showFlingAnimation(dxSpeed, dySpeed);
                            }
                            // Clears the velocity so the next gesture starts from rest.
                            dxLast = 0;
                            dyLast = 0;
                            dxSpeed = 0;
                            dySpeed = 0;
                        } else {
                            if (isSingleFinger) {
                                if (onViewTapListener != null) {
                                    onViewTapListener.onViewTap(touchRectF.centerX(), touchRectF.centerY());
                                }
                            }
                        }
                    }
                }
                break;
            }
            case ACTION_MOVE: {
                long moveTime = System.currentTimeMillis();
                // Events in the same millisecond would divide by zero in the velocity update; Old
                // is not advanced, so their movement counts in the next event.
                if (moveTime == touchTimeOld) {
                    return;
                }
                updateRectF();
                float dx = 0;
                float dy = 0;
                if (isMovingOrScaling) {
                    dx = touchRectF.centerX() - touchRectFOld.centerX();
                    dy = touchRectF.centerY() - touchRectFOld.centerY();
                } else {
                    dx = touchRectF.centerX() - touchRectFStart.centerX();
                    dy = touchRectF.centerY() - touchRectFStart.centerY();
                    if (dx * dx + dy * dy >= touchSlopSquare) {
                        setMovingState(true);
                        dx = touchRectF.centerX() - touchRectFOld.centerX();
                        dy = touchRectF.centerY() - touchRectFOld.centerY();
                    } else {
                        // Pinch detection: with a start diagonal of 200 and a slop of 20, the
                        // bounds are 1.1 and 0.9, so spreading the fingers to 220 starts scaling.
                        // A single finger has diagonal 0 and skips this.
                        float diagonalStart = computingDiagonal(touchRectFStart);
                        float diagonal = computingDiagonal(touchRectF);
                        if (diagonalStart > 0 && diagonal > 0) {
                            float steps = diagonal / diagonalStart;
                            float stepsMax = (diagonalStart + touchSlop) / diagonalStart;
                            float stepsMin = (diagonalStart - touchSlop) / diagonalStart;
                            if (steps >= stepsMax || steps <= stepsMin) {
                                setMovingState(true);
                            }
                        }
                    }
                }
                // The scale step is the ratio of finger distances since the last event; one finger
                // gives 1. Clamping makes the step land exactly on the limit, e.g. scale 40 with
                // step 1.5 would reach 60, so the step becomes 50/40 = 1.25.
                if (isMovingOrScaling) {
                    float diagonalOld = computingDiagonal(touchRectFOld);
                    float diagonal = computingDiagonal(touchRectF);
                    float steps = 1;
                    if (diagonalOld != 0 && diagonal != 0) {
                        steps = diagonal / diagonalOld;
                    }
                    float scale = getScaleValue();
                    float scaleTo = scale * steps;
                    if (scaleTo >= DISPLAY_MAX_SCALE) {
                        steps = DISPLAY_MAX_SCALE / scale;
                    } else if (scaleTo <= DISPLAY_MIN_SCALE) {
                        steps = DISPLAY_MIN_SCALE / scale;
                    }
                    moveAndScale(dx, dy, steps, steps, touchRectF.centerX(), touchRectF.centerY());
                    dxLast = dx;
                    dyLast = dy;
                    // Blends 70% of the old velocity with 30% of the new sample, e.g. from 0 with
                    // dx 10 over 5 ms gives 0.6 px/ms.
                    dxSpeed = dxSpeed * 0.7f + dx / (moveTime - touchTimeOld) * 0.3f;
                    dySpeed = dySpeed * 0.7f + dy / (moveTime - touchTimeOld) * 0.3f;
                    // With two fingers the pivot is their centre; with one it follows the pan so
                    // that it stays on the same image point.
                    if (pointerList.size() > 1) {
                        pivotX = touchRectF.centerX();
                        pivotY = touchRectF.centerY();
                    } else {
                        pivotX += dx;
                        pivotY += dy;
                    }
                }
                touchRectFOld.set(touchRectF);
                touchTimeOld = moveTime;
            }
        }
    }

    /**
     * Normalises the first two pointers into a rect with left <= right and top <= bottom; with no
     * pointers touchRectF keeps its previous value.
     */
    private void updateRectF() {
        if (pointerList.size() > 1) {
            PointF p0 = pointerList.get(0);
            PointF p1 = pointerList.get(1);
            float l = p0.x;
            float r = p1.x;
            if (l > r) {
                l = p1.x;
                r = p0.x;
            }
            float t = p0.y;
            float b = p1.y;
            if (t > b) {
                t = p1.y;
                b = p0.y;
            }
            touchRectF.set(l, t, r, b);
        } else if (pointerList.size() > 0) {
            PointF p0 = pointerList.get(0);
            touchRectF.set(p0.x, p0.y, p0.x, p0.y);
        }
    }

    /**
     * Returns the live field, not a copy.
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public float getDisplayHeight() {
        return getHeight() - getPadding() * 2;
    }

    public float getDisplayWidth() {
        return getWidth() - getPadding() * 2;
    }

    /**
     * Returns the same shared instance on every call, recomputed each time, so a caller's
     * reference changes on the next call. The correction is computed from suppMatrix and applied
     * last, in screen space.
     */
    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.postConcat(getCorrectMatrix());
        return drawMatrix;
    }

    /**
     * Total scale including the base fit, read from MSCALE_X since this view only translates and
     * scales uniformly; it also recomputes drawMatrix.
     */
    public float getDrawScaleValue() {
        Matrix matrix = this.getDrawMatrix();
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Scale relative to the fitted image: 1 means fit, which is what MIN_SCALE and MAX_SCALE
     * bound.
     */
    public float getScaleValue() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int newAction = ACTION_NONE;
        switch (action) {
            // Falls through after clearing, so pointers left from a gesture that never ended are
            // dropped before the first one is added.
            case MotionEvent.ACTION_DOWN:
                pointerMap.clear();
                pointerList.clear();
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Pointers are refused while a reset-scale animation runs, when disabled, or once
                // two are tracked, but ACTION_DOWN is still passed on and resnapshots the rects.
                if (resetScaleAnimation == null && isEnabled() && pointerMap.size() < 2) {
                    PointF pointF = new PointF();
                    // The new point starts at 0,0; the loop below fills in its coordinates before
                    // touchEvent reads it.
                    pointerMap.put(event.getPointerId(event.getActionIndex()), pointF);
                    pointerList.add(pointF);
                }
                newAction = ACTION_DOWN;
                break;
            }
            // A canceled gesture is never a tap; it then clears the pointers like a last finger up.
            case MotionEvent.ACTION_CANCEL:
                isSingleFinger = false;
            // Clears everything and falls through; the removal below then finds nothing.
            case MotionEvent.ACTION_UP:
                pointerMap.clear();
                pointerList.clear();
            // Removes only the lifted pointer; a pointer that was never tracked returns null and
            // changes nothing.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                PointF p = pointerMap.remove(event.getPointerId(event.getActionIndex()));
                if (p != null) {
                    pointerList.remove(p);
                }
                newAction = ACTION_UP;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                newAction = ACTION_MOVE;
                break;
            }
        }
        // Copies current coordinates into every tracked point that this event still contains.
        for (Map.Entry<Integer, PointF> entry : pointerMap.entrySet()) {
            if (event.findPointerIndex(entry.getKey()) == -1) {
                continue;
            }
            entry.getValue().x = event.getX(event.findPointerIndex(entry.getKey()));
            entry.getValue().y = event.getY(event.findPointerIndex(entry.getKey()));
        }
        touchEvent(newAction);
        // Always consumes the event, so the view receives the whole gesture.
        return true;
    }

    /**
     * Animates back to the fitted rect, which leaves suppMatrix at identity.
     */
    public void playResetAnimation(long duration, Runnable endAction) {
        showZoomAnimation(baseRectF, duration, endAction);
    }

    /**
     * Animates the image to fill any target rect in view coordinates.
     */
    public void playResetAnimation(RectF rectF, long duration, Runnable endAction) {
        showZoomAnimation(rectF, duration, endAction);
    }

    /**
     * Also clears the user's zoom. A null value makes resetBaseMatrix create the default centre
     * again when a drawable and size exist.
     */
    public void setCenterPointF(PointF centerPointF) {
        this.centerPointF = centerPointF;
        reset();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may call this before the matrix fields are initialized.
        if (baseMatrix != null) {
            reset();
        }
    }

    public void setOnMovingStateChangedListener(OnMovingStateChangedListener onMovingStateChangedListener) {
        this.onMovingStateChangedListener = onMovingStateChangedListener;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener onScaleChangedListener) {
        this.onScaleChangedListener = onScaleChangedListener;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.MATRIX);
        reset();
    }

    /**
     * Clamps scale to 1..25, scales the fitted rect about the pivot, and shifts it so that the
     * pivot lands on centerPointF. For example, a pivot at (300,400) with the centre at (500,500)
     * moves that point by (200,100). The pivot refers to the fitted image, not the current zoom,
     * and centerPointF must be set.
     */
    public void showZoomAnimation(float pivotX, float pivotY, float scale) {
        scale = Math.max(Math.min(scale, MAX_SCALE), MIN_SCALE);
        RectF rectF = new RectF(baseRectF);
        Matrix tempMatrix = new Matrix();
        tempMatrix.setScale(scale, scale, pivotX, pivotY);
        tempMatrix.postTranslate(centerPointF.x - pivotX, centerPointF.y - pivotY);
        tempMatrix.mapRect(rectF);
        showZoomAnimation(rectF, 200, null);
    }

    public interface OnMovingStateChangedListener {
        void onMovingStateChanged(boolean isMoving);
    }

    public interface OnScaleChangedListener {
        void onScaleChanged(float scale);
    }

    public interface OnViewTapListener {
        void onViewTap(float x, float y);
    }

    /**
     * Frame loop: start records the start time and runs the first frame at once, and subclasses
     * repost run with View.post until done. Progress comes from the wall clock over duration, 200
     * ms by default. Stopping only sets a flag that makes later frames return.
     */
    private static abstract class AnimationTask implements Runnable {
        private long duration = 200;
        private long startTime;
        private boolean stopped = false;

        public void stop() {
            stopped = true;
        }

        public void start() {
            startTime = System.currentTimeMillis();
            if (!stopped) {
                this.run();
            }
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isStopped() {
            return stopped;
        }
    }

    /**
     * Interpolates the on-screen image rect from startRect to targetRect. Each frame turns the
     * change from lastRect into one translate-and-scale of suppMatrix around a point at a fixed
     * ratio inside the rect. The scale is a diagonal ratio, so it is uniform and assumes the
     * target keeps the aspect ratio. The ratios default to 0, the top-left corner.
     */
    private abstract class MatrixAnimation extends AnimationTask {
        protected Interpolator interpolator;
        protected RectF startRect = new RectF();
        protected RectF lastRect = new RectF();
        protected RectF targetRect;
        protected float pivotXRatio;
        protected float pivotYRatio;
        private final RectF tempRect = new RectF();

        /**
         * Without a centre, interpolator and targetRect stay null and run only ends the moving
         * state.
         */
        public MatrixAnimation() {
            correctMatrix.reset();
            if (centerPointF == null) {
                return;
            }
            interpolator = createInterpolator();
            initRects();
            updateTargetRect();
        }

        protected abstract void updateTargetRect();

        protected void initRects() {
            correctRectF.set(baseRectF);
            suppMatrix.mapRect(correctRectF);
            startRect.set(correctRectF);
            lastRect.set(startRect);
        }

        protected Interpolator createInterpolator() {
            return new LinearInterpolator();
        }

        @Override
        public void run() {
            if (isStopped()) {
                return;
            }
            // A missing target means the constructor returned early, so the animation ends
            // immediately.
            if (targetRect == null) {
                setMovingState(false);
                return;
            }
            float progress = Math.min((System.currentTimeMillis() - getStartTime()) * 1.0f / getDuration(), 1);
            float interpolatorValue = interpolator.getInterpolation(progress);
            tempRect.set(
                    startRect.left + (targetRect.left - startRect.left) * interpolatorValue,
                    startRect.top + (targetRect.top - startRect.top) * interpolatorValue,
                    startRect.right + (targetRect.right - startRect.right) * interpolatorValue,
                    startRect.bottom + (targetRect.bottom - startRect.bottom) * interpolatorValue
            );
            float pivotX = tempRect.left + tempRect.width() * pivotXRatio;
            float pivotY = tempRect.top + tempRect.height() * pivotYRatio;
            // Worked frame: lastRect (0,0,100,100) with ratio 0.5 has its pivot at 50; tempRect
            // (10,10,210,210) has its pivot at 110, so dx = 60 and scale = 2. After translating,
            // the rect is 60..160, and scaling by 2 about 110 gives 10..210, which is tempRect.
            float scale = computingDiagonal(tempRect) / computingDiagonal(lastRect);
            float dx = pivotX - (lastRect.left + lastRect.width() * pivotXRatio);
            float dy = pivotY - (lastRect.top + lastRect.height() * pivotYRatio);
            moveAndScale(dx, dy, scale, scale, pivotX, pivotY);
            lastRect.set(tempRect);
            if (interpolatorValue >= 1) {
                stop();
            }
            // Reposts for the next frame, or clears the moving state once finished.
            if (!isStopped()) {
                post(this);
            } else {
                setMovingState(false);
            }
        }
    }

    /**
     * Scales the current rect about the last gesture pivot until the supp scale is within 1..25,
     * e.g. scale 30 gives a factor of 25/30. It then slides the rect so it still covers the
     * centre, keeping its size.
     */
    private final class ResetScaleAnimation extends MatrixAnimation {
        public ResetScaleAnimation() {
            super();
        }

        @Override
        public void stop() {
            // Clearing the field lets a later reset start and lets onTouchEvent accept pointers
            // again.
            super.stop();
            resetScaleAnimation = null;
        }

        @Override
        protected void updateTargetRect() {
            float scaleValue = getScaleValue();
            float scaleChange = 1;
            if (scaleValue > MAX_SCALE) {
                scaleChange = MAX_SCALE / scaleValue;
            } else if (scaleValue < MIN_SCALE) {
                scaleChange = MIN_SCALE / scaleValue;
            }
            float left = pivotX + (startRect.left - pivotX) * scaleChange;
            float top = pivotY + (startRect.top - pivotY) * scaleChange;
            float right = pivotX + (startRect.right - pivotX) * scaleChange;
            float bottom = pivotY + (startRect.bottom - pivotY) * scaleChange;
            targetRect = new RectF(left, top, right, bottom);
            // If the scaled rect starts right of the centre, it is moved so its left edge sits on
            // the centre; the other sides follow the same rule.
            if (left >= centerPointF.x) {
                left = centerPointF.x;
                right = centerPointF.x + targetRect.width();
            } else if (right <= centerPointF.x) {
                right = centerPointF.x;
                left = centerPointF.x - targetRect.width();
            }
            if (top >= centerPointF.y) {
                top = centerPointF.y;
                bottom = centerPointF.y + targetRect.height();
            } else if (bottom <= centerPointF.y) {
                bottom = centerPointF.y;
                top = centerPointF.y - targetRect.height();
            }
            targetRect.set(left, top, right, bottom);
        }
    }

    /**
     * Works per axis. An edge that passed the centre is pinned to it and pivots there. Otherwise
     * the rect scales around its middle when growing, or around the centre point when shrinking.
     * It reads the correctRectF that initRects filled during construction.
     */
    private class ReboundAnimation extends MatrixAnimation {
        private ReboundAnimation() {
            super();
        }

        @Override
        protected void updateTargetRect() {
            float scaleChange = 1;
            float scaleValue = getScaleValue();
            if (scaleValue > MAX_SCALE) {
                scaleChange = MAX_SCALE / scaleValue;
            } else if (scaleValue < MIN_SCALE) {
                scaleChange = MIN_SCALE / scaleValue;
            }
            float left;
            float top;
            float right;
            float bottom;
            if (correctRectF.left >= centerPointF.x) {
                left = centerPointF.x;
                right = startRect.width() * scaleChange + left;
                pivotXRatio = 0;
            } else if (correctRectF.right <= centerPointF.x) {
                right = centerPointF.x;
                left = right - startRect.width() * scaleChange;
                pivotXRatio = 1;
            } else {
                if (scaleChange >= 1) {
                    pivotXRatio = 0.5f;
                } else {
                    // Shrinking around the centre keeps it covered: with left 0, width 1000 and
                    // centre x 300, the ratio is 0.3, and a factor of 0.5 gives 150..650, which
                    // still contains 300.
                    pivotXRatio = (centerPointF.x - startRect.left) / startRect.width();
                }
                float pivotXi = startRect.left + startRect.width() * pivotXRatio;
                left = pivotXi - (pivotXi - startRect.left) * scaleChange;
                right = pivotXi + (startRect.right - pivotXi) * scaleChange;
            }
            if (correctRectF.top >= centerPointF.y) {
                top = centerPointF.y;
                bottom = top + startRect.height() * scaleChange;
                pivotYRatio = 0;
            } else if (correctRectF.bottom <= centerPointF.y) {
                bottom = centerPointF.y;
                top = bottom - startRect.height() * scaleChange;
                pivotYRatio = 1;
            } else {
                if (scaleChange >= 1) {
                    pivotYRatio = 0.5f;
                } else {
                    pivotYRatio = (centerPointF.y - startRect.top) / startRect.height();
                }
                float pivotYi = startRect.top + startRect.height() * pivotYRatio;
                top = pivotYi - (pivotYi - startRect.top) * scaleChange;
                bottom = pivotYi + (startRect.bottom - pivotYi) * scaleChange;
            }
            targetRect = new RectF(left, top, right, bottom);
        }

        @Override
        protected android.view.animation.Interpolator createInterpolator() {
            // Stronger deceleration than the default, so the rebound slows sharply at the end.
            return new DecelerateInterpolator(2);
        }
    }

    private class RectZoomAnimation extends MatrixAnimation {
        private final RectF zoomRect = new RectF();
        private Runnable endAction;

        public RectZoomAnimation(RectF zoomRect, Runnable endAction) {
            // The superclass constructor called updateTargetRect before zoomRect was initialized,
            // so the rects and target are rebuilt here once the field is filled.
            super();
            correctMatrix.reset();
            if (centerPointF == null) {
                return;
            }
            if (zoomRect != null) {
                this.zoomRect.set(zoomRect);
            }
            this.endAction = endAction;
            interpolator = createInterpolator();
            initRects();
            this.updateTargetRect();
        }

        @Override
        public void stop() {
            boolean wasStopped = isStopped();
            super.stop();
            // The end action runs on the first stop, including when a new gesture interrupts the
            // animation.
            if (!wasStopped && endAction != null) {
                endAction.run();
            }
        }

        @Override
        protected void updateTargetRect() {
            // Copies the target so the animation does not depend on the caller's rect.
            targetRect = new RectF(zoomRect);
        }

        @Override
        protected android.view.animation.Interpolator createInterpolator() {
            return new DecelerateInterpolator();
        }
    }

    /**
     * Velocities in px/ms fall linearly to zero over 160 ms. Each frame moves by the trapezoid
     * area under the velocity between the last and the current progress, so the total is
     * speed*160/2, e.g. 1 px/ms travels 80 px. It is translation only.
     */
    private class FlingAnimation extends AnimationTask {
        private float lastProgress = 0;
        private final float startX;
        private final float startY;

        public FlingAnimation(float startX, float startY) {
            super();
            this.startX = startX;
            this.startY = startY;
            setDuration(160);
        }

        private float computeDisplacement(float speed, float progress, float lastProgress) {
            // Constant deceleration that brings speed to zero at the end of the duration.
            float a = (0 - speed) / getDuration();
            float currentPosition = progress * getDuration();
            float lastPosition = lastProgress * getDuration();
            float currentSpeed = speed + a * currentPosition;
            float lastSpeed = speed + a * lastPosition;
            return (lastSpeed + currentSpeed) * (currentPosition - lastPosition) / 2;
        }

        private float getProgress() {
            return Math.min((System.currentTimeMillis() - getStartTime()) * 1.0f / getDuration(), 1);
        }

        @Override
        public void run() {
            if (isStopped()) {
                return;
            }
            float progress = getProgress();
            float dx = computeDisplacement(startX, progress, lastProgress);
            float dy = computeDisplacement(startY, progress, lastProgress);
            lastProgress = progress;
            // A scale of 1 makes the focus point irrelevant, so the origin is passed.
            moveAndScale(dx, dy, 1, 1, 0, 0);
            if (progress >= 1) {
                stop();
            }
            if (!isStopped()) {
                post(this);
            } else {
                // Only a fling that runs to the end reaches the rebound check; one stopped by a
                // touch returns at the top of run.
                showReboundAnimation();
            }
        }
    }
}
