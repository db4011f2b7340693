package app.ui2;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.w38s.RekapTransaksiActivity;

public final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final KeyEvent.Callback target;

    public CheckedChangeAdapter(KeyEvent.Callback obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Type 0 expects a Chip target and forwards to its chip.o listener only when one is set.
        // Any other type expects a RekapTransaksiActivity and just records isChecked in
        // filter.checked.
        switch (this.type) {
            // Kind 0 is Material's Chip internal checked-change proxy (com.google.android.material.chip.Chip); no app code creates it.
            /*
            case 0:
                Chip chip = (Chip) this.target;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.o;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    break;
                }
                break;
            */
            default:
                RekapTransaksiActivity rekapTransaksiActivity = (RekapTransaksiActivity) this.target;
                rekapTransaksiActivity.filter.unsettledOnly = isChecked;
                break;
        }
    }
}
