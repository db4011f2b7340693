/*
 * Sets up the password screen: an edge-to-edge window with transparent system bars, a title-less
 * toolbar and four click targets. Each target gets its own PasswordClickListener with a distinct
 * index (0 to 3), so one listener class serves navigation, the main button, registration and the
 * back button. A "referrer" extra hides the footer.
 */
package com.w38s;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.h0_2;

import app.listeners.BaseActivity;
import app.listeners.PasswordClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

public class PasswordActivity extends BaseActivity
{
	public static final int DEFAULT_FLAG = 0;
	// ── Fields ───────────────────────────────────────────────────────────────
	public TextInputLayout inputLayout;
	public TextInputEditText usernameInput;
	public String referrer;

	/**
	 * Delegates to the inherited styleText, exposing it to other classes through a final public
	 * method.
	 */
	public final android.text.SpannableString styledText(String text) {
		return styleText(text);
	}

	// ── Lifecycle ─────────────────────────────────────────────────────────────
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.password_activity);
		Window invadeLol = getWindow();
		// Translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, otherwise
		// the transparent bar colours set below are not applied.
		invadeLol.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		View decorView = invadeLol.getDecorView();
		// These layout flags let the content extend behind the status and navigation bars.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		invadeLol.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		invadeLol.setStatusBarColor(Color.TRANSPARENT);
		invadeLol.setNavigationBarColor(Color.TRANSPARENT);
		getOnBackPressedDispatcher().addCallback(new h0_2(this, 28));
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The title is blanked before setSupportActionBar so the toolbar shows no text.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Set even when there is no support action bar, unlike the up arrow above.
		toolbar.setNavigationOnClickListener(new PasswordClickListener(this, 0));
		usernameInput = findViewById(R.id.username);
		// Relies on the Material nesting where the edit text sits in a frame inside its
		// TextInputLayout; a different layout nesting would make this cast throw.
		inputLayout = (TextInputLayout) usernameInput.getParent().getParent();
		referrer = getIntent().getStringExtra("referrer");
		// Any non-null referrer, even an empty one, hides the footer.
		if (referrer != null)
		{
			findViewById(R.id.footer).setVisibility(View.GONE);
		}
		findViewById(R.id.button).setOnClickListener(new PasswordClickListener(this, 1));
		findViewById(R.id.btn_register).setOnClickListener(new PasswordClickListener(this, 2));
		findViewById(R.id.backButton).setOnClickListener(new PasswordClickListener(this, 3));
	}
}
