package fb.ui;

import app.adapter.AmountOption;
import app.adapter.MultiViewAdapter;

/**
 * Amount cards of the e-wallet cash withdrawal form: choosing one clears the previous choice,
 * marks this one, keeps it as the form's selected amount and updates the submit button.
 */
public final class ActionClickListener {
    public final CashOutFormFragment form;
    public final MultiViewAdapter adapter;
    public final int kind;

    public ActionClickListener(CashOutFormFragment form, MultiViewAdapter adapter, int kind) {
        this.form = form;
        this.adapter = adapter;
        this.kind = kind;
    }

    public void select(int position) {
        int previous = form.selectedBankIndex;
        if (previous != -1 && previous != position) {
            ((AmountOption) adapter.items.get(previous)).selected = false;
            adapter.notifyItemChanged(previous);
        }
        AmountOption option = (AmountOption) adapter.items.get(position);
        option.selected = true;
        adapter.notifyItemChanged(position);
        form.selectedBankIndex = position;
        form.selectedAmount = option;
        form.updateSubmitState();
    }
}
