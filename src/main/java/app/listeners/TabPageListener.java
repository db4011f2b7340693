/*
 * Reacts to ViewPager2 page changes in one of two ways chosen by the mode. Modes 0–2 restyle a
 * pair of MaterialButtons on a specific activity as a two-segment toggle, resize a card, and
 * respond only to onPageSelected. Mode 4, built by the no-argument constructor, holds an ArrayList
 * of other page-change callbacks and relays all three events to each of them in list order, so one
 * registered instance can feed several listeners. Any other mode, including 3, also lands in the
 * relay branch of onPageSelected and needs a list target there.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.widget.LinearLayout;

import com.orderkuota.app.R;
import com.w38s.CashOutActivity;
import com.w38s.NorroTroActivity;
import com.w38s.qris.QRISMerchantActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page-change callback whose mode fixes what target must be: 0 is a CashOutActivity, 1 a
 * NorroTroActivity, 2 a QRISMerchantActivity, and 4 an ArrayList of page-change callbacks. A
 * mismatched target throws ClassCastException on the first callback that casts it. (Mode 3 was
 * ViewPager2 FragmentStateAdapter.FragmentMaxLifecycleEnforcer, which the library registers itself.)
 */
public final class TabPageListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Fixed per instance. It decides both the cast applied to target and which of the three
     * callbacks do anything.
     */
    public final int mode;
    /**
     * Either the activity whose buttons are restyled or, for mode 4, the callback list; the
     * reference never changes, but the list's contents can.
     */
    public final Object target;

    // Dispatching instance that forwards every callback to a list of callbacks
    public TabPageListener() {
        this.mode = 4;
        // Starts empty, with room for three callbacks before the ArrayList grows. An empty list
        // makes every relay a no-op.
        this.target = new ArrayList(3);
    }

    /**
     * No type check happens here, so a target that does not match the mode fails only when an
     * event arrives.
     */
    public TabPageListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Called with the selected page. Modes 0–2 restyle a two-button toggle,
     * and every other mode fans out to the list.
     */
    @Override
    public final void onPageSelected(int position) {
        int mode = this.mode;
        Object target = this.target;
        LinearLayout.LayoutParams layoutParams;
        switch (mode) {
            case 0:
                // Position 0 fills primaryButton and outlines secondaryButton; any other position,
                // not just 1, does the reverse.
                CashOutActivity cashOutActivity = (CashOutActivity) target;
                // Position is zero-based, so only the first page counts as the left segment.
                if (position == 0) {
                    cashOutActivity.primaryButton.setTextColor(cashOutActivity.getResources().getColor(R.color.white));
                    cashOutActivity.primaryButton.setBackgroundTintList(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    cashOutActivity.primaryButton.setStrokeColor(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    cashOutActivity.secondaryButton.setTextColor(cashOutActivity.getResources().getColor(R.color.colorPrimary));
                    // ColorStateList.valueOf(0) is fully transparent, so the unselected button
                    // shows only its primary-colored stroke and text.
                    cashOutActivity.secondaryButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    cashOutActivity.secondaryButton.setStrokeColor(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) cashOutActivity.balanceCard.getLayoutParams();
                    // -2 is LayoutParams.WRAP_CONTENT, so on the first page the balance card takes
                    // only the height its content needs.
                    layoutParams.height = -2;
                } else {
                    cashOutActivity.secondaryButton.setTextColor(cashOutActivity.getResources().getColor(R.color.white));
                    cashOutActivity.secondaryButton.setBackgroundTintList(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    cashOutActivity.secondaryButton.setStrokeColor(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    cashOutActivity.primaryButton.setTextColor(cashOutActivity.getResources().getColor(R.color.colorPrimary));
                    cashOutActivity.primaryButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    cashOutActivity.primaryButton.setStrokeColor(ColorStateList.valueOf(cashOutActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) cashOutActivity.balanceCard.getLayoutParams();
                    // -1 is MATCH_PARENT, so on any later page the card fills its parent's height.
                    layoutParams.height = -1;
                }
                // Calling setLayoutParams again, rather than only changing the field, makes the
                // view request a new layout so the height change takes effect.
                cashOutActivity.balanceCard.setLayoutParams(layoutParams);
                return;
            case 1:
                // The same toggle for NorroTroActivity: createButton is the first-page button,
                // historyButton the second, and cardView gets the same wrap and match heights.
                NorroTroActivity ajaibActivity = (NorroTroActivity) target;
                if (position == 0) {
                    ajaibActivity.createButton.setTextColor(ajaibActivity.getResources().getColor(R.color.white));
                    ajaibActivity.createButton.setBackgroundTintList(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    ajaibActivity.createButton.setStrokeColor(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    ajaibActivity.historyButton.setTextColor(ajaibActivity.getResources().getColor(R.color.colorPrimary));
                    ajaibActivity.historyButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    ajaibActivity.historyButton.setStrokeColor(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) ajaibActivity.cardView.getLayoutParams();
                    layoutParams.height = -2;
                } else {
                    ajaibActivity.historyButton.setTextColor(ajaibActivity.getResources().getColor(R.color.white));
                    ajaibActivity.historyButton.setBackgroundTintList(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    ajaibActivity.historyButton.setStrokeColor(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    ajaibActivity.createButton.setTextColor(ajaibActivity.getResources().getColor(R.color.colorPrimary));
                    ajaibActivity.createButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    ajaibActivity.createButton.setStrokeColor(ColorStateList.valueOf(ajaibActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) ajaibActivity.cardView.getLayoutParams();
                    layoutParams.height = -1;
                }
                ajaibActivity.cardView.setLayoutParams(layoutParams);
                return;
            case 2:
                // The same toggle for QRISMerchantActivity, with createButton first and
                // confirmButton second.
                QRISMerchantActivity merchantActivity = (QRISMerchantActivity) target;
                if (position == 0) {
                    merchantActivity.createButton.setTextColor(merchantActivity.getResources().getColor(R.color.white));
                    merchantActivity.createButton.setBackgroundTintList(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    merchantActivity.createButton.setStrokeColor(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    merchantActivity.confirmButton.setTextColor(merchantActivity.getResources().getColor(R.color.colorPrimary));
                    merchantActivity.confirmButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    merchantActivity.confirmButton.setStrokeColor(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) merchantActivity.cardView.getLayoutParams();
                    layoutParams.height = -2;
                } else {
                    merchantActivity.confirmButton.setTextColor(merchantActivity.getResources().getColor(R.color.white));
                    merchantActivity.confirmButton.setBackgroundTintList(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    merchantActivity.confirmButton.setStrokeColor(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    merchantActivity.createButton.setTextColor(merchantActivity.getResources().getColor(R.color.colorPrimary));
                    merchantActivity.createButton.setBackgroundTintList(ColorStateList.valueOf(0));
                    merchantActivity.createButton.setStrokeColor(ColorStateList.valueOf(merchantActivity.getResources().getColor(R.color.colorPrimary)));
                    layoutParams = (LinearLayout.LayoutParams) merchantActivity.cardView.getLayoutParams();
                    layoutParams.height = -1;
                }
                merchantActivity.cardView.setLayoutParams(layoutParams);
                return;
            /* viewpager2 FragmentStateAdapter.FragmentMaxLifecycleEnforcer (package-private library internals):
            case 3:
                ((b_2) target).b(false);
                return;
            */
            // The default branch also catches modes above 4 and negative modes, which must then
            // carry an ArrayList.
            default:
                try {
                    ArrayList callbacks = (ArrayList) target;
                    // The size is read once, so a callback appended during dispatch is not called
                    // in this pass. If a callback is removed during dispatch, get can throw
                    // IndexOutOfBoundsException once index reaches the old end.
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        // Each element must be an OnPageChangeCallback. Anything else throws
                        // ClassCastException at the cast, after the earlier callbacks in the list
                        // have already run.
                        Object callback = callbacks.get(index);
                        index++;
                        ((ViewPager2.OnPageChangeCallback) callback).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    // The ConcurrentModificationException is rethrown as IllegalStateException
                    // with the original as its cause, so it surfaces as a misuse error rather than
                    // being swallowed.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    /**
     * Only mode 4 relays scroll progress, passing position, offset fraction and pixel offset
     * unchanged. Every other mode, including the styled toggles, ignores scrolling and updates
     * only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 4:
                try {
                    // This is the same single-pass relay as in onPageSelected, with the same
                    // limits on changing the list mid-dispatch.
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        Object callback = callbacks.get(index);
                        index++;
                        ((ViewPager2.OnPageChangeCallback) callback).onPageScrolled(position, offset, offsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    /**
     * For state changes, mode 4 forwards to the list, and all
     * other modes ignore the call.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            /* viewpager2 FragmentStateAdapter.FragmentMaxLifecycleEnforcer (package-private library internals):
            case 3:
                ((b_2) target).b(false);
                return;
            */
            case 4:
                try {
                    // State changes are relayed in list order like the other events.
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        Object callback = callbacks.get(index);
                        index++;
                        ((ViewPager2.OnPageChangeCallback) callback).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }
}
