/*
 * Inflates the profile tab, keeps its root view and wires the account-type row to
 * ActionClickListener code 0. It then registers itself on AccountActivity and calls bindProfile.
 * rootView is stored first, so getProfileView returns the view by the time bindProfile runs.
 */
package app.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orderkuota.app.R;
import com.w38s.AccountActivity;

import androidx.fragment.app.Fragment;

public class AccountProfileFragment extends Fragment {
    /** The tab's view once created; null before onViewCreated. */
    public View rootView;

    public final View getProfileView() {
        return rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.account_profile_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        view.findViewById(R.id.jenisAkunLayout).setOnClickListener(new ActionClickListener(this, 0));
        AccountActivity activity = (AccountActivity) requireActivity();
        activity.profileFragment = this;
        activity.bindProfile();
    }
}
