/*
 * Removes the "testimonial_alert" and "contact_list" preferences and closes at once. launch starts
 * it as the only activity in a new task.
 */
package com.w38s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.listeners.BaseActivity;

public class ExitActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ExitActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the task's existing activities before this one
        // starts. NEW_TASK also allows calling launch from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clear data
        prefs.prefs.edit().remove("testimonial_alert").remove("contact_list").apply();
        finish();
    }

}
