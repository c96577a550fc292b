/*
 * Loads one article off the UI thread and reports it to the ArticleCallback that started the task.
 * doInBackground checks ResultCache by URL; on a miss it parses the page with ArticleParser and
 * caches any non-null result. Failures become localized messages stored in the e field, and
 * onPostExecute delivers either that error or the item on the UI thread.
 */
package app.network2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import app.cache.ResultCache;

import com.talnenix.meldetro.R;
import java.util.Objects;

import java.net.SocketTimeoutException;

public class ArticleTask extends AsyncTask<String, Integer, CachedItem> {

    private ArticleCallback listener;
    private Exception e;
    private String tag;
    private Context context;
    private Activity activity;

    /**
     * The listener must also be an Activity, because it is cast to Context and Activity here; any
     * other callback makes the constructor throw ClassCastException.
     */
    public ArticleTask(ArticleCallback listener) {
        this.tag = "JsoupService";
        this.listener = listener;
        context = (Context) listener;
        activity = (Activity) listener;
    }

    protected CachedItem fetchArticle(String... params) {

        // Only the first parameter is used, both as the cache key and as the URL to fetch.
        String link = params[0];
        ArticleParser articleParser = new ArticleParser();
        CachedItem info = null;
        ResultCache cache = ResultCache.getInstance(context);
        info = (CachedItem) cache.get(link);
        // A cache hit returns without any network access.
        if (!Objects.equals(info, null)) {
            return info;
        }
        try {

            String errorMsg = context.getString(R.string.fail_read_article);

            info = articleParser.parseArticle(link, errorMsg);

            if (!Objects.equals(info, null)) {
                cache.put(link, info);
                return info;
            }
        } catch (Exception ex) {
            // Timeouts get their own message. Every other exception, including the parser's
            // failure on a page without paragraphs, maps to one generic connection message.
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


    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (!Objects.equals(networkInfo, null) && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }



    protected void notifyResult(CachedItem result) {
        if (!Objects.equals(listener, null)) {
            // An error takes precedence over the result. With no error and no parsed item,
            // onArticle receives null.
            if (!Objects.equals(e, null)) {

                listener.onError(e);
            } else {

                listener.onArticle(result);
            }
        }

    }

    @Override
    protected CachedItem doInBackground(String... params) {
        return fetchArticle(params);
    }


    @Override
    protected void onPostExecute(CachedItem result) {
        notifyResult(result);
    }


}
