// Stand-in for net.yslibrary.keyboardvisibilityevent (Unregistrar), which the registry does not serve.
package net.yslibrary.android.keyboardvisibilityevent;

public interface Unregistrar {
    void unregister();
}
