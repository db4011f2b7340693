package app.builder;

/**
 * Owner of a one-button bottom sheet (app.ui.DialogShowListener case 8): the activity showing it
 * and the callback that receives the sheet when its button is tapped (null: the button only
 * closes the sheet).
 */
public final class AlertBuilder {
    public Object activity;
    public Object resultCallback;
}
