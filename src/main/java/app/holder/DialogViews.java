package app.holder;

import android.view.View;

/** Views of a dialog that a listener acts on later: the action button it clicks. */
public final class DialogViews {
    public View actionButton;
}
