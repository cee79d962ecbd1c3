// Stand-in for the engine's HTTP helper, working: it POSTs params[1] to the URL params[0].
package com.engine.network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs params[1] as UTF-8 to URL params[0], returning the status or -1 on IOException.
 */
public class AsyncHttpPost extends AsyncTask<Object, Void, Integer> {

	@Override
	protected Integer doInBackground(Object... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(((String) params[1]).getBytes(StandardCharsets.UTF_8));
			}
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		} catch (IOException e) {
			Log.w("AsyncHttpPost", e);
			return -1;
		}
	}
}
