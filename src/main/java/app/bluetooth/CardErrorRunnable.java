/*
 * Shows an error toast on the owner's activity when run. cardCase 0 selects the first fixed
 * message, and 1 or any other value selects the second. cardCase is the only input, since both
 * texts are constant.
 */
package app.bluetooth;

import app.network.AppToast;

public final class CardErrorRunnable implements Runnable {

    public final int cardCase;
    public final PaymentForm owner;

    public CardErrorRunnable(PaymentForm owner, int cardCase) {
        this.cardCase = cardCase;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.cardCase) {
            case 0: {
                AppToast.showError(owner.activity, "Nomor kartu tidak sesuai");
                return;
            }

            case 1: {
                AppToast.showError(owner.activity, "Kartu tidak terdeteksi");
                return;
            }

            default: {
                AppToast.showError(owner.activity, "Kartu tidak terdeteksi");
            }
        }
    }
}
