/*
 * Handles taps on the two verification method cards of the registration flow. Mode 0 selects the
 * "wa" channel and highlights the first card; any other mode selects "sms" and highlights the
 * second. Either choice stores the type on RegisterActivity, enables the submit button and shows a
 * fixed hint for that channel.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.w38s.RegisterActivity;

public final class VerificationMethodListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;
    public final MaterialButton submitButton;
    public final TextView hintText;
    public final MaterialCardView firstCard;
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final MaterialCardView secondCard;
    public final ImageView secondIcon;
    public final TextView secondLabel;

    /**
     * Both card sets are passed together so each click can highlight one set and clear the other
     * in the same step.
     */
    public VerificationMethodListener(RegisterActivity registerActivity, MaterialButton materialButton, TextView textView, MaterialCardView materialCardView, ImageView imageView, TextView textView2, MaterialCardView materialCardView2, ImageView imageView2, TextView textView3, int i) {
        this.mode = i;
        this.activity = registerActivity;
        this.submitButton = materialButton;
        this.hintText = textView;
        this.firstCard = materialCardView;
        this.firstIcon = imageView;
        this.firstLabel = textView2;
        this.secondCard = materialCardView2;
        this.secondIcon = imageView2;
        this.secondLabel = textView3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        RegisterActivity registerActivity = this.activity;
        switch (mode) {
            case 0:
                // The stored value is the literal "wa" or "sms". The last tapped card wins, so
                // tapping back and forth just overwrites it.
                registerActivity.registrationType = "wa";
                // Nothing here disables the button again, so once either card is tapped,
                // submission stays allowed.
                this.submitButton.setEnabled(true);
                TextView textView = this.hintText;
                textView.setText("Kode verifikasi akan dikirim ke WhatsApp, pastikan nomor WhatsApp kamu dapat menerima pesan");
                textView.setVisibility(View.VISIBLE);
                // Both cards are set on every click, true for the chosen one and false for the
                // other, so only one looks selected whatever the prior state.
                registerActivity.setHighlighted(this.firstCard, this.firstIcon, this.firstLabel, true);
                registerActivity.setHighlighted(this.secondCard, this.secondIcon, this.secondLabel, false);
                return;
            default:
                registerActivity.registrationType = "sms";
                this.submitButton.setEnabled(true);
                TextView textView2 = this.hintText;
                textView2.setText("Kode verifikasi akan dikirim melalui SMS, pastikan nomor handphone kamu dapat menerima pesan");
                textView2.setVisibility(View.VISIBLE);
                registerActivity.setHighlighted(this.firstCard, this.firstIcon, this.firstLabel, false);
                registerActivity.setHighlighted(this.secondCard, this.secondIcon, this.secondLabel, true);
                return;
        }
    }
}
