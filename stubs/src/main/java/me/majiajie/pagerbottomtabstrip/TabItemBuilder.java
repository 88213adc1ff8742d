// Replacement for PagerBottomTabStrip 1.0.x (me.majiajie.pagerbottomtabstrip), written from this project's callers.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;

/**
 * TabItemBuild's setters write into the enclosing TabItemBuilder, and build() returns that same
 * object.
 */
public class TabItemBuilder {
    final Context context;
    int icon;
    String text;
    int selectedColor;

    public TabItemBuilder(Context context) {
        this.context = context;
    }

    public TabItemBuild create() {
        return new TabItemBuild();
    }

    public class TabItemBuild {
        public TabItemBuild setDefaultIcon(int icon) {
            TabItemBuilder.this.icon = icon;
            return this;
        }

        public TabItemBuild setText(String text) {
            TabItemBuilder.this.text = text;
            return this;
        }

        public TabItemBuild setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public TabItemBuilder build() {
            return TabItemBuilder.this;
        }
    }
}
