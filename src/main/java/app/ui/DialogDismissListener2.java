/*
 * Handles a dialog button by kind. Kind 15 cancels the current media-save job if there is one and
 * clears the app's busy flag, without dismissing the dialog. Kind 4, and any value outside 0 to
 * 16, dismisses the dialog. Every other value from 0 to 16 does nothing.
 */
package app.ui;

import android.content.DialogInterface;

import app.video.MediaFileSaver;
import app.state.AppState;
import kotlinx.coroutines.Job;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener
{
    public final int kind;
     
    public DialogDismissListener2(final int kind)
    {
        this.kind = kind;
    }
    
    private void ignore(final DialogInterface dialog, final int which) {}
    
	@Override
    public void onClick(final DialogInterface dialog, final int which) {
		switch(kind) {
			default :		dialog.dismiss();
    		break;
    		case 15 : 		final Job job = MediaFileSaver.INSTANCE.getJob();
            if (job != null) {
                // Passing a null cause makes the coroutine Job use a default
                // CancellationException.
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            AppState.busy = false;
    		break;
    		case 4 :		dialog.dismiss();
    		break;
    		case 0 :
    		case 1 :
    		case 2 :
    		case 3 :
    		case 5 :
    		case 6 :
    		case 7 :
    		case 8 :
    		case 9 :
    		case 10 :
    		case 11 :
    		case 12 :
    		case 13 :
    		case 14 :
    		case 16 :
			break;
    	}
    }
}
