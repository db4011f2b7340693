/*
 * Opens links that the user touches inside a TextView whose text is Spanned. The variant decides
 * where the AppStore comes from: 0 casts the owner to TopUpMaderaDetailsActivity and uses its
 * prefs, 1 does the same with TopUpOKDetailsActivity, and any other value treats the owner itself
 * as the AppStore. Each path turns the touch position into a character offset with
 * AppStore.offsetAtPoint, looks up URLSpans at that offset and passes the first one's URL to
 * openUrl.
 */
package app.ui;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.model3.AppStore;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;

public final class LinkTouchListener implements View.OnTouchListener {
    public final int variant;
    public final TextView textView;
    public final Object owner;

    public LinkTouchListener(Object owner, TextView textView, int variant) {
        this.variant = variant;
        this.textView = textView;
        this.owner = owner;
    }

    // Opens the link under the touch point; returns false once a link was handled
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TextView textView;
        switch (this.variant) {
            case 0:
                CharSequence text = this.textView.getText();
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) this.owner;
                int i = TopUpMaderaDetailsActivity.DEFAULT_FLAG;
                AppStore appStore = topUpMaderaDetailsActivity.prefs;
                textView = this.textView;
                float x = event.getX();
                float y = event.getY();
                // Calling getClass() on prefs throws NullPointerException when prefs is null, even
                // though offsetAtPoint is static.
                appStore.getClass();
                int offsetAtPoint = AppStore.offsetAtPoint(textView, x, y);
                // Because start and end are both the touched offset, getSpans returns the spans
                // that cover that character; when several do, only the first is opened.
                URLSpan[] uRLSpanArr = ((Spanned) text).getSpans(offsetAtPoint, offsetAtPoint, URLSpan.class);
                if (uRLSpanArr.length > 0) {
                    topUpMaderaDetailsActivity.prefs.openUrl(uRLSpanArr[0].getURL());
                    return false;
                }
                // Returning true when no link is hit consumes the event, so the TextView's own
                // touch handling does not run; returning false after a link lets it run.
                return true;
            case 1:
                CharSequence text2 = this.textView.getText();
                TopUpOKDetailsActivity topUpOKDetailsActivity = (TopUpOKDetailsActivity) this.owner;
                int i2 = TopUpOKDetailsActivity.DEFAULT_FLAG;
                AppStore appStore2 = topUpOKDetailsActivity.prefs;
                textView = this.textView;
                float x2 = event.getX();
                float y2 = event.getY();
                appStore2.getClass();
                int offsetAtPoint2 = AppStore.offsetAtPoint(textView, x2, y2);
                URLSpan[] uRLSpanArr2 = ((Spanned) text2).getSpans(offsetAtPoint2, offsetAtPoint2, URLSpan.class);
                if (uRLSpanArr2.length > 0) {
                    topUpOKDetailsActivity.prefs.openUrl(uRLSpanArr2[0].getURL());
                    return false;
                }
                return true;
            default:
                CharSequence text3 = this.textView.getText();
                AppStore appStore3 = (AppStore) this.owner;
                TextView textView2 = this.textView;
                float x3 = event.getX();
                float y3 = event.getY();
                appStore3.getClass();
                int offsetAtPoint3 = AppStore.offsetAtPoint(textView2, x3, y3);
                URLSpan[] uRLSpanArr3 = ((Spanned) text3).getSpans(offsetAtPoint3, offsetAtPoint3, URLSpan.class);
                // length is never negative, so this is the no-link case, and it consumes the event
                // just as the other variants do.
                if (uRLSpanArr3.length <= 0) {
                    return true;
                }
                appStore3.openUrl(uRLSpanArr3[0].getURL());
                return false;
        }
    }
}
