/*
 * Shows a strip inside a CollapsingToolbarLayout holding one of two toasts: download progress with
 * a cancel button, or a failure notice with retry and cancel. The strip's own height is animated
 * from its old height to the new toast's measured height, and every step is reported to a
 * listener. Toasts are inflated when shown and their fields are nulled when hidden. A hidden toast
 * fades out over 500 ms and is removed from the strip when the fade ends. Showing one toast hides
 * the other, dismiss hides both and collapses the strip to zero, and setSnackBarLoadingText fills
 * whichever text views have been inflated.
 */
package art.color.planet.paint.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.viewmodel.OfflineCountState;
import art.color.planet.paint.utils.AppUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import util.logging.Logger2;

import java.text.MessageFormat;

public class FavoriteSnackBarView extends FrameLayout {

    /**
     * These text views are set at inflation and never cleared on hide, so later text updates still
     * reach the last inflated toasts.
     */
    private TextView downloadingText;
    private TextView failedText;

    private View downloadingToast;
    private View failedToast;
    /**
     * Set true by either show path and false by either hide path. A hide call leaves it unchanged
     * when its toast is absent.
     */
    private boolean showing = false;
    private SnackBarStateListener stateListener;
    /**
     * Only one height animation runs at a time. Starting a new one cancels any that is still
     * running.
     */
    private ValueAnimator heightAnimator;


    /**
     * Built with a trailing space so the count follows the label directly, as in "Downloading
     * 3/10".
     */
    private String downloadingPrefix ;

