// Replacement for SuperTextView (com.allen.library), written from this project's callers: a row with a
// left text and a settable right text. The XML attributes sLeftTextString / sRightTextString are read by name.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView leftView;
    private final TextView rightView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        leftView = addText(ALIGN_PARENT_LEFT, 15, 0xFF373737);
        rightView = addText(ALIGN_PARENT_RIGHT, 14, 0xFF999999);
        // Only sLeftTextString and sRightTextString are read in this stub; the library's other XML
        // attributes, such as text colours and sizes, are ignored.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            TextView target = "sLeftTextString".equals(name) ? leftView
                    : "sRightTextString".equals(name) ? rightView : null;
            if (target != null) {
                int res = attrs.getAttributeResourceValue(i, 0);
                target.setText(res != 0 ? getResources().getText(res) : attrs.getAttributeValue(i));
            }
        }
    }

    private TextView addText(int rule, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightView.setText(text);
        return this;
    }
}
