// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client for the API interfaces (RxJava 1 Observables; String replies through the scalars converter,
 * everything else through Gson). The base URL is handed in by the application with {@link #init(String)}.
 */
public class HttpClient {

    private static String sBaseUrl = "http://127.0.0.1:8080/";
    private static Retrofit sRetrofit;
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    public static synchronized void init(String baseUrl) {
        sBaseUrl = baseUrl;
        sRetrofit = null;
        sServices.clear();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAPIService(Class<T> service) {
        Object api = sServices.get(service);
        if (api == null) {
            api = getRetrofit().create(service);
            sServices.put(service, api);
        }
        return (T) api;
    }

    private static Retrofit getRetrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(sBaseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
