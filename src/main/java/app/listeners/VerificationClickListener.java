/*
 * Handles taps on the verifications screen, chosen by the action code. Codes 0, 1 and 2 open the
 * phone, email and KTP verification screens. Each of those passes the current verification data as
 * a string in the "verification_data" extra. Any other code acts like pressing back.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.w38s.EmailVerificationActivity;
import com.w38s.KtpVerificationActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.VerificationsActivity;

public final class VerificationClickListener implements View.OnClickListener {

	public final int action;
	public final VerificationsActivity activity;

	public VerificationClickListener(VerificationsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		VerificationsActivity verificationsActivity = activity;
		// Arrow cases do not fall through, so each code starts exactly one screen or performs one
		// back press.
		switch (action) {
			case 0 -> {
				final int i = VerificationsActivity.DEFAULT_INDEX;
				// The verification data is sent as its toString form, so the receiving screen must
				// parse that text back.
				verificationsActivity.startActivity(
						new Intent(verificationsActivity.activity, PhoneVerificationActivity.class)
								.putExtra("verification_data", verificationsActivity.verificationData.toString()));
			}
			case 1 -> {
				final int i = VerificationsActivity.DEFAULT_INDEX;
				verificationsActivity.startActivity(
						new Intent(verificationsActivity.activity, EmailVerificationActivity.class)
								.putExtra("verification_data", verificationsActivity.verificationData.toString()));
			}
			case 2 -> {
				final int i = VerificationsActivity.DEFAULT_INDEX;
				verificationsActivity.startActivity(
						new Intent(verificationsActivity.activity, KtpVerificationActivity.class)
								.putExtra("verification_data", verificationsActivity.verificationData.toString()));
			}
			default -> {
				final int i = VerificationsActivity.DEFAULT_INDEX;
				// Going through the back dispatcher lets any registered back callbacks run before
				// the screen closes.
				verificationsActivity.getOnBackPressedDispatcher().onBackPressed();
			}
		}
	}
}
