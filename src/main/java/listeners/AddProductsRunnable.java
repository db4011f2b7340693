package listeners;

import com.w38s.OrderActivity;

/** Adds the next batch of a provider's products to the order screen. */
public final class AddProductsRunnable implements Runnable {
    public final OrderActivity activity;
    public final int startIndex;
    public final int providerId;

    public AddProductsRunnable(OrderActivity activity, int startIndex, int providerId) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.providerId = providerId;
    }

    @Override
    public void run() {
        activity.addProductsBatch(startIndex, providerId);
    }
}
