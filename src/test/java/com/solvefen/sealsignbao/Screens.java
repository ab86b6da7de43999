package com.solvefen.sealsignbao;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.AppStatusConstant;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.ApiNormal;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.manager.AppStatusManager;
import com.solvefen.sealsignbao.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the gateway stand-in, waiting for asynchronous answers, a logged-in user. */
public final class Screens {

    private Screens() {
    }

    /** The app as the splash leaves it, and the gateway stand-in, emptied, with Config pointed at it. */
    public static Gateway gateway() {
        // Marks the app as running normally, as after the splash, for screens built directly by a
        // test.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        // ButterKnife re-enables clicks from a runnable on the main looper: one left by an earlier test never runs
        try {
            // The field is static, so setting it once re-enables clicks for every listener.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Gateway gateway = Gateway.get();
        // Read from system properties; a missing property leaves the field null.
        Config.URL = System.getProperty("sealsignbao.url");
        Config.UPLOAD = System.getProperty("sealsignbao.upload");
        // Derived by plain concatenation: an UPLOAD of "u/" gives "u/files/", so UPLOAD must end
        // with a separator.
        Config.LoadImg = Config.UPLOAD + "files/";
        // Earlier answers are dropped before the reset, so none of them reaches this test.
        dropEarlierAnswers();
        gateway.reset();
        return gateway;
    }

    /**
     * Waits until every request an earlier test left open is answered, then drops those answers before the app
     * handles them: they wait on the main looper, which this test runs.
     */
    public static void dropEarlierAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ApiNormal api : new ApiNormal[] {RServices.get(app), RServices.upload_down(app), RServices.downFile(app)}) {
                // Relies on Retrofit's proxy handler being an inner class whose this$0 is the
                // Retrofit instance.
                Object calls = Proxy.getInvocationHandler(api);
                Field outer = calls.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Retrofit retrofit = (Retrofit) outer.get(calls);
                // Assumes each client's call factory is an OkHttpClient.
                Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
                // No time limit: this waits as long as any earlier call is still running or
                // queued.
                while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                    Thread.sleep(10); // an answer is handed to the main looper before its call counts as finished
                }
                // The callback executor posts answers through this Handler; removing everything
                // with a null token discards answers not yet handled.
                Field handler = retrofit.callbackExecutor().getClass().getDeclaredField("handler");
                handler.setAccessible(true);
                ((Handler) handler.get(retrofit.callbackExecutor())).removeCallbacksAndMessages(null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds; network answers arrive asynchronously. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 s, with the condition checked after each idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous Callable hand its result back.
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** A user registered at the gateway and logged in on this device, as LoginActivity leaves it. */
    public static Gateway.User loggedIn(Gateway gateway, String mobile, String password) {
        Gateway.User user = gateway.addUser(mobile, password);
        // A token issued by the gateway, so the app's requests are accepted as this user.
        SPUtils.setToken(gateway.tokenFor(user));
        SPUtils.setUserId(user.userId);
        SPUtils.setLoginTokenTimes(System.currentTimeMillis());
        SPUtils.setIsClearUserLoginOut(false);
        SPUtils.setIsClearPwdLoginOut(false);
        SPUtils.setLoginUserName(mobile);
        SPUtils.setLoginUserPwd(password);
        Gson gson = new Gson();
        // The Gson round trip copies the fields whose names match into a LoginUserInfoBean.
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(user), LoginUserInfoBean.class));
        return user;
    }
}
