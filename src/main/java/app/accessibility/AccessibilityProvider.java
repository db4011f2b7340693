/*
 * Adapts platform node-provider callbacks to an EtollListener. Node creation and focus lookup ask
 * the delegate for an ActionClickListener and return its info, or null when the delegate has none.
 * Actions are forwarded to performNodeAction unchanged, and a text search returns null.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import app.etoll.EtollListener;

/**
 * Node provider that hands every request to its delegate.
 */
public class AccessibilityProvider extends AccessibilityNodeProvider {
    public final EtollListener delegate;

    public AccessibilityProvider(EtollListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        ActionClickListener virtualNode = this.delegate.getVirtualNode(i);
        if (virtualNode == null) {
            return null;
        }
        return virtualNode.info;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String str, int i) {
        // getClass() only forces a NullPointerException if delegate is null; no search is made.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        ActionClickListener findFocusNode = this.delegate.findFocusNode(i);
        if (findFocusNode == null) {
            return null;
        }
        return findFocusNode.info;
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        return this.delegate.performNodeAction(i, i2, bundle);
    }
}
