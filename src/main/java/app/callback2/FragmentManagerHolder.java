/*
 * Holds the FragmentManager given to its constructor in a final field that cannot be reassigned.
 */
package app.callback2;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerHolder {
    public final FragmentManager fragmentManager;

    public FragmentManagerHolder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
