// Replacement for PagerBottomTabStrip 1.0.x (me.majiajie.pagerbottomtabstrip), written from this project's callers.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectListener {
    /** tag is the tab's text. */
    void onSelected(int index, Object tag);

    void onRepeatClick(int index, Object tag);
}
