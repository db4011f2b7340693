package app.listeners;

import android.content.Intent;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.BlogActivity;
import com.w38s.BlogSinglePostActivity;

/**
 * Clicks on the blog post screen: 0 previous and 1 next find-in-page match, 2 the search icon
 * (opens the search bar), 3 the toolbar's back arrow, 4 the "uncategorized" category button
 * (the blog list for that category; this screen closes).
 */
public final class BlogPostClickListener implements View.OnClickListener {
    public final BlogSinglePostActivity activity;
    public final int kind;

    public BlogPostClickListener(BlogSinglePostActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.webView.findNext(false);
                return;
            case 1:
                activity.webView.findNext(true);
                return;
            case 2:
                activity.searchOpened = true;
                activity.findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
                return;
            case 3:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                Intent intent = new Intent(activity.activity, BlogActivity.class);
                intent.putExtra("category", activity.getString(R.string.uncategorized));
                activity.startActivity(intent);
                activity.finish();
        }
    }
}
