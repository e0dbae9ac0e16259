/*
 * Byte helpers built around copy, which moves data in 4096 byte chunks. getFileByte reads a whole
 * file into memory through copy, and deleteFiles empties a directory tree depth first.
 */
package com.melnevik.huiyunfu.util;

import com.example.baselibrary.baseTools.SafeCloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 删除目录下的全部文件(含子目录)，目录本身保留
     */
    public static void deleteFiles(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles gives null for a missing path, a plain file or an unreadable folder, and the
        // method then does nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptying the subdirectory first lets the delete below remove it, since a
                // non-empty directory cannot be deleted.
                deleteFiles(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 读出文件的全部字节，失败返回null
     */
    public static byte[] getFileByte(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            SafeCloseUtils.close(in);
        }
    }

    /**
     * 把输入流全部写到输出流，不关闭两者
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        // A 10000 byte file is read as 4096, 4096 and 1808 bytes, after which read returns -1.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
