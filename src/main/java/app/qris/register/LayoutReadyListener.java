/*
 * Runs sizing work once a view has been laid out. Actions 0, 1 and 2 copy the height of a
 * reference image view onto the ktp, selfi or konter image view of VerificationActivity and onto
 * the matching help view. Any other action treats the owner as HomeActivity: it records a card's
 * width as the banner width, then builds home sections from the "main_page" preference or falls
 * back to loading home data. The listener unregisters itself only once the measured size is
 * non-zero, so until then it runs again on later layout passes.
 */
package app.qris.register;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.qris.VerificationActivity;

import app.listeners.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int action;
    public final View view;
    public final BaseActivity owner;

    public LayoutReadyListener(BaseActivity activity, View view, int action) {
        this.action = action;
        this.view = view;
        this.owner = activity;
    }

    @Override
    final public void onGlobalLayout() {
        BaseActivity delegated = owner;
        switch (action) {
            case 0:
                VerificationActivity act = (VerificationActivity) delegated;
                ImageView imageView = (ImageView) view;

                // A height of 0 means the view is not measured yet; the listener stays registered,
                // and the params below are still applied with 0 until a later pass brings the real
                // height.
                if (imageView.getHeight() > 0) {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // -1 is the match-parent width, so the slot view spans its parent and takes the
                // reference height, for example 480 px.
                act.ktpImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView.getHeight()));

                View v = act.findViewById(R.id.helpKtp1);
                v.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView.getHeight()));
                break;
            case 1:
                VerificationActivity act1 = (VerificationActivity) delegated;
                ImageView imageView1 = (ImageView) view;

                if (imageView1.getHeight() > 0) {
                    imageView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                act1.selfiImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView1.getHeight()));

                View v1 = act1.findViewById(R.id.helpSelfi1);
                v1.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView1.getHeight()));
                break;
            case 2:
                VerificationActivity act2 = (VerificationActivity) delegated;
                ImageView imageView2 = (ImageView) view;

                if (imageView2.getHeight() > 0) {
                    imageView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                act2.konterImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView2.getHeight()));

                View v2 = act2.findViewById(R.id.helpKonter1);
                v2.setLayoutParams(new LinearLayout.LayoutParams(-1, imageView2.getHeight()));
                break;
            default:
                HomeActivity act3 = (HomeActivity) delegated;
                MaterialCardView cardView = (MaterialCardView) view;
                // Unlike the image cases, nothing runs until the width is non-zero, so the
                // sections are built once, after measurement.
                if (cardView.getWidth() != 0) {
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    act3.maxBannerWidth = cardView.getWidth();

                    try {
                        String homePages = act3.prefs.preferences.getString("main_page", "[]");
                        LinearLayout pages = (LinearLayout) act3.findViewById(R.id.pages);
                        JSONArray sections = new JSONArray(homePages);

                        // An empty array, which includes the "[]" default when the preference is
                        // missing, loads home data; a malformed string reaches the same call
                        // through the catch.
                        if (sections.length() == 0) {
                            act3.loadHomeData(null);
                        } else {
                            act3.addSections(pages, sections);
                        }
                    } catch (JSONException e) {
                        act3.loadHomeData(null);
                    }
                }
        }
    }
}
