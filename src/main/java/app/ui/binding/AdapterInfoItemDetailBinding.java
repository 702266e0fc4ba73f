/*
 * Wraps an inflated row whose root is a ConstraintLayout and exposes two images and two texts from
 * it as typed final fields. The static bind method looks each child up by id in a fixed order and
 * either returns a complete binding or throws, naming the first id it could not find. The
 * constructor is private, so bind is the only source of instances and no caller receives a binding
 * with a null view field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdapterInfoItemDetailBinding implements ViewBinding
{
    private final ConstraintLayout rootView;
    // views
    public final ImageView arrowImageView;
    public final TextView titleTextView;
    public final ImageView valueImageView;
    public final TextView valueTextView;
    
    
    private AdapterInfoItemDetailBinding(
            ConstraintLayout rootView,
            ImageView arrowImageView,
            TextView titleTextView,
            ImageView valueImageView,
            TextView valueTextView
    )
    {
        this.rootView = rootView;
        this.arrowImageView = arrowImageView;
        this.titleTextView = titleTextView;
        this.valueImageView = valueImageView;
        this.valueTextView = valueTextView;
    }
    
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }
    
    /**
     * Expects the layout's own root view. Each lookup searches beneath rootView and yields null
     * when no child has that id. The final cast throws ClassCastException if the root is not a
     * ConstraintLayout.
     */
    public static AdapterInfoItemDetailBinding bind(View rootView)
    {
        int id;
        // id is assigned before each lookup so it always names the view just searched for. If the
        // title text is absent, for example, id still holds R.id.titleTextView when the break
        // leaves this block, and the error reports that id.
        missingId:
        {
            id = R.id.arrowImageView;
            ImageView arrowImageView = (ImageView) ViewBindings.findChildViewById(
                    rootView,
                    R.id.arrowImageView
            );
            if (arrowImageView != null)
            {
                id = R.id.titleTextView;
                TextView titleTextView = (TextView) ViewBindings.findChildViewById(
                        rootView,
                        R.id.titleTextView
                );
                if (titleTextView != null)
                {
                    id = R.id.valueImageView;
                    ImageView valueImageView = (ImageView) ViewBindings.findChildViewById(
                            rootView,
                            R.id.valueImageView
                    );
                    if (valueImageView != null)
                    {
                        id = R.id.valueTextView;
                        TextView valueTextView = (TextView) ViewBindings.findChildViewById(
                                rootView,
                                R.id.valueTextView
                        );
                        if (valueTextView != null)
                        {
                            return new AdapterInfoItemDetailBinding(
                                    (ConstraintLayout) rootView,
                                    arrowImageView,
                                    titleTextView,
                                    valueImageView,
                                    valueTextView
                            );
                        }
                        
                        break missingId;
                    }
                    
                    break missingId;
                }
                
                break missingId;
            }
        }
        
        // Reached only after a failed lookup. getResourceName turns the numeric id into its
        // package:id/name form so the message is readable.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
