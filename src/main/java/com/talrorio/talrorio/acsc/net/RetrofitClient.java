/*
 * Builds the single Retrofit service for the acsc APIService. getInstance() creates it lazily with
 * double-checked locking on a volatile field. Each request passes an interceptor that points any
 * other host or port at the backend. The reply is then converted according to the declared return
 * type, and Flowable returns go through the RxJava 2 adapter.
 */
package com.talrorio.talrorio.acsc.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrorio.talrorio.acsc.base.WebUrl;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit for the acsc APIService, rooted at WebUrl.BASE_URL. Replies are read as String
 * (scalars), as a fastjson JSONObject, or through Gson for the envelopes.
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;
    private final APIService mApi;

    private RetrofitClient() {
        // HttpUrl.get throws IllegalArgumentException if WebUrl.BASE_URL is not a valid http or
        // https URL, so a bad talrorio.server property fails on the first getInstance().
        final HttpUrl base = HttpUrl.get(WebUrl.BASE_URL);
        OkHttpClient client = new OkHttpClient.Builder()
                // The absolute URLs in APIService (WeChat access_token, the https test) go to the
                // backend host instead, keeping their path and query.
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // A request to another host or port is sent to the base scheme, host and
                        // port, keeping its path and query; a request already at the base host and
                        // port passes unchanged.
                        if (!url.host().equals(base.host()) || url.port() != base.port()) {
                            url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit asks each converter factory in turn. Scalars claims String and primitives, the
        // fastjson factory claims only JSONObject, and Gson accepts any type, so it must come
        // last.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new FastJsonObjectConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Created once here, so all callers share the same APIService proxy.
        mApi = retrofit.create(APIService.class);
    }

    public static RetrofitClient getInstance() {
        // The volatile field makes the fully built instance visible to other threads, and the
        // second check inside the lock stops two threads that both saw null from building two
        // clients.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public APIService getApi() {
        return mApi;
    }

    /**
     * Parses replies declared as com.alibaba.fastjson.JSONObject with fastjson.
     */
    private static class FastJsonObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try the next factory, here Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // Reads the whole body as text; a malformed body makes fastjson throw, and
                        // the subscriber receives that as an error.
                        return JSON.parseObject(value.string());
                    } finally {
                        // The body is closed even when parsing throws.
                        value.close();
                    }
                }
            };
        }
    }
}
