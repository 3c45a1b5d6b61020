package edu.garvenex.tfg.nutriknow.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the Spanish, English and world Open Food Facts servers. Each base URL is a
 * setting, a system property that defaults to the public server. Callbacks run on the main
 * thread, as Retrofit does on a device.
 */
public class OpenFoodFactsClient {

    public static final String ES_URL_SETTING = "nutriknow.openfoodfacts.es";
    public static final String EN_URL_SETTING = "nutriknow.openfoodfacts.en";
    public static final String WORLD_URL_SETTING = "nutriknow.openfoodfacts.world";

    private static final OkHttpClient httpClient = new OkHttpClient();

    public static Retrofit getEsClient() {
        return getClient(System.getProperty(ES_URL_SETTING, "https://es.openfoodfacts.org/"));
    }

    public static Retrofit getEnClient() {
        return getClient(System.getProperty(EN_URL_SETTING, "https://en.openfoodfacts.org/"));
    }

    public static Retrofit getWorldClient() {
        return getClient(System.getProperty(WORLD_URL_SETTING, "https://world.openfoodfacts.org/"));
    }

    private static Retrofit getClient(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
