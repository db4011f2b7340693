package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * One page of the home "tabs" section: a vertical column that contentCallback fills with the
 * tab's sections when the page view is created.
 */
public final class TabFragment extends Fragment {

    /** Fills the page's column with its content. */
    public interface ContentCallback {
        void onCreateContent(LinearLayout content);
    }

    public ContentCallback contentCallback;

    public TabFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A page recreated by the pager after process death has lost its callback: it stays empty.
        if (contentCallback != null) {
            contentCallback.onCreateContent(content);
        }
        return content;
    }
}
