/*
 * Opens the stream URL once with the ICY metadata request header and skips the first block of
 * audio, whose size the server sends in icy-metaint. It then reads the metadata block that
 * follows. The StreamTitle value is pulled out with a regular expression and only logged; nothing
 * is returned or stored. I/O and header parse failures are printed, and an opened connection is
 * disconnected in finally.
 */
package com.WelreZo.service.Radio.RadioPlayer.Metadata;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataThread extends Thread {
	private URL mStreamURL;

	public MetadataThread(URL streamURL) throws MalformedURLException {
		mStreamURL = streamURL;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) mStreamURL.openConnection();
			// Asking for icy-metadata makes a server put metadata blocks between the audio bytes
			// and announce their spacing in icy-metaint.
			urlConnection.setRequestProperty("icy-metadata", "1");
			urlConnection.getHeaderFields();
			urlConnection.connect();

			urlConnection.getHeaderField("icy-name");
			urlConnection.getHeaderField("icy-notice1");
			urlConnection.getHeaderField("icy-pub");
			urlConnection.getHeaderField("icy-url");
			String icy_metaint = urlConnection.getHeaderField("icy-metaint");
			urlConnection.getHeaderField("icy-sr");
			urlConnection.getHeaderField("icy-name");
			urlConnection.getHeaderField("IcyInputStream");
			urlConnection.getHeaderField("Metadata string");
			urlConnection.getHeaderField("StreamTitle");

			Log.e("icy_metaint", "=>" + icy_metaint);
			// Without the icy-metaint header, or with one that is no decimal integer, nothing is read.
			int metadataOffset = Integer.valueOf(icy_metaint);

			try {
				InputStream in = urlConnection.getInputStream();
				DataInputStream buf = new DataInputStream(new BufferedInputStream(in));

				// ignore first block of music, all of it: a network stream hands it over in parts
				buf.readFully(new byte[metadataOffset]);

				// get metadata length
				int metadataLength = buf.read();

				// read metadata
				metadataLength = metadataLength * 16;
				// The length byte counts 16-byte units, so a value of 3 means 48 bytes of metadata
				// follow, and readFully waits for all of them.
				byte[] bytes = new byte[metadataLength];
				buf.readFully(bytes);
				// The bytes are decoded with the platform default charset.
				String streamTitle = new String(bytes);

				// Extract the StreamTitle value from the metadata block
				Log.e("metadataFullString", "=>" + streamTitle);
				// Captures the text between StreamTitle=' and the closing ';.
				Pattern pattern = Pattern.compile("StreamTitle='([^']*)';");
				Matcher matcher = pattern.matcher(streamTitle);
				if (matcher.find() && matcher.groupCount() > 0) {
					String metadataString = matcher.group(1);
					// Only the title's length is logged.
					Log.e("metadataString", "=>" + metadataString.length());
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
			return;

		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

	}
}
