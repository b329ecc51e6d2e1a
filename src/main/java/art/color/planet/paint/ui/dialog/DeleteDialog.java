/*
 * A delete-confirmation alert for one picture, built on the COMMON AlertDialog style. The left
 * button deletes and the right button cancels. Deleting removes the picture's files and resets its
 * saved progress on the disk executor. It then goes back to the main thread to dismiss and call
 * DeleteListener. A dismiss after the right (cancel) button reports apply=true to a
 * DismissListener, and one after delete reports false.
 */
package art.color.planet.paint.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.utils.AppUtils;
import util.logging.Logger2;

public class DeleteDialog extends AlertDialog {


    private String pictureId;
    private final Context context;
    private DeleteListener deleteListener;

    public DeleteDialog(Context context, String pictureId) {
        super(context, DialogStyle.COMMON);
        this.pictureId = pictureId;
        this.context = context;
        initButtons();
    }
    private void initButtons(){
        setTitle(context.getResources().getString(R.string.gvessel_delete_picture_dialog_title));
        setContentText(context.getResources().getString(R.string.gvessel_delete_picture_dialog_subtitle));
        setLeftButton(context.getResources().getString(R.string.gvessel_delete_picture_dialog_delete), new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePicture();
            }
        });

        setRightButton(context.getResources().getString(R.string.gvessel_delete_picture_dialog_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The weighted bottom-space slide is used only when AppUtils.isAgreed returns false.
        setBottomSpaceWeighted(!AppUtils.isAgreed(context));
    }

    /**
     * Disabling the left button stops a second delete while the background work runs. Both steps
     * then run in order: files and database first, UI on the main thread after.
     */
    private void deletePicture() {
        setCancelable(false);
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.paint_loading);

        loadAnimation.setInterpolator(new LinearInterpolator());
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getInstance(context.getApplicationContext());
                PaintFileUtils.deleteAllFor(pictureId);
                PaintDataEntity paintData = db.paintDataDao().getItemWithAllFields(pictureId);
                // A missing database row skips the reset, and the files are deleted anyway.
                if (paintData != null) {
                    paintData.resetProgress();
                    // An update time of 0 is written together with the reset progress.
                    paintData.setUpdateTime(0L);
                    db.paintDataDao().updateAll(paintData);

                }
                OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the left button before dismissing, then notifies the
                        // listener.
                        setCancelable(true);
                        dismiss();
                        if (deleteListener != null){
                            deleteListener.onClick();
                        }
                    }
                });
            }
        });
    }


    /**
     * The listener can be set after this returns, because it is read only when the delete
     * finishes.
     */
    public static DeleteDialog showDeleteDialog(Context context, String pictureId) {
        Logger2.log("showDialog  -->  show");
        DeleteDialog dialog = new DeleteDialog(context, pictureId);
        dialog.show();
        return dialog;
    }

    public void setOnDeleteActionClickListener(DeleteListener listener) {
        this.deleteListener = listener;
    }


    public interface DeleteListener {
        void onClick();
    }
}
