/*
 * A ViewPager whose swipe paging can be turned off. While scrollAble is false it neither
 * intercepts nor handles touches, so drags go to its children and do not move pages.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollCtrableViewPager extends ViewPager {
    private boolean scrollAble=true;
    public ScrollCtrableViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollCtrableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the gesture with the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollAble){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * Leaves the event unconsumed when paging is off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollAble){
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Paging is on by default; the new value applies from the next touch event.
     */
    public void setScrollAble(boolean scrollAble){
        this.scrollAble = scrollAble;
    }

}
