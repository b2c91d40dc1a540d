/*
 * Callers set up a request by assigning url and chaining addHeader or header, with build returning
 * the same object, and then call enqueue. The static mainHandler is shared by every request. The
 * Context constructor sets it, and enqueue falls back to a fresh main-looper handler while it is
 * still null.
 */
package request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;
import http.HttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request sent through the shared client in ClientHolder. The response is parsed on the
 * client's worker thread and the result is handed to the callback on the main thread.
 */
public class HttpRequest {
    public final int mode;
    public final boolean flag;
    public String url;
    public Map<String, String> headers = new HashMap<>();
    public static Handler mainHandler;

    public HttpRequest(int mode, boolean flag) {
        this.mode = mode;
        this.flag = flag;
    }

    /** Called once at start-up: results are posted to the application's main looper. */
    public HttpRequest(Context context) {
        this(0, false);
        mainHandler = new Handler(context.getMainLooper());
    }

    public HttpRequest addHeader(String name, String value) {
        // A second value for the same name replaces the first, both here and in the OkHttp
        // builder.
        headers.put(name, value);
        return this;
    }

    public HttpRequest header(String name, String value) {
        return addHeader(name, value);
    }

    public HttpRequest build() {
        return this;
    }

    public void enqueue(ResultCallback callback) {
        Handler handler = mainHandler != null ? mainHandler : new Handler(Looper.getMainLooper());
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        ClientHolder.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // Runs on OkHttp's worker thread, so parseResponse must not touch views, and
                    // the whole body is read into memory before parsing.
                    result = callback.parseResponse(new HttpResponse(response.code(), response.body().bytes()));
                } catch (Exception e) {
                    handler.post(() -> callback.onFailure(e));
                    // Stops here so that a failed parse never also reports success.
                    return;
                } finally {
                    // Closes the response whether parsing succeeded or threw, and before anything
                    // is posted.
                    response.close();
                }
                handler.post(() -> callback.onSuccess(result));
            }
        });
    }
}
