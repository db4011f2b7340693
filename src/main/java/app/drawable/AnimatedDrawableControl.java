/*
 * Forwards the start and stop overrides of its base class to a wrapped Animatable and picks the
 * call path by kind. Kind 0 calls the Animatable directly, and every other kind casts it to
 * AnimatedVectorHolder first.
 */
package app.drawable;

import android.graphics.drawable.Animatable;

import app.animation.AnimatedVectorHolder;
import app.auth.AuthenticatorUtil;

public final class AnimatedDrawableControl extends AuthenticatorUtil {
    public final Animatable animatable;
    public final int kind;

    @Override
    public final void start() {
        // Any nonzero kind requires the animatable to be an AnimatedVectorHolder, or the cast
        // throws.
        switch (kind) {
            default:
                ((AnimatedVectorHolder) animatable).start();
                return;

            case 0:
                animatable.start();
                return;
        }
    }

    @Override
    public final void stop() {
        switch (kind) {
            default:
                ((AnimatedVectorHolder) animatable).stop();
                return;

            case 0:
                animatable.stop();
                return;
        }
    }

    public AnimatedDrawableControl(Animatable animatable, int kind) {
        super(0);
        this.kind = kind;
        this.animatable = animatable;
    }
}
