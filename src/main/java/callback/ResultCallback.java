package callback;

import http.HttpResponse;

/**
 * parseResponse runs on the HTTP worker thread; onSuccess and onFailure run on the main thread.
 */
public abstract class ResultCallback {
    public abstract Object parseResponse(HttpResponse response) throws Exception;

    public abstract void onSuccess(Object result);

    public abstract void onFailure(Exception exception);
}
