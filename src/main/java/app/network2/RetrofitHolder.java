/*
 * Lazily builds one shared Retrofit client with a Gson converter and the ApiConfig base URL,
 * reached through INSTANCE.
 */
package app.network2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitHolder {
    public static final RetrofitHolder INSTANCE;
    private static final String baseUrl = new ApiConfig().getBaseUrl();
    private static Retrofit retrofit;

    private RetrofitHolder() {
    }

    public final Retrofit getRetrofit() {
        // Built on the first call and reused afterwards. The base URL is read once, when the class
        // loads.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }


    static {
        RetrofitHolder retrofitHolder = new RetrofitHolder();
        INSTANCE = retrofitHolder;

    }
}
