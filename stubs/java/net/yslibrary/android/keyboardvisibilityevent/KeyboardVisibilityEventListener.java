// Stand-in for net.yslibrary.keyboardvisibilityevent (KeyboardVisibilityEventListener), which the registry
// does not serve.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
