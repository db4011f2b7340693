/*
 * Handles two menu items of NfcCardActivity. Mode 0 toggles NFC audio by flipping the item's title
 * and icon, storing the new state under "nfc_audio" and confirming with a short toast. Any other
 * mode restarts the screen by finishing the activity and starting its startup intent. Both paths
 * return true, marking the click as consumed.
 */
package app.listeners;

import android.content.IntentFilter;
import android.view.MenuItem;
import android.widget.Toast;

import com.orderkuota.app.R;
import com.w38s.NfcCardActivity;

import app.util.ViewUtils;
import java.util.Objects;

public final class NfcMenuItemListener implements MenuItem.OnMenuItemClickListener{

    public final NfcCardActivity activity;
    public final int mode;

    public NfcMenuItemListener(NfcCardActivity activity, int mode){
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item){
        switch(this.mode){
            case 0:
                final IntentFilter[] techFilters = NfcCardActivity.techFilters;
                final NfcCardActivity activity = this.activity;
                final CharSequence title = item.getTitle();
                // A menu item without a title throws NullPointerException here.
                Objects.requireNonNull(title);
                // The current state is read from the title text, not from the preference. Only the
                // exact title "Audio ON" turns audio off; any other title, including an unexpected
                // one, switches audio on.
                if(title.toString().equals("Audio ON")){
                    item.setIcon(R.drawable.outline_volume_off_24);
                    item.setTitle("Audio OFF");
                    ViewUtils.putBoolean(activity.prefs.prefs, "nfc_audio", false);
                    Toast.makeText(activity.activity, "Audio OFF", Toast.LENGTH_SHORT).show();
                }else{
                    item.setIcon(R.drawable.outline_volume_up_24);
                    item.setTitle("Audio ON");
                    ViewUtils.putBoolean(activity.prefs.prefs, "nfc_audio", true);
                    Toast.makeText(activity.activity, "Audio ON", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                final IntentFilter[] techFilters2 = NfcCardActivity.techFilters;
                final NfcCardActivity activity2 = this.activity;
                // finish runs before startActivity on the same instance, so the replacement is
                // launched from the finishing activity.
                activity2.finish();
                activity2.startActivity(activity2.createStartupIntent());
                break;
        }
        return true;
    }
}
