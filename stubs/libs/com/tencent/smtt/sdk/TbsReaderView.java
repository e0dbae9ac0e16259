// Stand-in for Tencent X5's TbsReaderView (document renderer). It renders nothing: it says which
// file it was asked to open (openFile's "filePath"), for the document types preOpen accepts.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends TextView {
    private static final List<String> TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context); // the stand-in has no reader actions to report to callback
        setGravity(Gravity.CENTER);
    }

    /** Whether a file of this type (extension) can be shown. */
    public boolean preOpen(String fileType, boolean flag) {
        return fileType != null && TYPES.contains(fileType.toLowerCase());
    }

    public void openFile(Bundle params) {
        setText(params.getString("filePath"));
    }

    public void onStop() {
        setText("");
    }
}
