/*
 * Runs the download over AsyncTask's callbacks: onPreExecute builds and shows the progress dialog,
 * doInBackground streams the file and publishes whole percentages, and onPostExecute dismisses the
 * dialog and then either shows the failure toast or hands the file to the package installer. The
 * dialog field is set only in onPreExecute and read by the later callbacks, so they depend on that
 * order. Any null result, whether from a reply other than 200 or from an IOException, ends in the
 * same toast.
 */
package com.evvarix.jldd.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装新版本: downloads url to "ddjl.apk" in the external storage directory behind a
 * progress dialog titled title, then opens the package installer on it. A failed download
 * shows "下载失败".
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {

	private final Context context;
	private final String title;
	private final String url;
	private ProgressDialog dialog;

	public InstallAppTask(Context context, String title, String url) {
		this.context = context;
		this.title = title;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Matches the whole percentages that doInBackground publishes.
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		// The name is fixed, so each download overwrites the file from the previous one.
		File file = new File(Environment.getExternalStorageDirectory(), "ddjl.apk");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// A connect or read that waits longer than 8 seconds throws an IOException, which
			// makes the method return null.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// -1 when the server sends no length; the bar then stays at 0 until the end.
			int total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// done is a long so that done * 100 cannot overflow; with total 2,000,000 and done
			// 500,000 the bar shows 25.
			long done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					publishProgress((int) (done * 100 / total));
				}
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		dialog.dismiss();
		if (file == null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Required when starting an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
