package app.sheet;

import android.view.View;

/** Content of a bottom sheet whose height sets the sheet's peek height when it shows. */
public final class DialogHolder {
    public View anchorView;
}
