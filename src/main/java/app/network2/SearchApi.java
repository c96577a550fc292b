/*
 * Declares the search endpoint that the shared Retrofit client turns into a call.
 */
package app.network2;

import com.talnenix.meldetro.model.SearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

// Retrofit API interface
public interface SearchApi {
    /**
     * encoded = true inserts the term unescaped, so callers must URL-encode it themselves.
     */
    @GET("searchassist;searchTerm={term}")
    Call<SearchResponse> search(@Path(value = "term", encoded = true) String searchTerm);
}
