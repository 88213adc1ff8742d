package game.app.com.yaohuoapp.util;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Selecting a tab shows its page (the design library's listener does the work).
 */
public class TabLayoutOnTabSelectListener extends TabLayout.ViewPagerOnTabSelectedListener {

    public TabLayoutOnTabSelectListener(ViewPager viewPager) {
        super(viewPager);
    }
}
