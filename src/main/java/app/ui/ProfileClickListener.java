/*
 * Handles clicks on the profile screen. Kind 0 forwards a back press to the activity's dispatcher.
 * Every other kind swaps the balance view's text with the String in its tag, so repeated clicks
 * toggle between the two.
 */
package app.ui;

import android.view.View;

import com.w38s.madera.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener
{
    public final int kind;
    public final ProfileActivity activity;

    public ProfileClickListener(final ProfileActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
    	switch(kind) {
    		// The current text is saved first so it becomes the new tag. The tag must hold a
    		// String, or the cast throws.
    		default :  	String old = activity.balanceView.getText().toString();
            activity.balanceView.setText((String)activity.balanceView.getTag());
            activity.balanceView.setTag(old);
        	break;
        case 0 :   	activity.getOnBackPressedDispatcher().onBackPressed();
        	break;
       	}	
    }
}
