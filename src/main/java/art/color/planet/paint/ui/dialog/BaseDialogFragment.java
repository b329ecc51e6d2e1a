package art.color.planet.paint.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose content is the layout its subclass names.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @LayoutRes
    protected abstract int getContentViewLayoutID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    /**
     * Dismisses without throwing when the host's state is already saved; does nothing when the
     * dialog is not added.
     */
    public void dismissSafely() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
