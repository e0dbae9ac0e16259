package com.example.baselibrary.glide;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GlideChatTransformTest {

    /** The bubble's side is part of the cache key, so a left and a right bubble of one picture are cached apart. */
    @Test
    public void sideIsInCacheKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageDigest left = MessageDigest.getInstance("SHA-256");
        MessageDigest right = MessageDigest.getInstance("SHA-256");
        new GlideChatTransform(GlideChatTransform.LEFT, app).updateDiskCacheKey(left);
        new GlideChatTransform(GlideChatTransform.RIGHT, app).updateDiskCacheKey(right);
        assertFalse(Arrays.equals(left.digest(), right.digest()));
    }
}
