/*
 * Builds one Retrofit client for the drawAccount endpoints and returns its calls as Observables.
 * The base URL comes from the game_server_url string resource, request bodies are form-encoded
 * from a parameter map, and Gson parses replies into HttpResult. Requests run on the RxJava io
 * scheduler and results are delivered on the Android main thread, so subscribers may update views
 * directly.
 */
package com.cytatec.game.ikeearthsdecayingleavesaresheddShookf;

import android.os.Handler;
import android.os.Looper;

import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.App;
import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.ResourceUtil;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

public class HttpManager {

    interface GameApi {
        @FormUrlEncoded @POST("drawAccount/types")
        Observable<HttpResult<List<PTBDrawAccountTypeBean>>> getAccountTypes(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("drawAccount/sendCode")
        Observable<HttpResult<String>> sendVerifyCode(@FieldMap Map<String, String> params);

        @FormUrlEncoded @POST("drawAccount/bind")
        Observable<HttpResult<String>> submitBind(@FieldMap Map<String, String> params);
    }

    /**
     * Built eagerly when the class first loads, which needs App.context already set by
     * App.onCreate.
     */
    private static final HttpManager instance = new HttpManager();

    private final GameApi api;
    /**
     * Posts each task to a main-looper Handler, turning it into a Scheduler for observeOn.
     */
    private final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private HttpManager() {
        // createWithScheduler subscribes every call on the io scheduler, so network work runs off
        // the caller's thread.
        api = new Retrofit.Builder()
                .baseUrl(App.context.getString(ResourceUtil.getResId("string", "game_server_url")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(GameApi.class);
    }

    public static HttpManager getInstance() {
        return instance;
    }

    public Observable<HttpResult<List<PTBDrawAccountTypeBean>>> getAccountTypes(Map<String, String> params) {
        return api.getAccountTypes(params).observeOn(mainThread);
    }

    public Observable<HttpResult<String>> sendVerifyCode(Map<String, String> params) {
        return api.sendVerifyCode(params).observeOn(mainThread);
    }

    public Observable<HttpResult<String>> submitBind(Map<String, String> params) {
        return api.submitBind(params).observeOn(mainThread);
    }
}
