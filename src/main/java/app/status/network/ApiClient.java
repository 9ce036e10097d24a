package app.status.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the system property "api.url", or the
 * content server's address when that is not set. Answers arrive on the main thread, where the
 * screens' callbacks touch their views.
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
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
