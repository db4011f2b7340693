/*
 * Tests the ID-card photo step of QRIS verification. The setup creates a fresh user, registers it
 * as a merchant through the API and grants the camera permission. The test waits for the card
 * camera button, taps it and writes a small JPEG into the activity's cache, then returns RESULT_OK
 * to the recorded camera request. It taps the upload button and polls the server until the card
 * status reads moderated.
 */
package com.w38s.qris;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.w38s.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** QRIS photo verification against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        // A new user per run, named with up to eight digits of nanoTime.
        login = StubServer.keep(StubServer.newUser("qrisfoto" + System.nanoTime() % 100000000));
        StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_register][kategori]=Jasa&requests[qris_register][nama_toko]=Toko+Foto"
                + "&requests[qris_register][nama_lengkap]=Foto+User&requests[qris_register][jenis_kelamin]=Laki-laki&requests[qris_register][nik]=3201010101010003"
                + "&requests[qris_register][kriteria]=Mikro&requests[qris_register][provinsi]=Jawa+Barat&requests[qris_register][kota]=Bandung"
                + "&requests[qris_register][kecamatan]=Coblong&requests[qris_register][kelurahan]=Dago&requests[qris_register][alamat]=Jl.+Contoh+1");
        // Granted before the activity is built, so tapping the camera button runs with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aCapturedIdPhotoIsUploadedForModeration() throws Exception {
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        assertTrue("the status did not load", StubServer.await(() -> activity.ktpCameraButton.getVisibility() == View.VISIBLE));
        activity.ktpCameraButton.performClick();
        // Robolectric records the camera request instead of launching it, and the result is
        // delivered to it below.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera opened", camera);
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        // The photo file must exist before the result arrives, since the result Intent carries no
        // data.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "Verifikasi-KTP.jpg"))) {
            // A 64x40 bitmap at JPEG quality 90 keeps the file small.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Replaying the recorded Intent lets the activity match the result to its own request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue("no upload offered", StubServer.await(() -> activity.ktpUploadButton.getVisibility() == View.VISIBLE));
        activity.ktpUploadButton.performClick();
        assertTrue("not sent for moderation", StubServer.await(() -> "moderated".equals(ktpStatus())));
    }

    /**
     * Any failure is turned into an AssertionError, so this can be polled from await without a
     * throws clause.
     */
    private String ktpStatus() {
        try {
            return StubServer.post("/api/v2/get", StubServer.auth(login) + "&requests[qris_verification][source]=qris")
                    .getJSONObject("qris_verification").getJSONObject("results").getJSONObject("status").getJSONObject("ktp").getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
