/*
 * Click handler for an EditText: action 0 empties it, and the other actions add a fixed amount
 * through CashOutSendFragment.addToAmount.
 */
package app.web;

import android.view.View;
import android.widget.EditText;

import cashout.CashOutSendFragment;

public final class PresetClickListener implements View.OnClickListener {
    public final int action;
    public final EditText editText;

    /**
     * Fixed to action 0, the clear action that search close buttons use.
     */
    public PresetClickListener(EditText editText) {
        this.action = 0;
        this.editText = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Setting empty text triggers any attached text watchers, which then see an empty
                // field.
                this.editText.setText("");
                return;
            case 1:
                CashOutSendFragment.addToAmount(this.editText, 50000L);
                return;
            case 2:
                CashOutSendFragment.addToAmount(this.editText, 100000L);
                return;
            case 3:
                CashOutSendFragment.addToAmount(this.editText, 200000L);
                return;
            // Action 4, and any value outside 0 to 3 including negatives, adds 500000.
            default:
                CashOutSendFragment.addToAmount(this.editText, 500000L);
                return;
        }
    }

    public PresetClickListener(CashOutSendFragment cashOutSendFragment, EditText editText, int i) {
        this.action = i;
        this.editText = editText;
    }
}
