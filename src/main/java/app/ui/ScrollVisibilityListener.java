/*
 * Shows the container while the scroll view is at or near the top and hides it otherwise. Every
 * kind, including the default, runs the same check, so the value of kind does not change the
 * behavior.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.ui3.ScrollChangeListener;

public final class ScrollVisibilityListener implements ScrollChangeListener
{
    public final int kind;
    public final LinearLayout container;

    public ScrollVisibilityListener(final LinearLayout container, final int kind)
    {
        this.kind = kind;
        this.container = container;
    }
    
    @Override
    public void onScrollChanged(final NestedScrollView scrollView, final int scrollY) {
    	switch(kind) {
    		// The threshold is 5 pixels: a scrollY of 0 to 5 keeps the container visible, and 6 or
    		// more hides it. The visibility is set again on every scroll event.
    		case 1 :   	if (scrollY <= 5) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        	break;
        case 2 :   	if (scrollY <= 5) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        	break;
        case 3 :    	if (scrollY <= 5) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        	break;
        case 0 :   	if (scrollY <= 5) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        	break;
       	default :   	if (scrollY <= 5) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }	
    	}	
    }
}
