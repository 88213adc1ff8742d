// Replacement for RoundButton 1.0.0 (com.github.czy1121.view), written from this project's callers:
// they use it only as a TextView; its XML attributes are not read.
package com.github.czy1121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundButton extends TextView {
    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
