/*
 * Hides a Material text field's error each time its focus changes, gained or lost, by reaching the
 * TextInputLayout two parents up.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class FocusErrorClearListener implements View.OnFocusChangeListener {
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		TextInputLayout l = (TextInputLayout) v.getParent().getParent();
		l.setErrorEnabled(false);
	}
}
