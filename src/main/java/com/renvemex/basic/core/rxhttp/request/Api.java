package com.renvemex.basic.core.rxhttp.request;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The app gives the base URL and the login token through init; the
 * token goes out in the authorization header of every request that does not set one itself.
 * <p>
 * When the system property bmy.server is set (e.g. http://127.0.0.1:34567), requests to the
 * app's fixed hosts are sent to that server instead, with the same path and query. Without it
 * the fixed URLs stay.
 */
public class Api {

    /** 指向其他服务器的设置 */
    public static final String KEY_SERVER = "bmy.server";

    /**
     * Supplied by the app, which knows where its settings and login live.
     */
    public interface Provider {
        /** 基础地址, 以 / 结尾 */
        String getBaseUrl();

        /** 登录 token, 未登录时为空 */
        String getToken();
    }

    private static Provider sProvider;
    private static List<String> sFixedHosts;

    private static String sBaseUrl;
    private static Retrofit sRetrofit;
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    /**
     * fixedHosts are the hosts the bmy.server setting takes over.
     */
    public static void init(Provider provider, String... fixedHosts) {
        sProvider = provider;
        sFixedHosts = Arrays.asList(fixedHosts);
    }

    /**
     * Returns the service for clazz. Retrofit is rebuilt when the base URL has changed since the
     * last call.
     */
    @SuppressWarnings("unchecked")
    protected static synchronized <T> T api(Class<T> clazz) {
        String baseUrl = sProvider.getBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(createClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sServices.clear();
        }
        Object service = sServices.get(clazz);
        if (service == null) {
            service = sRetrofit.create(clazz);
            sServices.put(clazz, service);
        }
        return (T) service;
    }

    private static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    String token = sProvider.getToken();
                    if (request.header("authorization") == null && !TextUtils.isEmpty(token)) {
                        builder.header("authorization", token);
                    }
                    builder.url(url(request.url()));
                    return chain.proceed(builder.build());
                })
                .build();
    }

    /**
     * The url sent to the bmy.server setting when its host is one of the fixed hosts; otherwise
     * unchanged. Also for requests made outside these services (WeChat's code exchange).
     */
    public static HttpUrl url(HttpUrl url) {
        String server = System.getProperty(KEY_SERVER);
        if (TextUtils.isEmpty(server) || !sFixedHosts.contains(url.host())) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }
}
