package app.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orderkuota.app.R;
import com.w38s.AccountActivity;

import app.callback2.z_2;

public class AccountProfileFragment extends z_2 {

    @Override
    public final View C(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.account_profile_fragment, viewGroup, false);
    }

    @Override
    public final void M(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.jenisAkunLayout).setOnClickListener(new ActionClickListener(this, 0));
        // The host must be an AccountActivity, or the cast throws. profileFragment is set before
        // bindProfile runs.
        AccountActivity activity = (AccountActivity) Q();
        activity.profileFragment = this;
        activity.bindProfile();
    }
}
