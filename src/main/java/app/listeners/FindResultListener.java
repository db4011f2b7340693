package app.listeners;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Find-in-page results of the blog post: "current/total" in the result text, e.g. "2/5", "0/0"
 * without a match; the search bar stays shown while a search runs.
 */
public final class FindResultListener implements WebView.FindListener {
    public final TextView result;
    public final LinearLayout searchLayout;

    public FindResultListener(TextView result, LinearLayout searchLayout) {
        this.result = result;
        this.searchLayout = searchLayout;
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (!isDoneCounting) {
            return;
        }
        int current = numberOfMatches > 0 ? activeMatchOrdinal + 1 : 0;
        result.setText(current + "/" + numberOfMatches);
        searchLayout.setVisibility(View.VISIBLE);
    }
}
