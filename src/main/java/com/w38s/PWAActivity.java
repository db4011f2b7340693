/*
 * Shows a locally stored web bundle for the page id passed in the intent, downloading it first
 * when needed. onCreate reads the page's entry from the "pwa_pages" preference. If the folder for
 * that version exists, it goes straight to openContent. If not, it deletes other version folders
 * not listed in "keep", shows progress and hands the download to the single-thread executor.
 * extractZip unpacks "<id>-v<version>.zip" into that folder, deletes the zip and calls
 * openContent, which reads index.html and starts the next screen.
 */
package com.w38s;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.h0_2;

import app.callbacks.ClickHandler;
import app.listeners.ActionRunnable;
import app.listeners.BaseActivity;
import app.network.AppToast;
import app.model3.AppStore;

import com.orderkuota.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PWAActivity extends BaseActivity
{
	// ── Fields ───────────────────────────────────────────────────────────────
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Posts work back to the main thread, where views may be touched.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public ProgressBar progressBar;
	public RelativeLayout infoLayout;
	public TextView percentView;
	public String pwaId;
	public String pageId;
	public String pageUrl;
	/**
	 * Only a fallback: onCreate overwrites it from the stored "version", and a missing key throws
	 * JSONException, which ends in the error toast and back navigation.
	 */
	public int version = 1;

	// ── Lifecycle ─────────────────────────────────────────────────────────────
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwa_activity);
		progressBar = findViewById(R.id.progressBar2);
		infoLayout = findViewById(R.id.layoutInfo);
		percentView = findViewById(R.id.percent);
		getOnBackPressedDispatcher().addCallback(new h0_2(this, 27));
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new ClickHandler(this, 23));
		}
		pwaId = getIntent().getStringExtra("id");
		JSONObject pwaData;
		JSONObject info;
		try
		{
			// The preference holds one JSON object keyed by page id; an empty object is the
			// default, so an unknown id lands in the "not found" branch.
			pwaData = (JSONObject) prefs.getValue(new JSONObject(), "pwa_pages");
			if (pwaData.has(pwaId))
			{
				info = pwaData.getJSONObject(pwaId);
				version = info.getInt("version");
				pageUrl = info.has("page_url") ? info.getString("page_url") : null;
				pageId = info.has("page_id") ? info.getString("page_id") : null;
				// The layout on disk is files/<id>/<version>, so id "shop" with version 3 resolves
				// to files/shop/3.
				File versionDir = new File(getFilesDir() + "/" + pwaId + "/" + version);
				// A missing version folder is what triggers a download; an existing one is trusted
				// as already extracted.
				if (!versionDir.isDirectory())
				{
					if (info.has("d_title"))
					{
						TextView titleView = findViewById(R.id.info);
						titleView.setText(info.getString("d_title"));
					}
					if (info.has("d_message"))
					{
						TextView messageView = findViewById(R.id.message);
						messageView.setText(info.getString("d_message"));
					}
					// Remove stored versions that are not listed in "keep"
					JSONArray keepVersions = info.has("keep") ? info.getJSONArray("keep") : new JSONArray();
					File[] files = new File(getFilesDir() + "/" + pwaId + "/").listFiles();
					if (files != null)
					{
						for (File file : files)
						{
							// Plain files in the page folder are never touched; only version
							// subfolders are pruned.
							if (file.isDirectory())
							{
								// The last path segment is the version name, compared as a string,
								// so a folder "3" is kept only if "keep" holds the string "3".
								String[] parts = file.toString().split("/");
								String dirVersion = parts[parts.length - 1];
								boolean found = false;
								for (int i = 0; i < keepVersions.length(); i++)
								{
									if (keepVersions.getString(i).equals(dirVersion))
									{
										found = true;
										break;
									}
								}
								if (!found)
								{
									deleteRecursively(file);
								}
							}
						}
					}
					String url = AppStore.getBaseHost() + "/api/pwa/download/" + pwaId;
					String id = pwaId;
					String ver = String.valueOf(version);
					progressBar.setVisibility(View.VISIBLE);
					infoLayout.setVisibility(View.VISIBLE);
					// Queues the job on the executor with the download URL, page id and version as
					// strings.
					executor.execute(new ActionRunnable(this, url, id, ver, 0));
				}
				else
				{
					openContent();
				}
			}
			else
			{
				AppToast.showError(activity, "Halaman tidak ditemukan!");
				getOnBackPressedDispatcher().onBackPressed();
			}
		}
		catch (JSONException e)
		{
			AppToast.showError(activity, e.getMessage());
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	/**
	 * Static and given the activity explicitly, since it may be invoked from the executor's thread
	 * rather than through an instance call on the UI thread.
	 */
	public static void extractZip(PWAActivity activity)
	{
		File zipFile = new File(activity.getFilesDir(), activity.pwaId + "-v" + activity.version + ".zip");
		// Files.newInputStream needs API 26, so older devices take the equivalent FileInputStream
		// branch below with the same steps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			try (
				ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipFile.toPath()))
			)
			{
				byte[] buffer = new byte[1024];
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null)
				{
					File outFile = new File(activity.getFilesDir(), activity.pwaId + "/" + activity.version + "/" + entry.getName());
					// Entries whose canonical path escapes the version folder (for example "../x")
					// are skipped rather than written.
					if (!isWithinDirectory(new File(activity.getFilesDir(), activity.pwaId + "/" + activity.version), outFile))
					{
						continue;
					}
					// Folder entries are only created; files also create their parent folders, so
					// zips without folder entries still unpack.
					if (entry.isDirectory())
					{
						outFile.mkdirs();
						continue;
					}
					if (outFile.getParentFile() != null)
					{
						outFile.getParentFile().mkdirs();
						try (FileOutputStream fos = new FileOutputStream(outFile))
						{
							int len;
							// The zip stream reports end of the current entry as -1, so this loop
							// copies exactly one entry per file.
							while ((len = zis.read(buffer)) > 0)
							{
								fos.write(buffer, 0, len);
							}
						}
					}
				}
			}
			catch (IOException e)
			{
				// The error is shown and the partly written version folder is removed, so a later
				// launch downloads again. The zip is still deleted below.
				AppToast.showError(activity.activity, e.getMessage());
				deleteRecursively(new File(activity.getFilesDir(), activity.pwaId + "/" + activity.version));
			}
		}
		else
		{
			try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile.toString())))
			{
				byte[] buffer = new byte[1024];
				ZipEntry zipEntry;
				while ((zipEntry = zipInputStream.getNextEntry()) != null)
				{
					File file = new File(activity.getFilesDir() + "/" + activity.pwaId + "/" + activity.version + "/" + zipEntry.getName());
					if (!isWithinDirectory(new File(activity.getFilesDir() + "/" + activity.pwaId + "/" + activity.version), file))
					{
						continue;
					}
					if (zipEntry.isDirectory())
					{
						file.mkdirs();
						continue;
					}
					if (file.getParent() != null)
					{
						new File(file.getParent()).mkdirs();
						try (FileOutputStream fileOutputStream = new FileOutputStream(file))
						{
							int byteCount;
							while ((byteCount = zipInputStream.read(buffer)) > 0)
							{
								fileOutputStream.write(buffer, 0, byteCount);
							}
						}
					}
				}
			}
			catch (IOException iOException)
			{
				AppToast.showError(activity.activity, iOException.getMessage());
				deleteRecursively(new File(activity.getFilesDir() + "/" + activity.pwaId + "/" + activity.version));
			}
		}
		// Runs after either branch, success or failure, so the zip never survives an attempt;
		// openContent then reports an error itself if index.html is missing.
		zipFile.delete();
		activity.openContent();
	}

	/**
	 * The trailing separator stops a sibling such as files/shop/30 from matching files/shop/3; an
	 * entry that resolves to the folder itself also fails the test and is skipped.
	 */
	private static boolean isWithinDirectory(File directory, File file) throws IOException
	{
		String directoryPath = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(directoryPath);
	}

	/**
	 * Children are removed first because File.delete refuses non-empty folders; a null listing
	 * (I/O error) still lets the final delete be tried.
	 */
	public static void deleteRecursively(File fileOrDir)
	{
		if (fileOrDir.isDirectory())
		{
			File[] children = fileOrDir.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					deleteRecursively(child);
				}
			}
		}
		fileOrDir.delete();
	}

	public final void openContent()
	{
		// Only index.html is read here; the other files in the folder are reached through the base
		// URL the web screen is given.
		File webFile = new File(getFilesDir() + "/" + pwaId + "/" + version + "/index.html");
		try
		{
			// A missing file throws here, before the try-with-resources, so only
			// FileNotFoundException reaches the outer catch and no screen is started.
			InputStreamReader streamReader = new InputStreamReader(new FileInputStream(webFile), StandardCharsets.UTF_8);
			StringBuilder stringBuilder = new StringBuilder();
			try (
				BufferedReader reader = new BufferedReader(streamReader)
			)
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					stringBuilder.append(line).append('\n');
				}
			}
			catch (IOException iOException)
			{
				AppToast.showError(activity, iOException.getMessage());
				getOnBackPressedDispatcher().onBackPressed();
			}
			finally
			{
				// The page is opened with whatever content could be read
				Intent intent;
				// A page id means the page is shown inside HomeActivity, so the read HTML is not
				// passed on in that case.
				if (pageId != null && !pageId.isEmpty())
				{
					intent = new Intent(activity, HomeActivity.class);
				}
				else
				{
					intent = buildWebIntent(stringBuilder);
				}
				activity.startActivity(intent);
				// The activity closes after launching, so back from the next screen does not
				// return to this loader.
				finish();
			}
		}
		catch (FileNotFoundException fileNotFoundException)
		{
			AppToast.showError(activity, "Gagal memuat konten");
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	public final Intent buildWebIntent(StringBuilder stringBuilder)
	{
		String content = stringBuilder.toString();
		String updatedContent = content.replaceAll("<base href=(.*?)>", "<base href=\"https://appassets.androidplatform.net/" + pwaId + "/" + version + "/\" />");

		Intent webIntent = new Intent(activity, WebViewActivity.class);
		webIntent.putExtra("content", updatedContent);
		// An empty string rather than a missing extra is sent when no page URL is stored.
		webIntent.putExtra("page_url", pageUrl != null && !pageUrl.isEmpty() ? prefs.buildUrl(pageUrl) : "");
		// The directory and base URL use the same <id>/<version> path as the rewritten base tag,
		// so relative links resolve to the extracted files.
		webIntent.putExtra("directory", pwaId + "/" + version);
		webIntent.putExtra("base_url", "https://appassets.androidplatform.net/" + pwaId + "/" + version + "/");
		return webIntent;
	}
}
