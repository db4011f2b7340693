package app.listeners;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.w38s.TransferActivity;

/**
 * Restores the transfer screen when its QR code dialog closes: the toolbar gets back its
 * navigation icon and title, the page content shows again and the darkened scroll view loses its
 * background. Kind 0 is the only kind.
 */
public final class DismissRestoreListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final TransferActivity activity;
    public final Drawable navigationIcon;
    public final View content;
    public final NestedScrollView parent;

    public DismissRestoreListener(TransferActivity activity, Drawable navigationIcon, View content, NestedScrollView parent, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.navigationIcon = navigationIcon;
        this.content = content;
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.toolbar.setNavigationIcon(navigationIcon);
        activity.toolbar.setTitle(activity.getTitle());
        content.setVisibility(View.VISIBLE);
        parent.setBackgroundColor(0);
    }
}