    public FavoriteSnackBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        downloadingPrefix = context.getString(R.string.gvessel_favorite_snack_bar_downloading) +" ";
    }


    /**
     * onHeightChanged receives every intermediate height during the animation. onRetry and cancel
     * come from the toast buttons.
     */
    public interface SnackBarStateListener {

        void onHeightChanged(int height);
        void onRetry();
        void cancel();
    }


    private void fadeView(final View view, float alphaValue, Animation.AnimationListener listener) {
        // A positive target fades in from 0, and any other target fades out from 1. fillAfter
        // keeps the final alpha after the 500 ms animation ends.
        final float fromAlpha = alphaValue > 0 ? 0 : 1;
        final AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, alphaValue);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(listener);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);

    }

    /**
     * Equal heights skip the animation. The animator runs from 0 to 1, and each frame maps that
     * progress to a height. Example: from 0 to 120 at progress 0.25 gives 30. The parent's params
     * are cast to CollapsingToolbarLayout.LayoutParams, so this view must have that parent. The
     * same params object is written on every frame.
     */
    private void animateHeight(final int fromHeight, final int endHeight) {
        if (fromHeight == endHeight) {
            return;
        }

        if (heightAnimator != null && heightAnimator.isRunning()) {
            // Cancelling leaves the height at the last frame written. The new animation then
            // starts from the caller's fromHeight, not from that frame.
            heightAnimator.cancel();
            heightAnimator = null;
        }

        heightAnimator = ValueAnimator.ofFloat(0, 1);

        final CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) this.getLayoutParams();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float visibilityProgress = (float) animation.getAnimatedValue();
                float animatedValue = (endHeight - fromHeight) * visibilityProgress + fromHeight;

                Logger2.debug(String.valueOf(animatedValue));
                final int height = (int) animatedValue;
                layoutParams.height = height;

                FavoriteSnackBarView.this.setLayoutParams(layoutParams);
                if (stateListener != null) {
                    stateListener.onHeightChanged(height);
                }
            }
        });
        heightAnimator.setDuration(500);
        heightAnimator.start();

    }

    private void hideDownloadingToast() {

        if (downloadingToast != null) {
            // The field is nulled before the fade starts. This lets a later showDownloading
            // inflate a fresh toast and makes a pending pre-draw check see a mismatch. The
            // captured local is removed when the fade ends.
            final View view = downloadingToast;
            showing = false;
            downloadingToast = null;

            fadeView(view, 0, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FavoriteSnackBarView.this.removeView(view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    private void hideFailedToast() {

        if (failedToast != null) {
            final View view = failedToast;
            showing = false;
            failedToast=null;
            fadeView(view, 0, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FavoriteSnackBarView.this.removeView(view);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    private boolean hasDownloadingToast() {
        return downloadingToast!=null;
    }


    private boolean hasFailedToast() {
        return failedToast!=null;
    }



    /**
     * The old height is read before switching to WRAP_CONTENT. The toast's first pre-draw then
     * gives its measured height as the animation target, and returning false skips that one draw.
     */
    private void showDownloadingToast() {
        showing = true;
        final int previousHeight = getHeight();

        final CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);

        addView(downloadingToast);

        final View toast = downloadingToast;
        downloadingToast.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Dismissed or replaced before this frame: that call has already set the height.
                if (toast != downloadingToast) {
                    return true;
                }
                animateHeight(previousHeight, toast.getHeight());
                return false;
            }
        });

    }

    private void showFailedToast() {
        // removeAllViews drops at once any toast still fading, including a downloading toast
        // hidden just before. Its later removeView on fade end then finds nothing to remove.
        removeAllViews();
        showing = true;
        final int previousHeight = getHeight();

        final CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);

        addView(failedToast);

        // Unlike the downloading toast, the failure toast fades in over 500 ms as it appears.
        fadeView(failedToast, 1,null);

        final View toast = failedToast;
        failedToast.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (toast != failedToast) {
                    return true;
                }
                animateHeight(previousHeight, toast.getHeight());
                return false;
            }
        });
    }


    private void inflateDownloadingToast(Context context) {
        // Inflating against this view with attachToRoot false gives the toast FrameLayout params
        // without adding it. The matching show method adds it.
        this.downloadingToast = LayoutInflater.from(context).inflate(R.layout.favorite_downloading_toast, this, false);
        if (downloadingToast != null) {
            downloadingText = downloadingToast.findViewById(R.id.tv_loading_count);
            FrameLayout cancelBtn = downloadingToast.findViewById(R.id.cancel_layout);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateListener !=null) {
                        stateListener.cancel();
                    }
                }
            });
        }
    }
    private void inflateFailedToast(Context context ){
        // Same inflation pattern as the downloading toast. Retry and cancel both forward to the
        // listener only when one is set.
        failedToast = LayoutInflater.from(context).inflate(R.layout.favorite_download_failed_toast, this, false);
        if ( failedToast != null) {
            failedText = failedToast.findViewById(R.id.tv_failed_count);
            TextView tryAgainBtn =  failedToast.findViewById(R.id.tv_try_again);
            TextView cancelBtn =  failedToast.findViewById(R.id.tv_cancel);
            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onRetry();
                    }
                }
            });

            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateListener != null) {
                        stateListener.cancel();
                    }
                }
            });
        }

    }


    public void dismiss() {

        // The height is read before the hides null the fields, so pending pre-draw callbacks skip
        // their animation. When nothing is shown and the height is already 0, animateHeight
        // returns immediately.
        final int previousHeight = getHeight();
        hideDownloadingToast();
        hideFailedToast();
        animateHeight(previousHeight, 0);
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void showDownloading() {
        // A downloading toast that is already present is left as is, so repeat calls neither
        // re-inflate nor restart the height animation.
        if (downloadingToast==null) {
            inflateDownloadingToast( getContext());
            if (hasFailedToast()) {
                hideFailedToast();
            }

            showDownloadingToast();

        }else{
            Logger2.tag("controlSnackbar").d("downloading is null");

        }
    }


    public void showFailed() {
        // A failure toast that is already present is left untouched, and only a log line is
        // written.
        if (failedToast ==null) {
            inflateFailedToast( getContext());
            if (hasDownloadingToast()) {
                hideDownloadingToast();
            }

            showFailedToast();
        }else{
            Logger2.tag("controlSnackbar").d("failed is null");
        }
    }

    public void setSnackBarLoadingText(OfflineCountState offlineCountState) {
        if (downloadingText != null) {
            // Produces prefix then x/y. Example: x 3 and y 10 give "Downloading 3/10" with the
            // prefix shown earlier.
            String format = MessageFormat.format("{0}{1}/{2}", downloadingPrefix, offlineCountState.getX(),offlineCountState.getY());
            downloadingText.setText(format);
        }
        if (failedText != null) {
            int count = offlineCountState.getFailedCount();
            String formatTemplateSingle =  getContext().getString(R.string.gvessel_favorite_download_failed_pictures_number);
            String formatTemplate = getContext().getString(R.string.gvessel_favorite_download_failed_pictures_number_plural);
            // Only counts above 1 use the plural template. Counts of 0 and 1 use the single
            // template.
            failedText.setText(count>1? AppUtils.formatTemplate(formatTemplate,count):AppUtils.formatTemplate(formatTemplateSingle,count));
        }
    }


    /**
     * Null is accepted, because every listener call site checks for null first.
     */
    public void setStateListener(SnackBarStateListener stateListener) {
        this.stateListener = stateListener;


        invalidate();
    }
}
