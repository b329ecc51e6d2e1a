/*
 * Base fragment that records two facts its subclasses can read: whether the device is a tablet,
 * checked once each time the fragment attaches to a context, and whether its view currently
 * exists, which is true from onViewCreated until onDestroyView.
 */
package art.color.planet.paint.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvara.app.locale.DeviceInfo;

public class BaseFragment extends Fragment {
    /**
     * Goes back to false in onDestroyView, so a fragment that is kept while its view is torn down
     * and rebuilt sees false in between.
     */
    protected boolean isViewCreated = false;

    protected boolean isTabletDevice;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isTabletDevice = DeviceInfo.isTablet(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }
}
