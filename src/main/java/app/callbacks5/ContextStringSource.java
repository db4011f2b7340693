/*
 * Declares one method that derives a string from a given Context.
 */
package app.callbacks5;

import android.content.Context;

public interface ContextStringSource {
    String resolveName(Context context);
}
