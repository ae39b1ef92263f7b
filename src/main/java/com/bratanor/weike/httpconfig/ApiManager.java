package com.bratanor.weike.httpconfig;

import android.os.Handler;
import android.os.Looper;

import com.bratanor.weike.app.MyApplication;
import com.bratanor.weike.utils.SPUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The HTTP client of the app's API; the saved token goes with every call.
 */
public class ApiManager {

    private static ApiManager instance;
    private final ApiService dailyService;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", SPUtils.getString(MyApplication.getInstance(), "token", ""))
                        .build()))
                .build();
        dailyService = new Retrofit.Builder()
                .baseUrl(Constants.IP2)
                .client(client)
                // replies on the main thread, as Retrofit does by itself on a device (it can't tell under Robolectric)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiManager getInstence() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public ApiService getDailyService() {
        return dailyService;
    }
}
