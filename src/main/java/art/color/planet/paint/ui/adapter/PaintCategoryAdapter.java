/*
 * Feeds a ViewPager with a For You page at position 0 followed by one page per channel, and
 * getItem builds each fragment fresh. Created fragments are tracked by position in itemArray. This
 * lets page selection enable preloading on the new page and disable it on the old one, and lets
 * app-bar state changes reach every tracked fragment. The pager has no pages until updateData is
 * first called; after that, the data is replaced only when the channel list differs.
 */
package art.color.planet.paint.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.FileUtils;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.ui.fragment.ForYouFragment;
import art.color.planet.paint.ui.fragment.LibraryCategoryFragment;
import art.color.planet.paint.ui.fragment.PaintCategoryListFragment;
import art.color.planet.paint.ui.view.refreshrecyclerview.AppBarStateListener;
import art.color.planet.paint.utils.AppUtils;
import com.calvara.app.context.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PaintCategoryAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private List<ChannelDataEntity> channelDataEntityList = new ArrayList<>();
    /**
     * Fragments currently created, keyed by pager position; getItem adds entries and destroyItem
     * removes them.
     */
    private SparseArray<Object> itemArray = new SparseArray<>();
    private int currentPosition = 0;
    private boolean didSetData = false;

    public PaintCategoryAdapter(@NonNull FragmentManager fm) {
        // Only the visible fragment is resumed; the other created pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    private void disablePreload(int position) {
        Object item = itemArray.get(position);
        if (item instanceof PaintCategoryListFragment) {
            ((PaintCategoryListFragment) item).disablePreload();
        }
    }

    private void enablePreload(int position) {
        Object item = itemArray.get(position);
        if (item instanceof PaintCategoryListFragment) {
            ((PaintCategoryListFragment) item).enablePreload();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        itemArray.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Channel count plus one for For You, so 4 channels give 5 pages. Before the first
        // updateData there are no pages; after it, an empty channel list still gives the For You
        // page.
        return didSetData ? channelDataEntityList.size() + 1 : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final PaintCategoryListFragment item =
                position == 0 ? ForYouFragment.newInstance() :
                        LibraryCategoryFragment.newInstance(channelDataEntityList.get(position - 1));

        itemArray.append(position, item);
        // A fragment created for the page that is already current would not see an onPageSelected
        // call, so preloading is enabled for it here.
        if (position == currentPosition) {
            enablePreload(currentPosition);
        }
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping the
        // existing fragments.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return BaseApplication.getInstance().getResources().getString(R.string.gvessel_mainpage_category_foryou);
        }
        return AppUtils.pickLocalized(channelDataEntityList.get(position - 1).getChannelData().name);
    }

    public void noticeAppbarStateChange(AppBarStateListener.AppBarState state) {
        if (itemArray.size() == 0) {
            return;
        }
        for (int i = 0; i < itemArray.size(); i++) {
            Object item = itemArray.valueAt(i);
            if (item instanceof PaintCategoryListFragment) {
                ((PaintCategoryListFragment) item).noticeAppBarStateChange(state);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Preloading is enabled on the new page before it is disabled on the old one, and
        // positions without a tracked PaintCategoryListFragment are skipped. The click is reported
        // as "for_you" for page 0 and as the channel id otherwise.
        enablePreload(position);
        disablePreload(currentPosition);
        currentPosition = position;
        if (position >= 0 && position < channelDataEntityList.size() + 1) {
            String categoryId = position == 0 ? "for_you" : channelDataEntityList.get(position - 1).getChannelId();
            FileUtils.reportChannelClick(categoryId);
        }
    }

    /**
     * The first call always installs the data and returns true. A later call replaces the list and
     * returns true only if the size differs or some position has a different channel id, or
     * unequal channel data where both sides have it. Otherwise it returns false and leaves the
     * pages untouched. Example: matching ids where one side's data is null count as equal.
     */
    public boolean updateData(final List<ChannelDataEntity> data) {
        if (!didSetData) {
            didSetData = true;
            channelDataEntityList.clear();
            channelDataEntityList.addAll(data);
            notifyDataSetChanged();
            return true;
        }

        boolean isSameItem = channelDataEntityList.size() == data.size();
        if (isSameItem) {
            for (int i = 0; i < channelDataEntityList.size(); i++) {
                ChannelDataEntity current = channelDataEntityList.get(i);
                ChannelDataEntity newData = data.get(i);
                if (!(TextUtils.equals(current.getChannelId(), newData.getChannelId()) &&
                        ((current.getChannelData() == null || newData.getChannelData() == null) || (current.getChannelData().equals(newData.getChannelData()))))) {
                    isSameItem = false;
                    break;
                }
            }
        }

        if (!isSameItem) {
            channelDataEntityList.clear();
            channelDataEntityList.addAll(data);
            notifyDataSetChanged();
            return true;
        }

        return false;
    }
}
