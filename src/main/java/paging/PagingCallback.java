package paging;

/**
 * Holder handed to TaskRunnable's next-page kinds: target is the list fragment whose next page
 * is loaded (NotificationsFragment or the send-money HistoryFragment).
 */
public final class PagingCallback {
    public final Object target;

    public PagingCallback(Object target) {
        this.target = target;
    }
}
