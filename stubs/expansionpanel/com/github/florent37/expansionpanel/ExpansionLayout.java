// Stand-in for florent37 expansionpanel's ExpansionLayout (the library is not served): a scroll
// container whose content shows when expanded and hides when collapsed. Only the called members.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends NestedScrollView {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded = false;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * The animated flag is ignored in this stub, which shows or hides the children at once; the
     * library animates the change when it is true.
     */
    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean value) {
        boolean changed = expanded != value;
        expanded = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(value ? VISIBLE : GONE);
        if (changed) {
            for (Listener listener : new ArrayList<>(listeners)) listener.onExpansionChanged(this, value);
        }
    }
}
