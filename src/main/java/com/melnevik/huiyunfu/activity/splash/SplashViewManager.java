/*
 * Builds the app's splash screen as either a still picture or a video, choosing by file extension,
 * and keeps the splash file cached under the app's files directory in a "splash" folder.
 * requestSplashResource asks the server for the current ad page and compares its page id with the
 * copy kept by SpUtils. It reports the outcome to a loadADRequest callback, then copies the file
 * on a background thread and saves the new page. getLastSplashView later rebuilds the cached
 * file's path from that saved page and hands it to createSplashView. The returned view calls its
 * OnStopListener when its display ends.
 */
package com.melnevik.huiyunfu.activity.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.baselibrary.baseTools.SafeCloseUtils;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.AdPageModel;
import com.melnevik.huiyunfu.util.FileUtil;
import com.melnevik.huiyunfu.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashViewManager {
    private static final String TAG = "SplashViewManager";

    /**
     * Lazy singleton using double-checked locking; the volatile field below makes the fully built
     * instance visible to threads that skip the lock.
     */
    public static SplashViewManager getInstance() {
        if (instance == null) {
            synchronized (SplashViewManager.class) {
                if (instance == null) {
                    instance = new SplashViewManager();

                }
            }
        }
        return instance;
    }

    private SplashViewManager() {

    }

    private static volatile SplashViewManager instance;

    /**
     * Takes the text after the last dot, lowercased. For example "…/splash/.MP4" gives "mp4" and a
     * video view. With no dot, lastIndexOf returns -1 and substring(0) keeps the whole string, so
     * an empty path gives "" and falls back to the bundled splash drawable. Extensions such as
     * "jpeg" also fall back.
     */
    private BaseSplashView createSplashView(Context context, String resouse) {
        String type = resouse.substring(resouse.lastIndexOf(".") + 1).toLowerCase();
        BaseSplashView view;
        if (type.equals("png") || type.equals("jpg")) {
            view = new PictureSplashView(context);
            view.setResousePath(resouse);
        } else if (type.equals("mp4") || type.equals("3gp")) {
            view = new VideoSplashView(context);
            view.setResousePath(resouse);
        } else {
            view = new PictureSplashView(context);
            view.setResouseID(R.drawable.splash);
        }
        return view;
    }

    public void requestSplashResource(final Context context, final loadADRequest request) {
        new RequestManager().doNormalRequest1(RequestMap.requestAd(), new RequestCallBack<AdPageModel>(AdPageModel.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(AdPageModel result, String responseString) {
                super.onSuccess(result, responseString);
                // A response with no image URL or no page id counts as no ad: lastLoad(-1) is
                // called and nothing is saved or downloaded.
                if (result != null && !TextUtils.isEmpty(result.getPageImgUrl()) && !TextUtils.isEmpty(result.getPageId())){
                    AdPageModel saved = SpUtils.getAdPage();
                    // newPage is true when no page has been saved yet or the ids differ. The
                    // callback is told before any copy starts, and the copy runs on its own
                    // thread, so the file may not be in place when the callback acts.
                    boolean newPage = saved == null || !result.getPageId().equals(saved.getPageId());
                    if (newPage) {
                        request.download();
                    } else {
                        request.lastLoad(0);
                    }
                    String url = result.getPageImgUrl();
                    // For a URL ending in "b.PNG" this yields "png".
                    String type = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
                    try {
                        String filepath = getDiskCachePath(context);
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filepath)) {
                            // The cache directory path ends in a slash, so this names a file such
                            // as ".png" inside the splash folder. getLastSplashView rebuilds the
                            // same name.
                            String resouse = getDiskCachePath(context) + "." + type;
                            // A download starts when the page id is new or no file with this
                            // extension exists yet. The splash directory is first passed to
                            // FileUtil.deleteFiles.
                            if (newPage || !new File(resouse).exists()) {
                                FileUtil.deleteFiles(getDiskCachePath(context));
                                downLoadSplashResource(url, resouse);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The page is saved even when the try block threw or the copy is still
                    // running. The next response's id is compared against this saved copy.
                    SpUtils.saveAdPage(result);
            }else {
                    request.lastLoad(-1);
                }
            }

            @Override
            public void onFail(String code, String desc, String detail) {
                super.onFail(code, desc, detail);
                // A failed request also calls download(), though no copy is started here.
                request.download();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
            }
        });
    }

    public interface loadADRequest {
        void lastLoad(int code);

        void download();
    }

    /**
     * Returns a view for the cached file when the splash folder holds enough entries, otherwise a
     * view showing the bundled drawable. With value 0, any non-empty folder passes. With value 2,
     * at least two entries are needed. A negative value always gives the bundled drawable.
     */
    public BaseSplashView getLastSplashView(Context context, int value) {
        String lastPath;
        String filepath = getDiskCachePath(context);
        File file = new File(filepath);
        if (!file.exists()) {
            // A missing folder is created here so later copies have somewhere to write; this start
            // still uses the bundled drawable.
            file.mkdirs();
            lastPath = "";
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0 && value >= 0 && files.length > value - 1) {
                // The extension comes from the saved page's URL, not from the folder listing, so
                // the path names the file written for the last saved page.
                String url = SpUtils.getAdPage().getPageImgUrl();
                String type = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
                lastPath = getDiskCachePath(context) + "." + type;
            } else {
                lastPath = "";
            }
        } else {
            lastPath = "";
        }
        return createSplashView(context, lastPath);
    }

    private String getDiskCachePath(Context context) {
        return context.getFilesDir() + "/splash/";
    }

    /**
     * Streams the resource at address into the file at resource on a new thread and returns at
     * once, so callers get no result or completion signal.
     */
    private void downLoadSplashResource(final String address, final String resource) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream outputStream = null;
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(address);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting and each read may take up to 5000 ms before an exception ends the
                    // attempt.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    // https地址的处理
                    if (address.startsWith("https")) {
                        // Only an address beginning with "https" and a 200 response write a file.
                        // Any other address or status opens the connection but writes nothing.
                        if (urlConnection.getResponseCode() == 200) {
                            is = urlConnection.getInputStream();
                            outputStream = new FileOutputStream(resource);
                            byte[] bt = new byte[4096];
                            int len = 0;
                            // Copies in 4 KB chunks until read returns -1 at end of stream.
                            while ((len = is.read(bt)) != -1) {
                                outputStream.write(bt, 0, len);
                            }
                            outputStream.flush();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A broken download leaves no file, so the next start fetches it again.
                    new File(resource).delete();
                } finally {
                    // Both streams are closed and the connection released whether the copy
                    // finished, was skipped or threw.
                    SafeCloseUtils.close(is);
                    SafeCloseUtils.close(outputStream);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Called by a splash view once its display has ended: after the picture's fade-in or when the
     * video completes.
     */
    public interface OnStopListener {
        void onStoped();
    }

    /**
     * Non-static inner class, so each view is tied to the manager instance that creates it. The
     * listener is read only when the display ends, so setting it any time before then is enough.
     * Subclass constructors fill mContext before any other method uses it.
     */
    public abstract class BaseSplashView {
        protected OnStopListener onStopListener;

        public void setOnStopListener(OnStopListener onStopListener) {
            this.onStopListener = onStopListener;
        }

        public abstract View getView();

        public abstract void setResousePath(String resouse);

        public abstract void setResouseID(int id);

        public abstract void start();

        public abstract void stop();

        protected Context mContext;
    }

    class PictureSplashView extends BaseSplashView {

        /**
         * The view fills its parent. The align rules only take effect when the parent is a
         * RelativeLayout.
         */
        public PictureSplashView(Context context) {
            this.mContext = context;
            this.mView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.mView.setLayoutParams(params);
        }

        private ImageView mView;

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public void setResousePath(String resouse) {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(resouse);
            // The bitmap is set as the background rather than the image source, so it is stretched
            // to the view's bounds.
            mView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        }

        @Override
        public void setResouseID(int id) {
            mView.setBackgroundResource(id);
        }

        @Override
        public void start() {
            // Fades from transparent to opaque over 3000 ms. Its end fires the stop listener, so a
            // picture splash lasts about three seconds.
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(3000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (onStopListener != null) {
                        onStopListener.onStoped();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.mView.startAnimation(animation);
        }

        @Override
        public void stop() {
            // Removes the running fade from the view.
            this.mView.clearAnimation();
        }
    }

    class VideoSplashView extends BaseSplashView {


        public VideoSplashView(Context context) {
            this.mContext = context;
            this.mView = new VideoView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.mView.setLayoutParams(params);
        }

        private VideoView mView;

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public void setResousePath(String resouse) {
            // The path is the cached file built in requestSplashResource and getLastSplashView.
            mView.setVideoPath(resouse);
        }

        @Override
        public void setResouseID(int id) {
            String uriStr = "android.resource://" + mContext.getPackageName() + "/" + id;
            Uri uri = Uri.parse(uriStr);
            mView.setVideoURI(uri);
        }

        @Override
        public void start() {
            // Playback starts, then the completion listener is registered. It fires once the video
            // reaches its end and passes that on to the stop listener.
            this.mView.start();
            this.mView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (onStopListener != null) {
                        onStopListener.onStoped();
                    }
                }
            });
        }

        @Override
        public void stop() {
            // Stops playback in the VideoView.
            mView.stopPlayback();
        }
    }
}
