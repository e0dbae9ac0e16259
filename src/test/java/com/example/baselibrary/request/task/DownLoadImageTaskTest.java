package com.example.baselibrary.request.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.example.baselibrary.glide.ImageLoaderUtils;
import com.melnevik.huiyunfu.AppTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownLoadImageTaskTest extends AppTestSupport {

    /** Each picture is fetched by Glide through MyGlideModule's OkHttp loader; a failing one does not stop the rest. */
    @Test
    public void fetchesEachPicture() {
        Application app = RuntimeEnvironment.getApplication();
        String missing = backend.baseUrl() + "files/task-missing.gif";
        String picture = backend.baseUrl() + "files/task-1.png";
        assertTrue(Glide.get(app).getRegistry().getModelLoaders(ImageLoaderUtils.addHeader(picture)).stream()
                .anyMatch(loader -> loader instanceof OkHttpUrlLoader));
        List<String> events = new CopyOnWriteArrayList<>();
        new DownLoadImageTask(app, asList(missing, picture), new DownLoadImageListener() {
            @Override
            public void onStart(int total) {
                events.add("start " + total);
            }

            @Override
            public void onProgress(int total, int loaded, int success) {
                events.add("progress " + loaded + "/" + total);
            }

            @Override
            public void onResult(List<String> allImages, List<String> results, List<String> successList) {
                events.add("result " + allImages.size());
            }
        }).execute();
        waitFor(() -> events.contains("result 2"));
        assertEquals(asList("start 2", "progress 0/2", "progress 1/2", "result 2"), events);
        assertTrue(backend.requests().containsAll(asList("GET /app/files/task-missing.gif", "GET /app/files/task-1.png")));
    }
}
