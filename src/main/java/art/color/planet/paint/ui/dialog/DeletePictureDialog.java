/*
 * Builds a delete-picture confirmation on top of CustomAlertDialog: the left button deletes, the
 * right button cancels, and both end by dismissing the dialog. The delete runs on the disk
 * executor, removing the picture's files and resetting its stored progress. It then moves back to
 * the main thread to re-enable the button, dismiss the dialog and notify the optional
 * OnDeleteActionListener.
 */
package art.color.planet.paint.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.db.AppDatabase;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.config.PaintFileUtils;

import com.calvara.app.locale.DeviceInfo;

import util.logging.Logger2;

public class DeletePictureDialog extends CustomAlertDialog {

    private String picturePath;
    private OnDeleteActionListener deleteListener;
    private final Context context;

    public interface OnDeleteActionListener {
        void onClick();
    }

    /**
     * Creates the dialog and adds it to the activity at once; the caller gets it back to attach a
     * delete listener.
     */
    public static DeletePictureDialog showDialog(Context context, String picturePath) {

        Logger2.log("showDialog  -->  show");

        DeletePictureDialog dialog = new DeletePictureDialog(context, picturePath);
        dialog.show();
        return dialog;
    }

    public DeletePictureDialog(Context context, String picturePath) {
        super(context, DialogStyle.COMMON);
        this.picturePath = picturePath;
        this.context = context;
        // initViews reads the context field, so it runs after the assignments.
        initViews();
    }

    private void deletePicture() {
        // Disables the delete button so a second tap cannot start another delete while this one
        // runs.
        setCancelable(false);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.paint_loading);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getInstance(context.getApplicationContext());
                // Files go first; the database row keyed by the same path is then reset, and if no
                // row exists only the files are removed.
                PaintFileUtils.deleteAllFor(picturePath);
                PaintDataEntity paintData = db.paintDataDao().getItemWithAllFields(picturePath);
                if (paintData != null) {
                    paintData.resetProgress();
                    paintData.setUpdateTime(0);
                    db.paintDataDao().updateAll(paintData);
                }
                // UI work goes back to the main thread. The button is re-enabled before dismiss(),
                // and the listener runs right away while the exit slide is still going.
                OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        setCancelable(true);
                        dismiss();
                        if (deleteListener != null) {
                            deleteListener.onClick();
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        setTitleText(context.getResources().getString(R.string.gvessel_delete_picture_dialog_title));
        setContentText(context.getResources().getString(R.string.gvessel_delete_picture_dialog_subtitle));
        // The wrapper in setLeftButton sets confirmed to false right after deletePicture returns,
        // which happens at once because the work is queued, so a result listener sees false for a
        // delete.
        setLeftButton(context.getResources().getString(R.string.gvessel_delete_picture_dialog_delete), new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePicture();
            }
        });
        // Cancel goes through setRightButton, which marks the result as confirmed before the exit
        // slide ends.
        setRightButton(context.getResources().getString(R.string.gvessel_delete_picture_dialog_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Phones get the weighted bottom layout and the short slide; tablets keep the centred
        // drop.
        setBottomSpaceWeighted(!DeviceInfo.isTablet(context));
    }

    public void setOnDeleteActionClickListener(OnDeleteActionListener listener) {
        deleteListener = listener;
    }
}
