/*
 * Reacts to the cash-out form's pull-to-refresh by reloading terms. It reacts to a bank choice by
 * storing the bank, filling the bank field, updating the submit state, and showing either the
 * amount list or an info card depending on whether the bank allows amounts. Any open confirm
 * dialog is closed afterwards.
 */
package fb.ui;

import android.view.View;

import app.adapter.AmountOption;
import app.adapter.MultiViewAdapter;

import androidx.appcompat.app.AppCompatDialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model3.Account2;

import app.listing.OnContactSelectedListener;

public final class ViewStateListener implements SwipeRefreshLayout.OnRefreshListener, OnContactSelectedListener {
    public final CashOutFormFragment owner;

    public ViewStateListener(CashOutFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        this.owner.loadTerms();
    }

    @Override
    public void onContactSelected(int position, Account2 bank) {
        CashOutFormFragment fragment;
        fragment = this.owner;
        fragment.selectedBank = bank;

        fragment.bankInput.setText(fragment.selectedBank.name);
        fragment.updateSubmitState();

        if (!fragment.selectedBank.amountEnabled) {
            int selectedBankIndex = fragment.selectedBankIndex;
            // -1 means no amount is chosen; otherwise the chosen option is unselected, only its
            // row is redrawn, and the index and selectedAmount are reset so no amount stays held
            // for a bank that disallows it.
            if (selectedBankIndex != -1) {
                // Clear the previously selected amount
                AmountOption option = (AmountOption) fragment.amountAdapter.items.get(selectedBankIndex);
                option.selected = false;
                MultiViewAdapter adapter = fragment.amountAdapter;
                int index = fragment.selectedBankIndex;
                adapter.items.set(index, option);
                adapter.notifyItemChanged(index);
                fragment.selectedBankIndex = -1;
                fragment.selectedAmount = null;
            }
            // The info card shows the bank's own message in place of the amount list.
            fragment.infoText.setText(fragment.selectedBank.amountDisabledMessage);
            fragment.emailInfoCard.setVisibility(View.VISIBLE);
            fragment.amountList.setVisibility(View.GONE);
        } else {
            fragment.emailInfoCard.setVisibility(View.GONE);
            fragment.amountList.setVisibility(View.VISIBLE);
        }

        if (fragment.bankInput.isFocused()) {
            fragment.bankInput.setSelection(bank.name.length());
        }
        AppCompatDialog confirmDialog = fragment.confirmDialog;
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
