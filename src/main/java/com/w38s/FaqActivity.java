/*
 * Loads the FAQ list. It shows a non-cancelable loading dialog, then sends a form POST to the
 * "get" endpoint with the stored request headers plus requests[0]=faqs. The reply and the dialog
 * are handed to CallbackHandler.
 */
package com.w38s;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.orderkuota.app.R;

import app.callbacks3.CallbackHandler;

import java.util.HashMap;

import app.model3.AppStore;

import app.network.ApiClient;

import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;

import app.util.ViewUtils;

import app.listeners.BaseActivity;

public class FaqActivity extends BaseActivity {
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        builder.message = getString(R.string.loading);
        // A non-cancelable dialog keeps the user from dismissing the loading state while the
        // request is in flight.
        builder.cancelable = false;
        final ProgressDialog loadingView = ViewUtils.showProgressDialog(builder);
        // The FAQ key is added directly to the map returned by getRequestHeaders before it is
        // sent.
        HashMap<String, String> params = prefs.getRequestHeaders();
        params.put("requests[0]", "faqs");
        new ApiClient(this).postForm(AppStore.apiUrl("get"), params, new CallbackHandler(this, loadingView, 17));
    }

}
