/*
 * Fetches a page off the UI thread, turns it into a string map with OverviewTableParser and
 * reports the map to an ImagesCallback. doInBackground checks MapCache by URL first and caches any
 * non-null map it fetches. Exceptions become localized messages in the e field, and onPostExecute
 * delivers either that error or the map on the UI thread.
 */
package app.network2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.cache.MapCache;
import app.util2.OverviewTableParser;

import com.talnenix.meldetro.R;
import java.util.Objects;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsoupImagesTask extends AsyncTask<String, Integer, Map<String, String>> {

    private ImagesCallback listener;
    private Exception e;
    private String tag;
    private Context context;
    private Activity activity;

    /**
     * The callback must be an Activity, because it is cast to Context and Activity; otherwise the
     * constructor throws ClassCastException.
     */
    public JsoupImagesTask(ImagesCallback listener) {
        this.tag = "JsoupService2";
        this.listener = listener;
        context = (Context) listener;
        activity = (Activity) listener;
    }

    protected Map<String, String> fetchImages(String... params) {

        String link = params[0];


        Map<String, String> images = null;
        MapCache cache = MapCache.getInstance(context);
        images = cache.get(link);

        // A cache hit skips the network entirely.
        if (!Objects.equals(images, null)) {
            return images;
        }
        try {

            // A null map from the parser is neither cached nor treated as an error, so the
            // callback receives null.
            images = fetchDocument(link);
            if (!Objects.equals(images, null)) {
                cache.put(link, images);
                return images;
            }
        } catch (Exception ex) {
            // SocketTimeoutException gets a timeout message; any other exception gets the generic
            // connection message.
            if (ex instanceof SocketTimeoutException) {
                String msg = context.getString(R.string.connection_timeout);
                this.e = new Exception(msg);
            } else {
                String s = ex.getMessage();
                String msg = context.getString(R.string.url_connection_error);
                this.e = new Exception(msg);
            }
        }
        return null;
    }

    public Map<String, String> fetchDocument(String link) throws IOException {
        Map<String, String> images;
        // Uses a 3100 ms timeout, far shorter than the 18100 ms article fetch.
        Connection conn = Jsoup.connect(link).timeout(3100);
        Document doc = conn.get();
        images = OverviewTableParser.parseOverviewTable(doc);


        return (Map<String, String>) images;
    }

    /**
     * True only when an active network exists and reports itself as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (!Objects.equals(networkInfo, null) && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPreExecute() {

    }

    protected void notifyResult(Map<String, String> result) {
        if (!Objects.equals(listener, null)) {
            // An error takes precedence over any result.
            if (!Objects.equals(e, null)) {

                listener.onError(e);
            } else {

                listener.onImages(result);
            }
        }

    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        return fetchImages(params);
    }


    @Override
    protected void onPostExecute(Map<String,String> result) {
        notifyResult(result);
    }


}
