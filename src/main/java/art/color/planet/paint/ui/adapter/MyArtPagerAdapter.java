/*
 * Supplies one MyArtListFragment page per MyArtViewModel.ProgressFilter constant, in declaration
 * order, passing the constant's name as an argument. Titles come from string resources chosen by
 * filter. getItemPosition reports every page as gone, so notifyDataSetChanged makes the pager
 * rebuild its pages.
 */
package art.color.planet.paint.ui.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.fragment.MyArtListFragment;
import art.color.planet.paint.ui.viewmodel.MyArtViewModel;

import com.calvara.app.core.AppContext;

public class MyArtPagerAdapter extends FragmentStatePagerAdapter {


    public MyArtPagerAdapter(FragmentManager fm) {
        // With this behavior only the current page's fragment reaches RESUMED; the others stay at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return MyArtViewModel.ProgressFilter.values().length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The filter goes across as its name string under BUNDLEKEY_MYARTID, for example FINISHED
        // becomes "FINISHED".
        String value = MyArtViewModel.ProgressFilter.values()[position].name();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLEKEY_MYARTID", value);
        Fragment fragment = new MyArtListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position yields an empty title instead of an array index exception.
        if (position < 0 || position >= MyArtViewModel.ProgressFilter.values().length) {
            return "";
        }
        MyArtViewModel.ProgressFilter progress = MyArtViewModel.ProgressFilter.values()[position];
        if (MyArtViewModel.ProgressFilter.INPROGRESS == progress) {
            return AppContext.getContext().getResources().getString(R.string.gvessel_myart_tab_in_progress);
        }
        if (MyArtViewModel.ProgressFilter.FINISHED == progress) {
            return AppContext.getContext().getResources().getString(R.string.gvessel_myart_tab_finished);
        }
        // Any filter other than INPROGRESS or FINISHED gets the "all" title.
        return AppContext.getContext().getResources().getString(R.string.gvessel_myart_tab_all);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        // POSITION_NONE marks every existing page stale, so on notifyDataSetChanged they are
        // destroyed and fresh fragments are fetched from getItem.
        return POSITION_NONE;
    }
}
