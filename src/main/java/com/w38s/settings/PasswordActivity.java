/*
 * Sets up the change-password screen: a toolbar with up navigation, a back-press callback, the
 * three password fields, and click listeners for the submit button and the forgot-password link.
 */
package com.w38s.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;

import handlers.DialogShowListener;

public class PasswordActivity extends BaseActivity {
	public TextInputEditText newPassword, currentPassword, confirmPassword;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_password_activity);
		Toolbar mToolbar = this.findViewById(R.id.toolbar);
		this.setSupportActionBar(mToolbar);
		// Back presses go through the dispatcher callback, so the system back gesture and the
		// toolbar arrow are wired separately.
		this.getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 27));
		mToolbar.setNavigationOnClickListener(new DialogShowListener(this, 0));
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
		// ENTER
		this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		// The ids run password1 to password3 as current, new and confirm, which is not the order
		// in which the fields are declared.
		this.currentPassword = this.findViewById(R.id.password1);
		this.newPassword = this.findViewById(R.id.password2);
		this.confirmPassword = this.findViewById(R.id.password3);
		// The toolbar, the button and the forgot link all use DialogShowListener, differing only
		// in the integer passed with the activity.
		this.findViewById(R.id.button).setOnClickListener(new DialogShowListener(this, 1));
		this.findViewById(R.id.forgotPassword).setOnClickListener(new DialogShowListener(this, 2));
	}
}
