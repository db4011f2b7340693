package app.callback2;

/**
 * Holds one fragment manager reference, fixed at construction and never reassigned.
 */
public final class FragmentManagerHolder {
    public final r0_2 fragmentManager;

    public FragmentManagerHolder(r0_2 fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
