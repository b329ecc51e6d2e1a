/*
 * Backs the main pager with four fragments built once in the constructor, each paired with its
 * MainTabType in a PagerItem. getCount and getItem only index into that list. setCurrentPosition
 * turns a tab into its list index for the base class, and updateDataOnCloseSplash forwards only to
 * the library fragment.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import util.logging.Logger2;
import art.color.planet.paint.main.MainTabType;
import art.color.planet.paint.ui.daily.DailyFragment;
import art.color.planet.paint.ui.fragment.MyArtFragment;
import art.color.planet.paint.ui.fragment.PaintChannelFragment;
import art.color.planet.paint.ui.fragment.SettingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends BaseMainPagerAdapter {

    private final List<PagerItem> pagerItemList = new ArrayList<>();


    /**
     * Kept as a field, unlike the other three fragments, so updateDataOnCloseSplash can reach it
     * after construction.
     */
    private final PaintChannelFragment paintChannelFragment;

    public MainPagerAdapter(@NonNull FragmentManager fm, ViewPager pager) {
        super(fm, pager);
        paintChannelFragment = PaintChannelFragment.newInstance();
        // Insertion order fixes page positions: LIBRARY 0, DAILY 1, MYART 2, SETTINGS 3.
        pagerItemList.add(new PagerItem(paintChannelFragment, MainTabType.LIBRARY));

        DailyFragment dailyFragment =  new DailyFragment();
        pagerItemList.add(new PagerItem(dailyFragment,MainTabType.DAILY));

        MyArtFragment  artFragment = new MyArtFragment();
        pagerItemList.add(new PagerItem(artFragment,MainTabType.MYART));


        SettingFragment settingFragment= new SettingFragment();
        pagerItemList.add(new PagerItem(settingFragment,MainTabType.SETTINGS));


    }

    @Override
    public int getCount() {
        return pagerItemList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // No fragment is created here despite the log text; the same instance built in the
        // constructor is returned for a position.
        Logger2.debug("get new mainpager item: %s", pagerItemList.get(position).tab.getName());
        return pagerItemList.get(position).fragment;
    }


    /**
     * Returns the live list, not a copy, so changes by a caller alter what the pager serves.
     */
    public List<PagerItem> getPagerItemList() {
        return pagerItemList;
    }

    public void setCurrentPosition(MainTabType tab) {
        if (this.pagerItemList.isEmpty()) {
            return;
        }
        // Linear search by identity: DAILY matches at i = 1 and the base receives 1; a tab not in
        // the list leaves the position unchanged.
        for (int i = 0; i < this.pagerItemList.size(); i++) {
            if (tab == this.pagerItemList.get(i).tab) {
                super.setCurrentPosition(i);
                break;
            }
        }
    }

    @Override
    public void updateDataOnCloseSplash() {
        if (paintChannelFragment != null) {
            paintChannelFragment.updateDataOnSplashClosed();
        }
    }
}
