/*
 * Each server call runs on a shared pool. request reads the base address on the calling thread,
 * then a worker posts the form, parses the JSON envelope and turns any exception into code -1.
 * deliver then moves the result to the main looper. The typed helpers only fix a path, a result
 * type and the form field names. The cancelled flag is checked at delivery, so a worker still
 * finishes its network work but its answer is dropped.
 */
package com.garrilix.net;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AdConfigBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server calls: each is a form POST to the server's base address, answered with
 * {"code", "msg", "data"}; code 200 is success. Callbacks run on the main thread.
 */
public class ApiClient {

    public interface ApiCallback<T> {
        void onSuccess(T data, int code, String msg);

        /**
         * isNetworkError: the server was not reached (code -1); otherwise code is the server's.
         */
        void onFail(boolean isNetworkError, int code, String msg);
    }

    /**
     * A cached pool reuses idle threads or makes new ones, so calls run side by side and finish in
     * no set order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    private volatile boolean cancelled;

    /**
     * The system property garrilix.api, else the api_base_url resource.
     */
    public static String baseUrl() {
        // Any non-null property is used as is; paths are appended with no separator, so a base
        // ending in "/api/" plus "login" gives ".../api/login".
        String url = System.getProperty("garrilix.api");
        return url != null ? url : AppApplication.getContext().getString(R.string.api_base_url);
    }

    public void requestAdConfig(String uid, ApiCallback<AdConfigBean> callback) {
        request("adConfig", AdConfigBean.class, callback, "uid", uid);
    }

    public void requestReward(String sign, String signNonce, ApiCallback callback) {
        // With Object.class, Gson reads data into generic maps, lists, strings and doubles, so no
        // bean is needed.
        request("reward", Object.class, callback, "sign", sign, "signNonce", signNonce);
    }

    public void login(String phone, String psw, ApiCallback<Object> callback) {
        request("login", Object.class, callback, "phone", phone, "psw", psw);
    }

    public void register(String phone, String psw, ApiCallback<Object> callback) {
        request("register", Object.class, callback, "phone", phone, "psw", psw);
    }

    public void pay(String mchOrderNo, String subject, String amount, ApiCallback<Object> callback) {
        request("pay", Object.class, callback, "mchOrderNo", mchOrderNo, "subject", subject, "amount", amount);
    }

    /**
     * Drops the answers of every call under way; later calls are dropped too.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * POSTs the name/value pairs to path and hands data, read as type, to the callback.
     */
    public <T> void request(final String path, final Type type, final ApiCallback<T> callback, final String... params) {
        // Read before the hop, so a changed property affects only calls made after the change.
        final String base = baseUrl();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                T data = null;
                try {
                    // A connect or read fault, an HTTP error status from getInputStream, bad JSON
                    // or a missing code all land in the catch as code -1.
                    JsonObject body = new JsonParser().parse(post(base + path, params)).getAsJsonObject();
                    code = body.get("code").getAsInt();
                    msg = body.has("msg") && !body.get("msg").isJsonNull() ? body.get("msg").getAsString() : "";
                    // Any code other than 200 leaves data null, and so does a 200 with no data
                    // key.
                    if (code == 200 && body.has("data")) {
                        // If data fails to parse, the catch turns a 200 into code -1, which is
                        // reported as a network error.
                        data = GSON.fromJson(body.get("data"), type);
                    }
                } catch (Exception e) {
                    code = -1;
                    // String.valueOf keeps msg non-null; an exception with no message gives the
                    // text "null".
                    msg = String.valueOf(e.getMessage());
                }
                deliver(callback, code, msg, data);
            }
        });
    }

    private <T> void deliver(final ApiCallback<T> callback, final int code, final String msg, final T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callback == null) {
                    return;
                }
                // A server code of 401, for example, gives onFail(false, 401, msg), and a timeout
                // gives onFail(true, -1, the exception text).
                if (code == 200) {
                    callback.onSuccess(data, code, msg);
                } else {
                    callback.onFail(code == -1, code, msg);
                }
            }
        });
    }

    private static String post(String url, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Names and values alternate, and i + 1 < length skips a trailing name that has no value.
        // Only values are URL-encoded, a null value becomes empty, and ("phone", "1 2") gives
        // phone=1+2.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 5 s to connect and 10 s per read; passing either limit throws, which becomes code
        // -1.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be fully written before getInputStream, which sends the request and reads
        // the status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The whole answer is buffered and decoded as UTF-8, whatever charset the server
            // names.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
