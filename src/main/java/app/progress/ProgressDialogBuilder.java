package app.progress;

import android.content.Context;

/**
 * Settings of a blocking progress dialog: the text shown next to the spinner, an optional title,
 * and whether back or an outside tap may close it. Callers set the fields, then hand the builder
 * to ProgressDialog (or the ViewUtils helpers that create and show one).
 */
public class ProgressDialogBuilder {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;

    public ProgressDialogBuilder(Context context) {
        this.context = context;
    }
}
