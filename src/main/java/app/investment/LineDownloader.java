package app.investment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public abstract class LineDownloader {
	/**
	 * Make synchronous GET request and download results as a list of strings.
	 * Each entry in the returned list is a line of text.
	 * 
	 * @param url address to download
	 * @return the downloaded lines
	 * @throws IOException
	 */
	public static List<String> downloadLines(String url) throws IOException {
		String line = null;
		List<String> output = new ArrayList<String>();
		URLConnection c = (HttpURLConnection) new URL(url)
				.openConnection();
		// Only connecting has a timeout; reads can block indefinitely. Must be called off the main
		// thread.
		c.setConnectTimeout(3500);
		final InputStream is = c.getInputStream();
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
		while ((line = reader.readLine()) != null) {			
			output.add(line);
		}
		reader.close();
		is.close();
		return output;
	}
}
