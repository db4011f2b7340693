/*
 * Supplies the subcategory screen with tab views and a WebView. As TabLayoutMediator's strategy,
 * it gives each tab a custom layout titled from the pager adapter. As WebViewHost, it returns the
 * WebView of the page on screen when that page is an InformationFragment, and otherwise a new
 * WebView.
 */
package app.listeners;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.network.WebViewHost;
import app.web.InformationFragment;
import com.orderkuota.app.R;
import com.w38s.SubcategoryActivity;

public final class SubcategoryTabBinder implements WebViewHost, TabLayoutMediator.TabConfigurationStrategy {
    public final SubcategoryActivity activity;

    public SubcategoryTabBinder(SubcategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        int defaultIndex = SubcategoryActivity.DEFAULT_INDEX;
        SubcategoryActivity subcategoryActivity = this.activity;
        // TabLayout puts the tab text into the custom layout's android.R.id.text1 view, so turning
        // off all-caps there keeps titles in their own case.
        View viewInflate = View.inflate(subcategoryActivity.activity, R.layout.custom_tab_icon, null);
        ((TextView) viewInflate.findViewById(android.R.id.text1)).setAllCaps(false);
        /* Material TabLayout.Tab internals, replaced by Tab.setCustomView:
        tab.d = viewInflate;
        j_2 tabView = tab.f;
        if (tabView != null) {
            tabView.d();
        }
        */
        tab.setCustomView(viewInflate);
        // The title is set after the custom view so that it lands in that view's text1.
        tab.setText(subcategoryActivity.pagerAdapter.getPageTitle(position));
    }

    @Override
    public WebView getWebView() {
        SubcategoryActivity subcategoryActivity = this.activity;
        int currentItem = subcategoryActivity.viewPager.getCurrentItem();
        if (((Fragment) subcategoryActivity.pagerAdapter.fragments.get(currentItem)) instanceof InformationFragment) {
            return ((InformationFragment) ((Fragment) subcategoryActivity.pagerAdapter.fragments.get(currentItem))).webView;
        }
        // Other pages have no WebView of their own, so every call makes a new, unattached one with
        // the user agent set to "WebView".
        WebView webView = new WebView(subcategoryActivity.activity);
        WebSettings settings = webView.getSettings();
        subcategoryActivity.prefs.getClass();
        settings.setUserAgentString("WebView");
        return webView;
    }
}
