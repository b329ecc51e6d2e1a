/*
 * Base FragmentPagerAdapter for the main tabs that holds its ViewPager, so subclasses can read and
 * jump to the current page. Each subclass supplies updateDataOnCloseSplash. Because it is built
 * with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment is resumed.
 */
package art.color.planet.paint.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import art.color.planet.paint.main.MainTabType;

public abstract class BaseMainPagerAdapter extends FragmentPagerAdapter {
  private final ViewPager viewPager;

  public abstract void updateDataOnCloseSplash();

  public int getCurrentPosition() {
    return viewPager.getCurrentItem();
  }

  public void setCurrentPosition(int position) {
    // Passing false jumps straight to the page with no smooth scroll.
    viewPager.setCurrentItem(position, false);
  }

  /**
   * Pairs a page fragment with its tab, so a page can be looked up by tab.
   */
  public static class PagerItem {
    public Fragment fragment;
    public MainTabType tab;

    public PagerItem(Fragment fragment, MainTabType tab) {
      this.fragment = fragment;
      this.tab = tab;
    }
  }

  public BaseMainPagerAdapter(@NonNull FragmentManager fm, @NonNull ViewPager viewPager) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.viewPager = viewPager;
  }
}
