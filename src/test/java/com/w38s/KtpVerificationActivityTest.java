/*
 * Robolectric test that makes a fresh user and opens KtpVerificationActivity with that user's
 * verification results as an extra. It then plays the photo picker's part with a generated image
 * and presses send. Success is read back from the server: the KTP entry of my_verification must
 * turn to moderated.
 */
package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.orderkuota.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** ID card (KTP) verification, opened with the hub's verification data, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class KtpVerificationActivityTest {

    private JSONObject login;

    @Before
    public void signIn() throws Exception {
        StubServer.startApp();
        // A time-based suffix gives each run a new username with no earlier KTP data.
        login = StubServer.keep(StubServer.newUser("ktp" + (System.nanoTime() % 1000000)));
    }

    private String ktpStatus() throws Exception {
        return StubServer.post("/api/v2/my_verification", StubServer.auth(login)).getJSONObject("results")
                .getJSONObject("verifications").getJSONObject("ktp").getString("data");
    }

    @Test
    public void aPickedPhotoIsUploadedForModeration() throws Exception {
        // The same results object the activity reads, passed as a JSON string under
        // verification_data.
        JSONObject data = StubServer.post("/api/v2/my_verification", StubServer.auth(login)).getJSONObject("results");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KtpVerificationActivity.class)
                .putExtra("verification_data", data.toString());
        KtpVerificationActivity activity = Robolectric.buildActivity(KtpVerificationActivity.class, intent).setup().get();
        assertFalse("sending before a photo", activity.sendButton.isEnabled());
        activity.findViewById(R.id.take).performClick();
        // The take button must start an activity for result; Robolectric records that request
        // instead of launching it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no photo picker", picker);
        // the picker's part: the user picks a photo
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picker/0/photo/1");
        // Registers the PNG bytes under the content URI, so the activity reads this 64 by 40 grey
        // image when it opens that URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picker's OK result, with the URI as its data, against the original request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue("the photo was not taken", StubServer.await(() -> activity.sendButton.isEnabled() && activity.photoBitmap != null));
        activity.findViewById(R.id.send).performClick();
        // A failed request becomes an AssertionError, which ends the wait instead of retrying.
        assertTrue("the photo was not uploaded", StubServer.await(() -> {
            try {
                return "moderated".equals(ktpStatus());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }
}
