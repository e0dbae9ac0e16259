package com.melnevik.huiyunfu.http;

import static org.junit.Assert.assertTrue;

import com.melnevik.huiyunfu.AppTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FileToolsTest extends AppTestSupport {

    /** A download is saved in the download folder under the name its address ends in. */
    @Test
    public void savesUnderItsOwnName() {
        FileTools.onFileDownload(backend.baseUrl() + "files/tools-a.pdf");
        waitFor(() -> "完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(StorageUtil.getDownloadPath(), "tools-a.pdf").length() > 0);
    }
}
