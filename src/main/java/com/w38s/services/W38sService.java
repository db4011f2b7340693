/*
 * On API 23 and later, each start does one of two things. If READ_CONTACTS is granted, it loads
 * contacts through an ActionDispatcher; if not, it schedules a retry two seconds later on a
 * Handler. saveContacts writes a list of Account2 entries to preferences as a JSON array under
 * contact_list. Below API 23 a start only returns START_STICKY.
 */
package com.w38s.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.flow.ActionDispatcher;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.model3.Account2;
import app.model3.AppStore;

import app.listeners.MultiCallback;
import app.listeners.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class W38sService extends Service {
	public static final int DEFAULT_FLAG = 0;
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				ActionDispatcher dispatcher = new ActionDispatcher(this.getApplicationContext(), new MultiCallback(this, 8));
				((ExecutorService) dispatcher.third).execute(new TaskRunnable(dispatcher, 9));
			} else {
				// No looper is passed, so the Handler uses the looper of the calling thread, which
				// for service callbacks is the main thread.
				new Handler().postDelayed(new TaskRunnable(this, 8), 2000);
			}
		};
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}
	@Override
	public final IBinder onBind(Intent p1) {
		return null;
	}
	/**
	 * Each call replaces the whole stored list, and an empty list stores "[]". A null photo is
	 * written as an empty string, so every entry has all three keys.
	 */
	public final void saveContacts(ArrayList list) throws JSONException {
		JSONArray data = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			data.put(new JSONObject()
				.put("name", ((Account2) list.get(i)).name)
				.put("phone", ((Account2) list.get(i)).phoneNumber)
				.put("photo", ((Account2) list.get(i)).photo != null ? ((Account2) list.get(i)).photo : ""));
		};
		AppStore.instanceFromContext(this.getApplicationContext()).prefs.edit().putString("contact_list", data.toString()).apply();
	}
}
