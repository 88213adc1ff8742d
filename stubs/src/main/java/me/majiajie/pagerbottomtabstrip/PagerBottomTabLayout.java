// Replacement for PagerBottomTabStrip 1.0.x (me.majiajie.pagerbottomtabstrip), written from this project's
// callers: a row of tabs (icon over text), the selected one drawn in its selected colour.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

/**
 * Draws its own tab row: build() clears the layout and adds one Strip, whose tabs share the row
 * width equally, each a 24dp icon over 12sp text. The selected tab takes its item's selectedColor
 * and the others DEFAULT_COLOR, on both text and icon.
 */
public class PagerBottomTabLayout extends FrameLayout {
    private static final int DEFAULT_COLOR = 0x56000000;

    public PagerBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabStripBuild builder() {
        return new TabStripBuild();
    }

    public class TabStripBuild {
        private final List<TabItemBuilder> items = new ArrayList<>();

        public TabStripBuild addTabItem(TabItemBuilder item) {
            items.add(item);
            return this;
        }

        public TabStripBuild addTabItem(int icon, String text, int selectedColor) {
            return addTabItem(new TabItemBuilder(getContext()).create()
                    .setDefaultIcon(icon).setText(text).setSelectedColor(selectedColor).build());
        }

        public Controller build() {
            removeAllViews();
            Strip strip = new Strip(items);
            addView(strip.row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return strip;
        }
    }

    private class Strip implements Controller {
        final LinearLayout row = new LinearLayout(getContext());
        final List<TabItemBuilder> items;
        final List<OnTabItemSelectListener> listeners = new ArrayList<>();
        final ImageView[] icons;
        final TextView[] texts;
        int selected = 0;

        Strip(List<TabItemBuilder> items) {
            this.items = new ArrayList<>(items);
            icons = new ImageView[items.size()];
            texts = new TextView[items.size()];
            float density = getResources().getDisplayMetrics().density;
            row.setMinimumHeight((int) (56 * density));
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(LinearLayout.VERTICAL);
                tab.setGravity(Gravity.CENTER);
                icons[i] = new ImageView(getContext());
                Drawable icon = ContextCompat.getDrawable(getContext(), items.get(i).icon);
                // The icon is mutated so that the colour filter in paint() does not tint other
                // users of the same drawable.
                icons[i].setImageDrawable(icon == null ? null : icon.mutate());
                tab.addView(icons[i], new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                texts[i] = new TextView(getContext());
                texts[i].setText(items.get(i).text);
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                texts[i].setGravity(Gravity.CENTER);
                tab.addView(texts[i]);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected gives listeners onRepeatClick,
                        // never onSelected.
                        if (index == selected) {
                            for (OnTabItemSelectListener l : listeners) {
                                l.onRepeatClick(index, items.get(index).text);
                            }
                        } else {
                            setSelect(index);
                        }
                    }
                });
                row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            paint();
        }

        private void paint() {
            for (int i = 0; i < items.size(); i++) {
                int color = i == selected ? items.get(i).selectedColor : DEFAULT_COLOR;
                texts[i].setTextColor(color);
                if (icons[i].getDrawable() != null) {
                    icons[i].getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        @Override
        public void setSelect(int index) {
            if (index == selected) {
                return;
            }
            selected = index;
            paint();
            for (OnTabItemSelectListener l : listeners) {
                l.onSelected(index, items.get(index).text);
            }
        }

        @Override
        public void addTabItemClickListener(OnTabItemSelectListener listener) {
            listeners.add(listener);
            // a new listener hears the current selection at once (both apps set their first toolbar this way)
            listener.onSelected(selected, items.get(selected).text);
        }
    }
}
