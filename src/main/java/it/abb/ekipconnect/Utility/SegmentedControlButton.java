package it.abb.ekipconnect.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One button of a segmented control (a radio group drawn as joined segments).
 */
public class SegmentedControlButton extends RadioButton {

    public SegmentedControlButton(Context context) {
        super(context);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
