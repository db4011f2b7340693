/*
 * Node provider with the same delegate-backed behavior, plus the extra-data callback. That
 * callback only dereferences the delegate, throwing if it is null, and adds nothing to the node.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import app.etoll.EtollListener;

public final class ExtendedAccessibilityProvider extends AccessibilityProvider {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }

    public ExtendedAccessibilityProvider(EtollListener etollListener) {
        super(etollListener);
    }
}
