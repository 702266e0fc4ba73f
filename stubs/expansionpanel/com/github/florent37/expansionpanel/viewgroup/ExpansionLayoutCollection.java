// Stand-in for florent37 expansionpanel's ExpansionLayoutCollection (the library is not served):
// tracks expansion layouts and, when openOnlyOne is set, collapses the others when one expands.
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {

    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean openOnlyOne = false;

    private final ExpansionLayout.Listener listener = (expansionLayout, expanded) -> {
        if (expanded && openOnlyOne) {
            for (ExpansionLayout other : layouts) {
                if (other != expansionLayout) other.collapse(true);
            }
        }
    };

    public ExpansionLayoutCollection add(ExpansionLayout expansionLayout) {
        if (expansionLayout != null && !layouts.contains(expansionLayout)) {
            layouts.add(expansionLayout);
            expansionLayout.addListener(listener);
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
