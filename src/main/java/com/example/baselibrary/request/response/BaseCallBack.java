/*
 * Turns a Retrofit callback into outcome hooks. On HTTP 200 the body is read as text, parsed as
 * JSON and judged by its STATUS field. A missing STATUS or "0" gives onSuccess with a Gson object
 * of classOfT plus the raw text, "ERR.LOGIN_TIME_OUT" gives onLoginInvalid, and anything else
 * gives onFail. HTTP 401 gives onLoginInvalid, while other codes and transport failures give
 * onFail. Each of these branches then calls onComplete, and the hooks are package-private no-ops
 * that subclasses override.
 */
package com.example.baselibrary.request.response;

import android.text.TextUtils;

import com.example.baselibrary.baseTools.Logs;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallBack<T> implements Callback<T> {
    /**
     * Gson target for successful bodies; it is passed in because the runtime class of T cannot be
     * read from the type parameter.
     */
    private Class<T> classOfT;
    public static String TAG =  "BaseCallBack";

    public BaseCallBack(Class<T> classOfT) {
        this.classOfT = classOfT;
    }


    @Override
    public void onResponse(Call call, Response response) {
        Logs.e("requestURL",response.toString()+response.raw().request().toString());
        String repons = null;
        if(response.code()==200){
            Charset UTF8 = Charset.forName("UTF-8");
            if (response.body() instanceof ResponseBody) {
                BufferedSource source = ((ResponseBody) response.body()).source();
                try {
                    // Buffering the whole body and then reading a clone leaves the source's own
                    // bytes unconsumed.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    repons = buffer.clone().readString(UTF8);
                    Logs.e(TAG, "repons" + repons);
                }catch (IOException e){
                    e.printStackTrace();
                }

            }else{
                // Any body other than a ResponseBody must be a String, or this cast throws.
                repons  = (String)response.body();
                Logs.e(TAG, "reponsGET" + repons);
            }

            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(repons);
                String state = jsonObject.optString("STATUS", "");
                String msg = jsonObject.optString("MSG", "");
                // optString supplies "" when STATUS is absent, so such bodies land here.
                if(TextUtils.isEmpty(state)){//no status field, treated as success
                    onSuccess(gson.fromJson(repons, classOfT),repons);
                    onComplete();
                }else{
                    if(state.equals("0")){//success status
                        onSuccess(gson.fromJson(repons, classOfT),repons);
                        onComplete();
                    }else{
                        switch (state){
                            case "ERR.LOGIN_TIME_OUT"://login time out
                                onLoginInvalid();
                                break;
                            default:
                                onFail(state, msg, repons);
                                break;
                        }
                        onComplete();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // "000" marks a body that is not valid JSON; the raw text is passed along with it.
                onFail("000", e.getMessage(), repons);//failed
                onComplete();
            }

        }
        else if(response.code() == 401){//Login invalid
            onLoginInvalid();
            onComplete();
        }else{//failed
            // The error is the numeric code as text (500 gives "500"), and the third argument
            // describes the raw response rather than its body.
            onFail(String.valueOf(response.code()), response.message(), response.raw().toString());
            onComplete();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Logs.e(TAG, "Response error :" + t.getMessage());
        // Transport errors report "ERROR" with an empty response string.
        onFail("ERROR", t.getMessage(),"");//failed
        onComplete();
    }

    /**
     * onStart
     */
    void onStart() {

    }

    /**
     * RequestCallBack, in the same package, redeclares these no-op hooks as public.
     */
    void onSuccess(T response, String responseString) {

    }

    void onFail(String error, String msg, String responseString) {

    }

    void onTimeError() {

    }

    void onComplete() {

    }

    void onLoginInvalid(){

    }

}
