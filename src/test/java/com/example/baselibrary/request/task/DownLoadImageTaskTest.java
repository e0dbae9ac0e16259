/*
 * Runs DownLoadImageTask over three addresses on the local backend, with a missing file between
 * two pictures, and records the listener's start, progress and result calls. It first checks that
 * Glide's registry offers an OkHttp loader for the header-carrying address. It then waits until
 * onResult has given its three lists. The checks cover the order of progress calls and that only
 * the two found pictures count as successes. Each saved path must lie in the app's files folder
 * and decode as a bitmap, and all three addresses must have been requested.
 */
package com.example.baselibrary.request.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.example.baselibrary.glide.ImageLoaderUtils;
import com.melnevik.huiyunfu.AppTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownLoadImageTaskTest extends AppTestSupport {

    /** Each picture is fetched by Glide through MyGlideModule's OkHttp loader and saved; a failing one does not stop the rest. */
    @Test
    public void savesEachFetchedPicture() {
        Application app = RuntimeEnvironment.getApplication();
        String missing = backend.baseUrl() + "files/task-missing.gif";
        String first = backend.baseUrl() + "files/task-1.png";
        String second = backend.baseUrl() + "files/task-2.png";
        assertTrue(Glide.get(app).getRegistry().getModelLoaders(ImageLoaderUtils.addHeader(first)).stream()
                .anyMatch(loader -> loader instanceof OkHttpUrlLoader));
        List<String> events = new CopyOnWriteArrayList<>();
        List<List<String>> answer = new CopyOnWriteArrayList<>();
        new DownLoadImageTask(app, asList(first, missing, second), new DownLoadImageListener() {
            @Override
            public void onStart(int total) {
                events.add("start " + total);
            }

            @Override
            public void onProgress(int total, int loaded, int success) {
                events.add("progress " + loaded + "/" + total + " " + success);
            }

            @Override
            public void onResult(List<String> allImages, List<String> results, List<String> successList) {
                answer.addAll(asList(allImages, results, successList));
            }
        }).execute();
        waitFor(() -> answer.size() == 3);
        // Progress lists loaded/total then the success count. After task-1, 0/3 with 1 success.
        // After the missing file, 1/3 with still 1. After task-2, 2/3 with 2.
        assertEquals(asList("start 3", "progress 0/3 1", "progress 1/3 1", "progress 2/3 2"), events);
        assertEquals(asList(first, second), answer.get(2));
        assertEquals(2, answer.get(1).size());
        for (String path : answer.get(1)) {
            assertTrue(path.startsWith(app.getFilesDir().getPath()) && BitmapFactory.decodeFile(path) != null);
        }
        assertTrue(backend.requests().containsAll(asList("GET /app/files/task-missing.gif", "GET /app/files/task-1.png", "GET /app/files/task-2.png")));
    }
}
