/*
 * Opens the document screen twice on the same PDF address from the backend. Each time it waits
 * until the reader view inside tbsView has text, and that text must equal the local file path.
 * Afterwards the file must start with "%PDF" and the backend must have served it exactly once. An
 * address the backend can't serve must end with the download-failure toast.
 */
package com.melnevik.huiyunfu.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class TbsActivityTest extends AppTestSupport {

    /** The document is downloaded on the first opening only, then shown in the reader both times. */
    @Test
    public void downloadsOnceAndOpens() throws Exception {
        String url = backend.baseUrl() + "files/tbs-reader.pdf";
        // Where the screen is expected to store the download, under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "download/test/document/tbs-reader.pdf");
        // The second pass finds the file already saved and must not fetch it again.
        for (int i = 0; i < 2; i++) {
            TbsActivity activity = Robolectric.buildActivity(TbsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TbsActivity.class)
                            .putExtra(TbsActivity.URL_TBS, url).putExtra(TbsActivity.TITLE_TBS, "合同")).setup().get();
            TbsReaderView reader = (TbsReaderView) ((RelativeLayout) activity.findViewById(R.id.tbsView)).getChildAt(0);
            // The reader is filled after the download finishes, not during setup, so the test
            // polls for its text.
            waitFor(() -> reader.length() > 0);
            assertEquals(file.getPath(), reader.getText().toString());
        }
        // ISO-8859-1 maps each byte to one char, so binary content can be checked as text without
        // decoding errors.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // One GET across both openings proves the second one used the saved file.
        assertEquals(1, backend.requests().stream().filter(r -> r.equals("GET /app/files/tbs-reader.pdf")).count());

        // a document the server can't give: the user is told
        Robolectric.buildActivity(TbsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TbsActivity.class)
                .putExtra(TbsActivity.URL_TBS, backend.baseUrl() + "files/tbs-missing.doc")).setup();
        waitFor(() -> "文档下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
