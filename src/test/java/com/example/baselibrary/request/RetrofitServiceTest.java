/*
 * Builds RetrofitService against the local backend and calls one method of each of three request
 * forms synchronously. It then checks the server's request log for the method, path and query each
 * call produced.
 */
package com.example.baselibrary.request;

import static org.junit.Assert.assertTrue;

import com.melnevik.huiyunfu.AppTestSupport;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitServiceTest extends AppTestSupport {

    /** The string form, the query map and the three-part address each make a request that reaches the server. */
    @Test
    public void requestFormsReachTheServer() throws Exception {
        // The scalars converter lets plain String parameters be sent as text without a JSON
        // converter.
        RetrofitService service = new Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(RetrofitService.class);
        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), "d");
        service.doPostRequest("web", "post", "v").execute();
        service.doRequest2get("web", "a", "b", Collections.singletonMap("k", "v"), text).execute();
        // execute blocks until each answer arrives, so all three requests are in the log before
        // requests() is read.
        service.doRequest3("web", "a", "b", "c", text).execute().body().close();
        List<String> requests = backend.requests();
        assertTrue(requests.contains("POST /app/web/post"));
        assertTrue(requests.contains("POST /app/web/a/b?k=v"));
        assertTrue(requests.contains("POST /app/web/a/b/c"));
    }
}
