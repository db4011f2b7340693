package listeners;

import android.view.MenuItem;

import com.w38s.OrderActivity;

import app.listeners.VoiceInputHandler;

/**
 * Menu of the order screen: 0 reloads the products, 1 scans a code into the phone field,
 * 2 takes the phone number by voice, 3 picks it from the (favorite) contacts.
 */
public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final OrderActivity activity;
    public final int kind;

    public MenuItemClickListener(OrderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0:
                new VoiceInputHandler(activity, 0).onVouchersCleared();
                break;
            case 1:
                activity.amountInput = activity.phoneInput;
                activity.openScanner();
                break;
            case 2:
                activity.startVoiceInput(new VoiceInputHandler(activity, 0));
                break;
            default:
                new ContactButtonListener(activity, activity.phoneInput, 2).onClick(null);
                break;
        }
        return true;
    }
}
