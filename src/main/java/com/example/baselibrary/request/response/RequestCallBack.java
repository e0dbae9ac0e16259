/*
 * Redeclares the base hooks as public so that code outside this package can override them. The
 * bodies either delegate to the base no-ops or are empty, and onTimeError stays package-private.
 */
package com.example.baselibrary.request.response;

public class RequestCallBack<T> extends BaseCallBack<T> {
    public RequestCallBack(Class<T> classOfT) {
        super(classOfT);
    }

    /**
     * onStart
     */
    public void onStart() {

    }

    @Override
    public void onSuccess(T response, String responseString) {
        super.onSuccess(response, responseString);
    }

    public void onFail(String error, String msg, String responseString) {
        super.onFail(error, msg, responseString);
    }

    @Override
    void onTimeError() {
        super.onTimeError();
    }

    public void onComplete() {
    }

    public void onLoginInvalid(){

    }

}
