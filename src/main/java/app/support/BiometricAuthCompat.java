/*
 * Subclass of FeatureFlags that only forwards its int argument to the superclass constructor.
 */
package app.support;

import di.dispatch.FeatureFlags;

public final class BiometricAuthCompat extends FeatureFlags {

    public BiometricAuthCompat(int i) {
        super(i);
    }

}
