package app.listeners;

import android.content.Intent;
import android.view.View;

import com.w38s.ProductChoicesActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransferActivity;

import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.ContactListDialog;
import app.bluetooth.PrinterDialogShowListener;
import app.callback.ResponseCallback;
import app.listing.HorizontalProductAdapter;
import app.listing.ProductImageAdapter;
import app.model3.ProductDetail;
import app.notify.InfoFragment;
import app.transaction.BalanceHistoryFragment;
import app.transaction.QrisHistoryFragment;
import app.transaction.TransactionsFragment;
import app.ui.MenuStateListener;
import cashout.CashOutHistoryFragment;
import deposit.InformationFragment;

/**
 * Click listener shared by several screens; kind picks what a click does and which type the owner
 * is cast to:
 * 0 filter action view of the send-money history tab, 2 "forgot PIN" on the PIN screen,
 * 3/4/6/7 toolbar back (testimonials, terms, web view, QRIS withdraw), 5 tap on the transfer QR
 * image, 8 "view more" of a home product row, 9 "more" tile of the category grid, 10 a transaction
 * row, 11 close of the printer dialog, 12 search of the contact list, 13 first button of the
 * product-choices sheet, 14-17 and 20 refresh of the history lists, 18/19 reload of the info pages.
 */
public final class CategoryClickHandler implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public CategoryClickHandler(Object owner, int kind) {
        this(owner, 0, kind);
    }

    public CategoryClickHandler(Object owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The action view swallows the item's own click, so the click is passed on as a
                // selection of the filter item.
                SendMoneyActivity activity = (SendMoneyActivity) ((MenuStateListener) owner).target;
                activity.onOptionsItemSelected(activity.filterMenuItem);
                return;
            }
            case 2:
                // Asks for confirmation first; confirming sends the PIN reset request.
                new ResetPinClickListener((StartupActivity) owner, 1).onClick(null, 0);
                return;
            case 3:
            case 4:
            case 6:
            case 7:
                ((BaseActivity) owner).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 5: {
                TransferActivity activity = (TransferActivity) ((ResponseCallback) owner).target;
                // Same QR dialog as the long press, with the title and the message shown.
                activity.runOnUiThread(new DeferredAction(activity, true, 0));
                return;
            }
            case 8: {
                // Opens the full list of the row's category, in the form ProductChoicesActivity
                // reads (title and the list's text).
                HorizontalProductAdapter adapter = (HorizontalProductAdapter) owner;
                ProductListListener listener = (ProductListListener) adapter.listener;
                Intent intent = new Intent(listener.activity.activity, ProductChoicesActivity.class);
                intent.putExtra("title", listener.category);
                intent.putExtra("product", listener.items.toString());
                listener.activity.startActivity(intent);
                return;
            }
            case 9:
                // The "more" tile opens the sheet with every category.
                ((ProductImageAdapter) owner).listener.onCancel();
                return;
            case 10: {
                ProductDetail detail = (ProductDetail) owner;
                Intent intent = new Intent(view.getContext(), TransactionDetailsActivity.class);
                intent.putExtra("id", detail.id);
                view.getContext().startActivity(intent);
                return;
            }
            case 11: {
                BluetoothPrinterManager printer = (BluetoothPrinterManager) ((PrinterDialogShowListener) owner).owner.target;
                printer.permissionLauncher.dismiss();
                return;
            }
            case 12: {
                // Server search: the list restarts from page one with the typed query.
                ContactListDialog dialog = (ContactListDialog) owner;
                dialog.resetList();
                dialog.searchQuery = dialog.searchField.getText().toString();
                dialog.loadContacts();
                return;
            }
            case 14: {
                BalanceHistoryFragment fragment = (BalanceHistoryFragment) owner;
                fragment.swipeRefresh.setRefreshing(true);
                fragment.resetAndReload();
                return;
            }
            case 15: {
                QrisHistoryFragment fragment = (QrisHistoryFragment) owner;
                fragment.swipeRefresh.setRefreshing(true);
                fragment.resetAndReload();
                return;
            }
            case 16: {
                TransactionsFragment fragment = (TransactionsFragment) owner;
                fragment.swipeRefresh.setRefreshing(true);
                fragment.resetAndReload();
                return;
            }
            case 17: {
                CashOutHistoryFragment fragment = (CashOutHistoryFragment) owner;
                fragment.refreshLayout.setRefreshing(true);
                fragment.reloadHistory();
                return;
            }
            case 18: {
                // Hides the error view, shows progress, then reloads the page.
                InformationFragment fragment = (InformationFragment) owner;
                fragment.errorLayout.setVisibility(View.GONE);
                fragment.progressLayout.setVisibility(View.VISIBLE);
                fragment.webView.reload();
                return;
            }
            case 19: {
                InfoFragment fragment = (InfoFragment) owner;
                fragment.layoutError.setVisibility(View.GONE);
                fragment.layoutProgress.setVisibility(View.VISIBLE);
                fragment.webView.reload();
                return;
            }
            case 20: {
                norrotro.QrisHistoryFragment fragment = (norrotro.QrisHistoryFragment) owner;
                fragment.refreshLayout.setRefreshing(true);
                fragment.refresh();
                return;
            }
            default:
                // Kind 13 (first button of the product-choices sheet): its owner type holds no
                // action for it, so the click does nothing.
                return;
        }
    }
}
