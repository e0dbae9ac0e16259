/*
 * Shows a remote document inside a Tencent TBS reader view. onCreate reads the document URL and
 * optional title from the URL_TBS and TITLE_TBS extras, adds a full-size TbsReaderView and calls
 * initDoc. initDoc reuses a copy already in the download folder or fetches one with OkGo, and both
 * paths end in displayFile. displayFile hands the path and a temp folder to the reader if it
 * supports the file's extension, and the reader is stopped when the activity is destroyed.
 */
package com.melnevik.huiyunfu.activity.reader;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.ToastUtils;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.view.NormalTopTitle;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class TbsActivity extends BaseNormalActivity implements TbsReaderView.ReaderCallback {
    private static final String KEY_TBS = "TbsActivity";
    private TbsReaderView mTbsReaderView;
    private String docUrl = "";
    String title="";
    RelativeLayout mRelativeLayout;
    /**
     * Downloaded documents are cached here by file name, so a later URL ending in the same name
     * opens the cached copy.
     */
    private String download = Environment.getExternalStorageDirectory() + "/download/test/document/";
    /**
     * Scratch folder passed to the reader as tempPath; displayFile creates it if it is missing.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    public static final String URL_TBS = "URL_TBS";
    public static final String TITLE_TBS = "TITLE_TBS";
    NormalTopTitle nttTbs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs);
        // URL_TBS must be present, since initDoc calls substring on docUrl; a missing title just
        // leaves the header untouched.
        if (getIntent() != null) {
            docUrl = getIntent().getStringExtra(URL_TBS);
            title=getIntent().getStringExtra(TITLE_TBS);
        }
        nttTbs=findViewById(R.id.ntt_tbs);
        if(!TextUtils.isEmpty(title)){
            nttTbs.setCenter(title);
        }
        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = findViewById(R.id.tbsView);
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        initDoc();
    }

    /**
     * 初始化文档
     */
    private void initDoc() {
        String fileName = docUrl.substring(docUrl.lastIndexOf("/"), docUrl.length());
        String[] split = docUrl.split("\\/");

        String s1 = split[split.length - 4];
        String s2 = split[split.length - 3];
        String s3 = split[split.length - 2];
        String s4 = split[split.length - 1];
        File file = new File(download, fileName);
        //文件存在则直接浏览，否则下载
        if (file.exists()) {
            displayFile(file.toString(), fileName);

        } else {
            // Tagged with this activity; the file is written to the download folder under fileName
            // and, on success, opened from that path.
            OkGo.get(docUrl)
                    .tag(this)
                    .execute(new FileCallback(download, fileName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            Log.d("print", "下载文件成功");
                            displayFile(download + file.getName(), file.getName());
                            Log.d("print", file.getName() + "");
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            Log.d("print", "总大小---" + totalSize + "---文件下载进度---" + progress);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            ToastUtils.showToast("文档下载失败", TbsActivity.this);
                        }
                    });
        }
    }

    private void displayFile(String filePath, String fileName) {
        File tempFile = new File(tbsReaderTemp);
        if (!tempFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = tempFile.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle bundle = new Bundle();
        Log.d("print", "filePath" + filePath);
        Log.d("print", "tempPath" + tbsReaderTemp);
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", tbsReaderTemp);
        //判断这个文件阅读的功能是不是支持，支持就阅读
        boolean flag = mTbsReaderView.preOpen(getFileType(fileName), false);
        Log.d("print", "查看文档---" + flag);
        if (flag) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, e.g. pdf for /report.pdf, or an empty string when the
     * name is empty or has no dot.
     */
    private String getFileType(String fileName) {
        String str = "";

        if (TextUtils.isEmpty(fileName)) {
            Log.d("print", "fileName---->null");
            return str;
        }
        Log.d("print", "fileName:" + fileName);
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = fileName.substring(i + 1);
        Log.d("print", "fileName.substring(i + 1)------>" + str);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }

    /**
     * The layout is set in onCreate with setContentView instead.
     */
    @Override
    protected int getContentLayout() {
        return 0;
    }

    @Override
    public String getTAG() {
        return KEY_TBS;
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }
}
