/*
 * Binds an inflated expandable row, rooted at a LinearLayout, to typed final fields for ten child
 * views, including an expansion header and its expanding body. bind searches for the ten children
 * beneath the root in a fixed order and nests each later search inside the null check of the one
 * before. It builds the binding only when every child is present. The first missing child ends the
 * search and produces a NullPointerException whose message carries that child's resource name. The
 * constructor is private, so instances come only from bind, and once built the fields never
 * change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandableItemBinding implements ViewBinding
{
    /**
     * Kept private and returned by getRoot typed as LinearLayout, so callers can treat the row's
     * root as that layout without casting.
     */
    private final LinearLayout rootView;
    // views
    public final ExpansionHeader header;
    public final ExpansionLayout expansionLayout;
    public final ImageView headerIndicator;
    public final ImageView iconImageView;
    public final LinearLayout simpleTextLayout;
    /**
     * Looked up under the id simpleTextTextView, whose name differs from this field's name.
     */
    public final TextView simpleTextView;
    public final TextView titleTextView;
    public final TextView unitTextView;
    public final TextView valueLabelTextView;
    public final TextView valueTextView;
    
    
    /**
     * Stores its arguments without checking them. Only bind calls it, after every argument has
     * passed a null check, so the order of arguments there must match the order of parameters
     * here.
     */
    private ExpandableItemBinding(
            LinearLayout rootView,
            ExpansionHeader header,
            ExpansionLayout expansionLayout,
            ImageView headerIndicator,
            ImageView iconImageView,
            LinearLayout simpleTextLayout,
            TextView simpleTextView,
            TextView titleTextView,
            TextView unitTextView,
            TextView valueLabelTextView,
            TextView valueTextView
    )
    {
        this.rootView = rootView;
        this.header = header;
        this.expansionLayout = expansionLayout;
        this.headerIndicator = headerIndicator;
        this.iconImageView = iconImageView;
        this.simpleTextLayout = simpleTextLayout;
        this.simpleTextView = simpleTextView;
        this.titleTextView = titleTextView;
        this.unitTextView = unitTextView;
        this.valueLabelTextView = valueLabelTextView;
        this.valueTextView = valueTextView;
    }
    
    @Override
    public LinearLayout getRoot()
    {
        return rootView;
    }
    
    /**
     * Precondition: rootView is the root of the inflated layout, because every lookup searches
     * only beneath it. A child that exists elsewhere in the hierarchy is not found and counts as
     * missing.
     */
    public static ExpandableItemBinding bind(View rootView)
    {
        int id;
        // Before each lookup, id is set to the id about to be searched. Whichever search fails
        // first leaves its id in place for the message after the block.
        missingId:
        {
            id = R.id.collapsedLayout;
            ExpansionHeader header = (ExpansionHeader) ViewBindings.findChildViewById(
                    rootView,
                    R.id.collapsedLayout
            );
            // When the header is missing, this branch is skipped. Control then runs off the end of
            // the labeled block without a break and reaches the same throw that the explicit
            // breaks below lead to, with id still set to R.id.collapsedLayout.
            if (header != null)
            {
                id = R.id.expansionLayout;
                ExpansionLayout expansionLayout = (ExpansionLayout) ViewBindings.findChildViewById(
                        rootView,
                        R.id.expansionLayout
                );
                if (expansionLayout != null)
                {
                    id = R.id.headerIndicator;
                    ImageView headerIndicator = (ImageView) ViewBindings.findChildViewById(
                            rootView,
                            R.id.headerIndicator
                    );
                    if (headerIndicator != null)
                    {
                        id = R.id.iconImageView;
                        ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(
                                rootView,
                                R.id.iconImageView
                        );
                        if (iconImageView != null)
                        {
                            id = R.id.simpleTextLayout;
                            LinearLayout simpleTextLayout = (LinearLayout) ViewBindings.findChildViewById(
                                    rootView,
                                    R.id.simpleTextLayout
                            );
                            if (simpleTextLayout != null)
                            {
                                id = R.id.simpleTextTextView;
                                TextView simpleTextView = (TextView) ViewBindings.findChildViewById(
                                        rootView,
                                        R.id.simpleTextTextView
                                );
                                if (simpleTextView != null)
                                {
                                    id = R.id.titleTextView;
                                    TextView titleTextView = (TextView) ViewBindings.findChildViewById(
                                            rootView,
                                            R.id.titleTextView
                                    );
                                    if (titleTextView != null)
                                    {
                                        id = R.id.unitTextView;
                                        TextView unitTextView = (TextView) ViewBindings.findChildViewById(
                                                rootView,
                                                R.id.unitTextView
                                        );
                                        if (unitTextView != null)
                                        {
                                            id = R.id.valueLabelTextView;
                                            TextView valueLabelTextView = (TextView) ViewBindings.findChildViewById(
                                                    rootView,
                                                    R.id.valueLabelTextView
                                            );
                                            if (valueLabelTextView != null)
                                            {
                                                id = R.id.valueTextView;
                                                TextView valueTextView = (TextView) ViewBindings.findChildViewById(
                                                        rootView,
                                                        R.id.valueTextView
                                                );
                                                if (valueTextView != null)
                                                {
                                                    // All ten lookups succeeded at this point, so every
                                                    // field of the new binding is non-null. The cast of
                                                    // rootView to LinearLayout throws ClassCastException
                                                    // if the layout's root is some other type.
                                                    return new ExpandableItemBinding(
                                                            (LinearLayout) rootView,
                                                            header,
                                                            expansionLayout,
                                                            headerIndicator,
                                                            iconImageView,
                                                            simpleTextLayout,
                                                            simpleTextView,
                                                            titleTextView,
                                                            unitTextView,
                                                            valueLabelTextView,
                                                            valueTextView
                                                    );
                                                }
                                                
                                                // Each break from here outward exits the whole
                                                // labeled block at once and skips any remaining
                                                // lookups. Which break fires does not change the
                                                // outcome, because id already names the failed view.
                                                break missingId;
                                            }
                                            
                                            break missingId;
                                        }
                                        
                                        break missingId;
                                    }
                                    
                                    break missingId;
                                }
                                
                                break missingId;
                            }
                            
                            break missingId;
                        }
                        
                        break missingId;
                    }
                    
                    break missingId;
                }
            }
        }
        
        // Example: if the unit text is absent, the searches for the header, body, indicator, icon,
        // simple-text layout, simple text and title all succeed. The unit search returns null, so
        // id equals R.id.unitTextView here and the message ends with that id's
        // package:id/unitTextView name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
