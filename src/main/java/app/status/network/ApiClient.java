package app.status.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the system property "api.url", or the
 * content server's address when that is not set.
 */
public class ApiClient {
    public static Retrofit retrofit;

    public static String getBaseUrl() {
        return System.getProperty("api.url", "http://203.0.113.10:8989/");
    }

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
