/*
 * Retrofit callback whose response and failure methods both do nothing, so any result handed to it
 * is dropped.
 */
package com.example.baselibrary.request.response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }

}
