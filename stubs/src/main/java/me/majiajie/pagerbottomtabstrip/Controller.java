// Replacement for PagerBottomTabStrip 1.0.x (me.majiajie.pagerbottomtabstrip), written from this project's callers.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

public interface Controller {
    /** Selects the tab; if it was not selected, the listeners get onSelected. */
    void setSelect(int index);

    /** Adds the listener; it gets onSelected for the current selection at once. */
    void addTabItemClickListener(OnTabItemSelectListener listener);
}
