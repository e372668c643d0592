// Stand-in for com.ansen.shape.AnsenConstraintLayout of the "ansen shape" library (a ConstraintLayout with shape/selector attributes); not served by any registry. A plain ConstraintLayout.
package com.ansen.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AnsenConstraintLayout extends ConstraintLayout {
    public AnsenConstraintLayout(Context context) {
        super(context);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
