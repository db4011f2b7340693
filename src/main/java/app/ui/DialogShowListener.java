/*
 * Sets up the views of a dialog when it is shown, choosing a branch by caseIndex. The branches
 * build forms with a dropdown, a number field and a from/to date pair; wire calendar pickers; and
 * set up one- or two-button sheets, consent sheets and contact forms. onShow casts target, and in
 * most branches the dialog, to the type that branch expects, so each index has to be paired with a
 * matching target and dialog or a ClassCastException follows. Most branches set the bottom sheet's
 * peek height from a view's height first. They then fill fields from state stored on the target
 * and attach listeners that get the target, the dialog and an int index.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.CashOutDetailsActivity;
import com.w38s.HomeActivity;
import com.w38s.RequestContactActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransactionsActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpOKActivity;
import com.w38s.qris.RegisterActivity;

import java.util.ArrayList;

import app.listeners.DialogClickListener2;
import app.listeners.DialogDismissListener2;
import app.listeners.DispatchClickListener;
import app.listeners.DismissClickListener;
import app.listeners.HomeDialogClickListener;
import app.listeners.SwitchClickListener;
import app.listeners.TransactionButtonClickListener;
import app.listeners.TransactionClickListener;
import app.model3.Account2;
import app.model3.CategoryItem;
import app.web.InputTextWatcher;
import app.qris.register.InputLayoutWatcher;
import app.flow.ActionDispatcher;
import app.bluetooth.ContactListDialog;
import app.bluetooth.DialogActionClickListener;
import app.bluetooth.DialogButtonClickListener;
import app.bluetooth.DialogClickListener;
import app.bluetooth.PaymentForm;
import app.bluetooth.PinDialogClickListener;
import app.bluetooth.BottomDialogBuilder;
import app.bluetooth.StringPair;
import app.dialog.AlertBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatDialog;

/**
 * OnShowListener is handed only the dialog, so the view, target and index each branch needs are
 * captured at construction. The creator must pick an index whose branch expects that target's
 * type.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Cast by each branch to what it expects: an activity, a builder, a BottomSheetDialog, a
     * DatePickerClickListener, a ContactListDialog, a PaymentForm or an ActionDispatcher.
     */
    public final Object target;
    /**
     * In most branches this is the sheet's content root, searched with findViewById and measured
     * for the peek height. In the calendar branches it is the CalendarView itself, and in branch
     * 23 it is a TextView.
     */
    public final View anchor;
    /**
     * Values 0 to 24 have their own branch; any other value, negative ones included, falls to the
     * default branch.
     */
    public final int caseIndex;

    /**
     * One of two constructors that differ only in parameter order; both store the same three
     * fields, so either order gives the same behaviour.
     */
    public DialogShowListener(View anchor, Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.anchor = anchor;
        this.target = target;
    }

    /**
     * Runs on every show of the dialog, so showing the same dialog again repeats the setup and
     * adds the branch's text watchers a second time.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int selected = caseIndex;
        View anchor = this.anchor;
        Object target = this.target;
        switch (selected) {
            // Form for CashOutActivity: dialogInterface must be a BottomSheetDialog. Fields are
            // prefilled from activity.filter, the dropdown lists bank names, and the pickers,
            // confirm button and dispatcher all use index 0.
            case 0:
                {
                    final CashOutActivity activity = (CashOutActivity) target;
                    final int constant = CashOutActivity.DEFAULT_CODE;
                    // The peek height is set to the content view's current height so the collapsed
                    // sheet shows the whole form; getHeight is 0 if the view has not been laid
                    // out. The null check skips this when the dialog has no design_bottom_sheet
                    // container.
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    AutoCompleteTextView view = (AutoCompleteTextView) anchor.findViewById(R.id.sProduk);
                    // TextInputLayout wraps its EditText in an inner FrameLayout, so the
                    // dropdown's grandparent is its TextInputLayout; a change in that nesting
                    // breaks this cast.
                    TextInputLayout inputLayout =
                            (TextInputLayout) view.getParent().getParent();
                    inputLayout.setHint("Bank");
                    final TextInputEditText number = (TextInputEditText) anchor.findViewById(R.id.sNomor);
                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);
                    // The watcher is added before the setText calls below, so the stored number
                    // also passes through it when the field is prefilled.
                    number.addTextChangedListener(
                            new DigitFormatWatcher(number, 0));

                    // filter.fourth fills the dropdown, third the number, and first and second the
                    // from and to dates; these strings are passed straight through without a null
                    // check.
                    view.setText(activity.filter.fourth);
                    number.setText(activity.filter.third);
                    fromDate.setText(activity.filter.first);
                    toDate.setText(activity.filter.second);

                    // accounts is parallel to activity.bankList: dropdown position i shows
                    // banks.get(i)'s name. The same array goes to ItemClickListener. For example,
                    // three banks give a three-entry array with positions 0 to 2.
                    String[] accounts = new String[activity.bankList.size()];
                    for (int i = 0; i < activity.bankList.size(); i++) {
                        accounts[i] = ((Account2) activity.bankList.get(i)).name;
                    }

                    // simple_spinner_dropdown_item is a platform single-TextView layout that
                    // ArrayAdapter fills with one string per row.
                    view.setAdapter(
                            new ArrayAdapter<String>(
                                    activity.context,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    accounts));

                    // This is the only branch that uses ItemClickListener; branches 4, 6 and 16
                    // use ItemClickListener2.
                    view.setOnItemClickListener(
                            new ItemClickListener(activity, accounts, 0));

                    // Both date fields get a DatePickerClickListener with the same index 0; they
                    // differ only in the field they are given and the title string, from_date or
                    // to_date.
                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    0));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    0));

                    // The confirm listener is given the number, dropdown and both date fields plus
                    // the dialog, so all four values are reachable when sButton1 is pressed. Its
                    // index here is 0, against 1 and 2 in branches 4 and 6.
                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new ConfirmClickListener(activity, dialogInterface, number, view, fromDate, toDate, 0));

                    // ClickDispatcher indices across this class are 0, 1, 4 and 6 for the form
                    // branches and 9 for branch 8.
                    anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(activity, dialogInterface, 0));
                    break;
                    }
            // Calendar branch: only the date change listener is set. Neither the peek height nor
            // the dialog type is touched, so dialogInterface need not be a BottomSheetDialog here.
            // The nine calendar branches (1, 3, 5, 7, 9, 12, 14, 17 and 19) differ only in the
            // trailing index, 0 to 8 in that order.
            case 1:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            0
                                    ));
                    break;
                    }
            // Date-only form for HistoryActivity: it has no dropdown or number field. Both pickers
            // use index 1, and sButton1 gets the five-argument MultiActionClickListener.
            case 2:
                {
                    final HistoryActivity activity = (HistoryActivity) target;
                    final int constant = HistoryActivity.DEFAULT_INDEX;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }
                    
                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);

                    // Null dates become empty strings here, unlike branch 0, which passes its
                    // filter strings straight through.
                    fromDate.setText(activity.fromDate != null ? activity.fromDate : "");
                    toDate.setText(activity.toDate != null ? activity.toDate : "");

                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    1));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    1));

                    // MultiActionClickListener is also built in branch 22 with a different
                    // constructor. Here it holds the activity, the dialog and both date fields,
                    // with index 0.
                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new MultiActionClickListener(
                                            activity,
                                            dialogInterface,
                                            fromDate,
                                            toDate,
                                            0));

                    anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(activity, dialogInterface, 1));
                    break;
                    }
            // Calendar branch with DateChangeListener index 1.
            case 3:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            1
                                    ));
                    break;
                    }
            // Form for TopUpMaderaActivity, built like branch 0 with these differences: the
            // dropdown hint is left as the layout sets it, the dropdown lists activity.tabTitles
            // directly, and item clicks go to ItemClickListener2 index 0. The watcher, pickers,
            // confirm button and dispatcher use indices 1, 2, 1 and 4.
            case 4:
                {
                    final TopUpMaderaActivity activity = (TopUpMaderaActivity) target;
                    final int constant = TopUpMaderaActivity.DEFAULT_CODE;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    AutoCompleteTextView view = (AutoCompleteTextView) anchor.findViewById(R.id.sProduk);
                    final TextInputEditText number = (TextInputEditText) anchor.findViewById(R.id.sNomor);
                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);

                    // Added before the prefill, as in branch 0, so the stored number passes
                    // through the watcher.
                    number.addTextChangedListener(
                            new DigitFormatWatcher(number, 1));

                    view.setText(activity.filter.fourth);
                    number.setText(activity.filter.third);
                    fromDate.setText(activity.filter.first);
                    toDate.setText(activity.filter.second);

                    // The adapter shows tabTitles as given; no "all" entry is added, unlike branch
                    // 16.
                    view.setAdapter(
                            new ArrayAdapter<String>(
                                    activity.context,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    activity.tabTitles));

                    view.setOnItemClickListener(
                            new ItemClickListener2(activity, 0));

                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    2));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    2));

                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new ConfirmClickListener(activity, dialogInterface, number, view, fromDate, toDate, 1));

                    anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(activity, dialogInterface, 4));
                    break;
                    }
            // Calendar branch with DateChangeListener index 2.
            case 5:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            2
                                    ));
                    break;
                    }
            // Form for TopUpOKActivity, laid out like branch 4, but the dropdown lists
            // activity.statusFilters and item clicks go to ItemClickListener2 index 1. The
            // watcher, pickers, confirm button and dispatcher use indices 2, 3, 2 and 6.
            case 6:
                {
                    final TopUpOKActivity activity = (TopUpOKActivity) target;
                    final int constant = TopUpOKActivity.DEFAULT_VALUE;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    AutoCompleteTextView view = (AutoCompleteTextView) anchor.findViewById(R.id.sProduk);
                    final TextInputEditText number = (TextInputEditText) anchor.findViewById(R.id.sNomor);
                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);

                    // Added before the prefill, so the stored number passes through the watcher,
                    // as in branches 0 and 4.
                    number.addTextChangedListener(
                            new DigitFormatWatcher(number, 2));

                    view.setText(activity.filter.fourth);
                    number.setText(activity.filter.third);
                    fromDate.setText(activity.filter.first);
                    toDate.setText(activity.filter.second);

                    view.setAdapter(
                            new ArrayAdapter<String>(
                                    activity.context,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    activity.statusFilters));

                    view.setOnItemClickListener(
                            new ItemClickListener2(activity, 1));

                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    3));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    3));

                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new ConfirmClickListener(activity, dialogInterface, number, view, fromDate, toDate, 2));

                    anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(activity, dialogInterface, 6));
                    break;
                    }
            // Calendar branch with DateChangeListener index 3.
            case 7:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            3
                                    ));
                    break;
                    }
            // Single-button sheet for an AlertBuilder. dialog is declared as AppCompatDialog, but
            // the cast requires a BottomSheetDialog. R.id.button gets ClickDispatcher index 9 with
            // the builder and the dialog.
            case 8:
                {
                    final AlertBuilder builder = (AlertBuilder) target;
                    final AppCompatDialog dialog = (BottomSheetDialog) dialogInterface;
                    FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    anchor
                            .findViewById(R.id.button)
                            .setOnClickListener(new ClickDispatcher(builder, dialog, 9));
                    break;
                    }
            // Calendar branch with DateChangeListener index 4.
            case 9:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            4
                                    ));
                    break;
                    }
            case 10:
                {
                    // target itself must be a BottomSheetDialog and is the object handed to
                    // DialogDismissListener2. dialogInterface is used only to find the sheet view.
                    final BottomSheetDialog dialog = (BottomSheetDialog) target;
                    final int constant = CashOutDetailsActivity.DEFAULT_CODE;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    // Index 0 is the only DialogDismissListener2 index used in this class.
                    anchor
                            .findViewById(R.id.button)
                            .setOnClickListener(new DialogDismissListener2(dialog, 0));
                    break;
                    }
            // Two-choice sheet for HomeActivity: disagree and agree get HomeDialogClickListener
            // with the same dialog, told apart by index 0 and 1. Dimming behind the sheet is
            // removed, and the peek height is set last.
            case 11:
                {
                    final HomeActivity activity = (HomeActivity) target;
                    final int constant = HomeActivity.defaultInt;
                    anchor
                            .findViewById(R.id.disagree)
                            .setOnClickListener(new HomeDialogClickListener(activity, dialogInterface, 0));

                    anchor
                            .findViewById(R.id.agree)
                            .setOnClickListener(new HomeDialogClickListener(activity, dialogInterface, 1));

                    BottomSheetDialog dialog =
                            (BottomSheetDialog) dialogInterface;
                    // getWindow may return null, and the check guards clearFlags; clearing
                    // FLAG_DIM_BEHIND leaves the screen behind the sheet undimmed.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }

                    FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }
                    break;
                    }
            case 12:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            5
                                    ));
                    break;
                    }
            // Same setup as branch 11 for RequestContactActivity, with DismissClickListener 0 on
            // disagree and 1 on agree, then the window dim cleared and the peek height set.
            case 13:
                {
                    final RequestContactActivity activity = (RequestContactActivity) target;
                    final int constant = RequestContactActivity.DEFAULT_VALUE;
                    anchor
                            .findViewById(R.id.disagree)
                            .setOnClickListener(new DismissClickListener(activity, dialogInterface, 0));

                    anchor
                            .findViewById(R.id.agree)
                            .setOnClickListener(new DismissClickListener(activity, dialogInterface, 1));

                    BottomSheetDialog dialog =
                            (BottomSheetDialog) dialogInterface;
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }

                    FrameLayout layout =
                            (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }
                    break;
                    }
            // Calendar branch with DateChangeListener index 6.
            case 14:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            6
                                    ));
                    break;
                    }
            // Only the close button is wired, with TransactionClickListener index 12.
            // dialogInterface is not used, so neither the peek height nor the dialog type matters
            // here.
            case 15:
                {
                    final TransactionDetailsActivity activity = (TransactionDetailsActivity) target;
                    final int constant = TransactionDetailsActivity.DEFAULT_FLAG;
                    anchor
                            .findViewById(R.id.close)
                            .setOnClickListener(new TransactionClickListener(activity, 12));
                    break;
                    }
            // Form for TransactionsActivity: values come from activity.filterParams and the
            // category dropdown from activity.transactions. Both buttons use
            // TransactionButtonClickListener (0 and 1), the pickers use index 7, and each of the
            // four fields gets an InputTextWatcher.
            case 16:
                {
                    final TransactionsActivity activity = (TransactionsActivity) target;
                    final boolean bool = TransactionsActivity.isReloadPending;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    AutoCompleteTextView view = (AutoCompleteTextView) anchor.findViewById(R.id.sProduk);
                    final TextInputEditText number = (TextInputEditText) anchor.findViewById(R.id.sNomor);
                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);

                    // Null secondary and label show as empty text; the dates come from
                    // filterParams' getters.
                    view.setText(activity.filterParams.secondary != null ? activity.filterParams.secondary : "");
                    number.setText(activity.filterParams.label != null ? activity.filterParams.label : "");
                    fromDate.setText(activity.filterParams.getFromDate());
                    toDate.setText(activity.filterParams.getToDate());

                    // With no categories, the row is hidden. The path runs from the
                    // AutoCompleteTextView up through its inner FrameLayout and TextInputLayout to
                    // a LinearLayout. No adapter or item listener is attached then, but the text
                    // watcher below is still added to the hidden dropdown.
                    if (!activity.transactions.isEmpty()) {
                        // The array is one longer than the category list: strings[0] is the
                        // __all__ label and category i sits at i + 1. Two categories give three
                        // entries: the label, category 0 and category 1, so a dropdown position p
                        // above 0 refers to transactions.get(p - 1).
                        String[] strings = new String[activity.transactions.size() + 1];
                        strings[0] = activity.getString(R.string.__all__);

                        for (int i = 0; i < activity.transactions.size(); i++) {
                            strings[i + 1] = ((CategoryItem) activity.transactions.get(i)).name;
                        }

                        view.setAdapter(
                                new ArrayAdapter<String>(
                                        activity.context,
                                        android.R.layout.simple_spinner_dropdown_item,
                                        strings));

                        view.setOnItemClickListener(
                                new ItemClickListener2(activity, 2));

                    } else {
                        ((LinearLayout) view.getParent().getParent().getParent()).setVisibility(View.GONE);
                    }

                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    7));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    7));

                    // sButton1 and sButton2 share the listener class and differ only by index 0
                    // and 1.
                    anchor.findViewById(R.id.sButton1).setOnClickListener(new TransactionButtonClickListener(activity, dialogInterface, 0));
                    anchor.findViewById(R.id.sButton2).setOnClickListener(new TransactionButtonClickListener(activity, dialogInterface, 1));
                    // The watchers are added after the prefill above, so the initial values do not
                    // reach them; only later edits do. Each one gets a field key (s_name, s_sid,
                    // s_from_date, s_to_date) and the same 9 and false.
                    view.addTextChangedListener(
                            new InputTextWatcher(activity, "s_name", 9, false));

                    number.addTextChangedListener(
                            new InputTextWatcher(activity, "s_sid", 9, false));

                    fromDate.addTextChangedListener(
                            new InputTextWatcher(activity, "s_from_date", 9, false));

                    toDate.addTextChangedListener(
                            new InputTextWatcher(activity, "s_to_date", 9, false));
                    break;
                    }
            // Calendar branch with DateChangeListener index 7.
            case 17:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            7
                                    ));
                    break;
                    }
            // Form for the other HistoryActivity class, with a date pair, an amount and an info
            // field. info is filled from filter.status, the pickers use index 8, and sButton2 gets
            // SwitchClickListener index 7.
            case 18:
                {
                    final com.w38s.qris.HistoryActivity activity = (com.w38s.qris.HistoryActivity) target;
                    final int constant = com.w38s.qris.HistoryActivity.NO_FILTER;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    final TextInputEditText fromDate = (TextInputEditText) anchor.findViewById(R.id.sDate1);
                    final TextInputEditText toDate = (TextInputEditText) anchor.findViewById(R.id.sDate2);
                    final TextInputEditText amount = (TextInputEditText) anchor.findViewById(R.id.amount);
                    final TextInputEditText info = (TextInputEditText) anchor.findViewById(R.id.info);

                    fromDate.setText(activity.filter.fromDate);
                    toDate.setText(activity.filter.toDate);
                    amount.setText(activity.filter.amount);
                    info.setText(activity.filter.status);

                    // Added after amount is filled, so the stored amount is shown as stored and
                    // only later edits go through the watcher; branches 0, 4 and 6 add theirs
                    // before the prefill.
                    amount.addTextChangedListener(
                            new DigitFormatWatcher(amount, 5));

                    fromDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    fromDate,
                                    activity.getResources().getString(R.string.from_date),
                                    8));

                    toDate.setOnClickListener(
                            new DatePickerClickListener(
                                    activity,
                                    toDate,
                                    activity.getResources().getString(R.string.to_date),
                                    8));

                    // Each date field's TextInputLayout is its grandparent, as in branch 0. The
                    // same layout objects go to an InputLayoutWatcher (0 for from, 1 for to) and
                    // to the confirm listener below.
                    final TextInputLayout layout1 = (TextInputLayout) fromDate.getParent().getParent();
                    final TextInputLayout layout2 = (TextInputLayout) toDate.getParent().getParent();

                    fromDate.addTextChangedListener(
                            new InputLayoutWatcher(layout1, 0));

                    toDate.addTextChangedListener(
                            new InputLayoutWatcher(layout2, 1));

                    // DialogClickListener2 receives both date fields with their layouts, the
                    // amount and info fields, and the dialog.
                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new DialogClickListener2(activity, fromDate, layout1, toDate, layout2, dialogInterface, amount, info));

                    anchor.findViewById(R.id.sButton2).setOnClickListener(new SwitchClickListener(activity, dialogInterface, 7));
                    break;
                    }
            // Calendar branch with DateChangeListener index 8.
            case 19:
                {
                    ((CalendarView) anchor)
                            .setOnDateChangeListener(
                                    new DateChangeListener(
                                            ((DatePickerClickListener) target),
                                            dialogInterface,
                                            8
                                    ));
                    break;
                    }
            // Only disagree is wired, with SwitchClickListener index 9; this branch attaches no
            // listener to any other button. The peek height is set afterwards.
            case 20:
                {
                    final RegisterActivity activity = (RegisterActivity) target;
                    final int constant = RegisterActivity.DEFAULT;
                    anchor
                            .findViewById(R.id.disagree)
                            .setOnClickListener(new SwitchClickListener(activity, dialogInterface, 9));

                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }
                    break;
                    }
            case 21:
                {
                    final BottomDialogBuilder builder = (BottomDialogBuilder) target;
                    final BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                    FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    // builder.unusedState is read as an ArrayList of StringPair whose keys become
                    // button labels. Two or more entries fill sButton1 and sButton2 from entries 0
                    // and 1 (indices 0 and 1) and show footerContent; later entries are ignored.
                    // One entry labels the single button (index 2). That branch needs at least one
                    // entry, since get(0) on an empty list throws.
                    if (builder.unusedState != null) {
                        if (((ArrayList) builder.unusedState).size() >= 2) {
                            MaterialButton materialButton = (MaterialButton) anchor.findViewById(R.id.sButton1);
                            materialButton.setText(((StringPair) ((ArrayList) builder.unusedState).get(0)).key);
                            materialButton.setOnClickListener(new DialogButtonClickListener(builder, dialog, 0));

                            materialButton = (MaterialButton) anchor.findViewById(R.id.sButton2);
                            materialButton.setText(((StringPair) ((ArrayList) builder.unusedState).get(1)).key);
                            materialButton.setOnClickListener(new DialogButtonClickListener(builder, dialog, 1));

                            anchor.findViewById(R.id.footerContent).setVisibility(View.VISIBLE);

                        } else {
                            MaterialButton materialButton = (MaterialButton) anchor.findViewById(R.id.button);
                            materialButton.setText(((StringPair) ((ArrayList) builder.unusedState).get(0)).key);
                            materialButton.setOnClickListener(new DialogButtonClickListener(builder, dialog, 2));
                            materialButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        MaterialButton materialButton = (MaterialButton) anchor.findViewById(R.id.button);
                        // When unusedState is null, builder.context must be an Activity for this
                        // cast; android.R.string.ok gives the platform's OK label, and the
                        // listener index is 3.
                        materialButton.setText(((Activity) builder.context).getString(android.R.string.ok));
                        materialButton.setOnClickListener(new DialogButtonClickListener(builder, dialog, 3));
                        materialButton.setVisibility(View.VISIBLE);
                    }
                    break;
                    }
            // Contact form for a ContactListDialog with name and phoneNumber fields, which are
            // handed to the listeners below.
            case 22:
                {
                    final ContactListDialog contactList = (ContactListDialog) target;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);

                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    final TextInputEditText name = (TextInputEditText) anchor.findViewById(R.id.name);
                    final TextInputEditText phoneNumber = (TextInputEditText) anchor.findViewById(R.id.phoneNumber);

                    // The phone field's end icon gets a DispatchClickListener (index 11) only when
                    // contactList.listener is set; otherwise this branch gives the icon no click
                    // listener.
                    if (contactList.listener != null) {
                        ((TextInputLayout) phoneNumber.getParent().getParent()).setEndIconOnClickListener(
                                new DispatchClickListener(contactList, name, phoneNumber, 11));
                    }

                    // sButton1 takes the four-argument MultiActionClickListener with the contact
                    // list, both fields and the dialog; sButton2 gets DialogDismissListener with
                    // index 13.
                    anchor.findViewById(R.id.sButton1)
                            .setOnClickListener(
                                    new MultiActionClickListener(
                                            contactList,
                                            name,
                                            phoneNumber,
                                            dialogInterface));

                    anchor.findViewById(R.id.sButton2).setOnClickListener(new DialogDismissListener(dialogInterface, 13));
                    break;
                    }
            // Here anchor is a TextView and is passed to the add button's DialogClickListener
            // (index 1); the peek height comes from contactList.dialogView instead of anchor.
            case 23:
                {
                    final ContactListDialog contactList = (ContactListDialog) target;
                    final TextView view = (TextView) anchor;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(contactList.dialogView.getHeight());
                    }

                    // loadContacts runs on every show, before the add button is made visible,
                    // tinted white and given its listener.
                    contactList.loadContacts();
                    contactList.addButton.setVisibility(View.VISIBLE);
                    contactList.addButton.setColorFilter(Color.WHITE);
                    contactList.addButton.setOnClickListener(
                            new DialogClickListener(
                                    contactList,
                                    view,
                                    1));
                    break;
                    }
            case 24:
                {
                    // target must be an PaymentForm. Only sButton2 is wired, through
                    // PinDialogClickListener index 7.
                    final PaymentForm flow = (PaymentForm) target;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    anchor
                            .findViewById(R.id.sButton2)
                            .setOnClickListener(new PinDialogClickListener(flow, 7));
                    break;
                    }
            // Every index not matched above, negative ones included, lands here. target must be an
            // ActionDispatcher, and sButton1 gets DialogActionClickListener index 3.
            default:
                {
                    final ActionDispatcher dispatcher = (ActionDispatcher) target;
                    FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(anchor.getHeight());
                    }

                    anchor
                            .findViewById(R.id.sButton1)
                            .setOnClickListener(new DialogActionClickListener(dispatcher, 3));
                    break;
                    }
        }
    }

    /**
     * Same as the (View, Object, int) constructor with the first two parameters swapped.
     */
    public DialogShowListener(Object target, View anchor, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.anchor = anchor;
    }
}
