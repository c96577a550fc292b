/*
 * Receives the outcome of one article load: the parsed item or the failure.
 */
package app.network2;

public interface ArticleCallback {

    void onArticle(CachedItem info);

    void onError(Exception e);

}
