/*
 * Static helpers for getting and processing photos. takePhoto and takePicture launch the camera or
 * the image picker, and startPhotoZoom launches a crop activity; their results return to the
 * activity's onActivityResult under request codes 21, 20 and 22. The target files and URI are kept
 * in static fields so the result handler can find them later. saveCompressBitmap chains
 * decodeBitmapFromUri, then createWaterMarkBitmap, then a JPEG write. compressImage reduces
 * encoded size and bitmapToBase64 encodes a bitmap as text. The static width and height strings,
 * when both are set, fix the crop output size and aspect.
 */
package com.melnevik.huiyunfu.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.example.baselibrary.baseTools.Logs;
import com.example.baselibrary.baseTools.SafeCloseUtils;
import com.melnevik.huiyunfu.application.HuiyunApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraImageLargeUtil {
    /**
     * Request codes the caller's onActivityResult uses to tell camera (21), crop (22) and gallery
     * (20) results apart.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO1 = 21;
    public static final int REQUEST_CODE_TAKE_CROP1 = 22;
    public static final int REQUEST_CODE_TAKE_PICTRUE1=20;

    /**
     * Written by takePhoto and startPhotoZoom and read by whoever handles the activity result; a
     * second call before that result is handled replaces the earlier value.
     */
    public static Uri      mCameraUri;
    public static File     currentImageFile,file2;
    /**
     * Crop size as decimal strings. When both are non-empty, startPhotoZoom parses them, and
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static String width,height;

    public static <T> void takePhoto(Activity activity,String type) {

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
           // File name is the current time in milliseconds since the epoch plus .jpg, placed in
           // the app's own Pictures directory.
           currentImageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+".jpg");
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCameraUri = FileProvider.getUriForFile(activity, "com.melnevik.huiyunfu.fileprovider", currentImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mCameraUri = Uri.fromFile(currentImageFile);
        }
        // EXTRA_OUTPUT makes the camera write the full-size image to this URI instead of returning
        // a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO1);
    }


    public static <T> void takePicture(Activity activity) {

        // ACTION_PICK on the external images URI opens a picker limited to images; the chosen
        // image's URI returns in the result data under code 20.
        Intent intent = new Intent(Intent.ACTION_PICK,null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTRUE1);
    }


    /**
     * 保存压缩图片
     *
     * @param uri      uri地址
     * @param fileName 新文件名
     * @return 是否保存成功
     */
    @SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
    public static boolean saveCompressBitmap(@NonNull Activity activity, @NonNull Uri uri, @Nullable String fileName) {
        // Returns true only once the JPEG has been written and closed. A failed decode, a null
        // watermark result or an IOException all leave the result false.
        boolean status = false;
        FileOutputStream fos = null;
        try {
            // 600 is used as both the width and the height limit, so large photos are decoded at a
            // power-of-two reduction before the watermark is drawn.
            Bitmap bitmap = decodeBitmapFromUri(activity, uri, 600);
            if (bitmap == null) return false;
            // createWaterMarkBitmap recycles its input, so bitmap is already recycled after this
            // line and the isRecycled check below skips the second recycle.
            Bitmap waterMarkBitmap = createWaterMarkBitmap(bitmap);
            if (waterMarkBitmap == null) return false;
            File file = new File(fileName);
            // If fileName names a directory, createNewFile does nothing, and the FileOutputStream
            // below throws FileNotFoundException, which is caught and makes the method return
            // false.
            if (!file.exists() || file.isDirectory()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            waterMarkBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // Closing before status is set means a failure while flushing or closing leaves the
            // result false.
            fos.close();
            status = true;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, so a stream opened before an exception is still handed to
            // SafeCloseUtils for closing.
            SafeCloseUtils.close(fos);
        }
        return status;
    }

    /**
     * 创建带水印的图片
     *
     * @param bitmap
     * @return 返回带水印的图片bitmap
     */
    @Nullable
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static Bitmap createWaterMarkBitmap(@NonNull Bitmap bitmap) {
        // Copies the source into a new bitmap of the same size and config, because
        // Bitmap.createBitmap(width, height, config) returns a mutable bitmap a Canvas can draw
        // on, while decoded bitmaps are immutable by default.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The source is recycled here, so callers must not draw or read it after this call.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Text size is in pixels; red bold text with its baseline at (20, 50) places the stamp
        // near the top-left corner.
        paint.setTextSize(30);
        paint.setColor(Color.RED);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Uses the current time at the moment the stamp is drawn, formatted yyyy-MM-dd HH:mm:ss in
        // the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        canvas.drawText(String.format("拍摄时间：%s", str), 20, 50, paint);

        canvas.save();
        return icon;
    }

    /**
     * 解析Uri源为Bitmap数据,因为部分手机会发生oom,所以添加压缩处理
     *
     * @param context 上下文
     * @param uri     Uri源图片地址
     * @param maxSize 图片最大尺寸
     * @return 返回根据尺寸压缩的Bitmap
     */
    @Nullable
    @SuppressWarnings("WeakerAccess")
    public static Bitmap decodeBitmapFromUri(@NonNull final Context context, @NonNull final Uri uri, final int maxSize) {
        // Reads the URI twice. The first pass uses inJustDecodeBounds to get only the dimensions
        // without allocating pixels; the second is a real decode with the sample size from
        // calculateInSampleSize. The stream is reopened because the first pass has consumed it.
        Bitmap bitmap = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            SafeCloseUtils.close(in);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = false;
            // maxSize is passed as both limits, so the image is reduced against a square bound
            // whatever its orientation.
            decodeOptions.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
            in = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            SafeCloseUtils.close(in);
        } catch (FileNotFoundException e) {
            // 文件不存在时返回null
        }
        // Null when the URI cannot be opened, or when BitmapFactory cannot decode the data.
        return bitmap;
    }

    /**
     * 根据宽高分配最优的采样率
     *
     * @param options  {@link BitmapFactory#decodeStream(InputStream, Rect, BitmapFactory.Options)} 的配置项
     * @param reqWidth 要求的图片宽
     * @param reqHeight 要求的图片高
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the sample size while both halved dimensions, divided by it, stay above the
        // requested size, so the result is a power of two. Example with 4000x3000 and 600x600: the
        // halves are 2000x1500, both above 600, giving 2; 1000 and 750 are still above, giving 4;
        // 500 fails, so 4 is returned and about 1000x750 is decoded. If the bounds pass failed,
        // outWidth and outHeight are -1 and the result is 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Stops as soon as either dimension would reach the limit, so the decoded image stays
            // larger than the request in both directions.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * 根据在mediastore添加一个图片，返回Uri
     * @return 结果Uri
     */
    private static Uri createImageUri(Activity activity) {
        // Inserts an empty row into MediaStore, on the external volume when it is mounted and
        // otherwise on the internal one, and returns its content URI; insert returns null if it
        // fails.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * 创建文件,返回文件地址
     */
    private static File createImageFile(Activity activity) throws IOException {
        // Name is the local time stamp yyyyMMdd_HHmmss with no extension, inside the app's
        // Pictures directory; mkdir creates only that last directory level.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File albumF = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!albumF.exists()){
            albumF.mkdir();
        }
        File imageF = new File(albumF, timeStamp);

        // Returns null rather than a file when the storage holding it is not mounted, so callers
        // must check.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(imageF))) {
           return null;
        }
        return imageF;
    }
    public static void startPhotoZoom(Uri uri, Activity activity) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // Crop output goes to a new millisecond-named .jpg in the app's Pictures directory,
            // kept in file2 for the result handler.
            file2 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+".jpg");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop = ture是设置在开启的Intent中设置显示的view可以剪裁
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // Both sizes must be set. outputX and outputY then fix the cropped size, and the aspect is
        // the size ratio divided by getMaxDivide_ab; for example, 800 and 600 give divisor 200 and
        // aspect 4:3.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            int maxDivideNum = getMaxDivide_ab(Integer.parseInt(width),Integer.parseInt(height));
            intent.putExtra("outputX", Integer.parseInt(width));
            intent.putExtra("outputY", Integer.parseInt(height));
            intent.putExtra("aspectX", Integer.parseInt(width) / maxDivideNum);
            intent.putExtra("aspectY", Integer.parseInt(height) / maxDivideNum);
        }
        // Same FileProvider or file-URI split as takePhoto. With return-data false, the crop app
        // writes the JPEG to file2 instead of returning a bitmap in the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, "com.melnevik.huiyunfu.fileprovider", file2) : Uri.fromFile(file2));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent,REQUEST_CODE_TAKE_CROP1);
    }

    public static int getMaxDivide_ab(int a, int b) {
        int tempA = 1;
        int tempB = 1;
        // Equal inputs return the value itself, so 500 and 500 give an aspect of 1:1.
        if(a == b) {
            return a;
        }else if(a > b) {
            tempA = a;
            tempB = b;
        }else {
            tempA = b;
            tempB = a;
        }

        // 在小于较小数的范围内查找最大公约数
        int maxDivide = 1;
        // Tries every i from 2 up to one less than the smaller number and keeps the last i that
        // divides both, which is the largest such divisor. For 800 and 600 that is 200; for 7 and
        // 5 none is found and 1 is returned.
        for (int i = 2; i < tempB; i++) {
            if(tempA % i == 0 && tempB % i == 0){
                maxDivide = i;
            }
        }
        return maxDivide;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressImage(Uri srcPath) {
        // Loads the full bitmap through the application's ContentResolver and encodes it as JPEG
        // at quality 100. While the encoding exceeds 1024*1000 bytes, it encodes again at a lower
        // quality. Finally it decodes the last encoding back into a new bitmap.
        Bitmap bitmap= null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(HuiyunApplication.getInstance().getContentResolver(), srcPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while ( baos.toByteArray().length > 1024*1000) {	//循环判断如果压缩后图片是否大于1M,大于继续压缩
                // The first lower quality comes from the size using integer division: 3,500,000
                // bytes gives 3500000/1024000 = 3, then 3*80/100 = 2.
                if(options==100)
                    options= baos.toByteArray().length/(1024*1000)*80/100;
                //重置baos即清空baos
                baos.reset();
                //这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // Each later pass takes 80% of the previous quality, rounded down; for example, 2
                // becomes 1, and 1 becomes 0.
                options = options*80/100;
            }
            Logs.e("lgb","长度="+baos.toByteArray().length);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
            // The decoded bitmap has the JPEG artifacts of the last pass but the original
            // dimensions, so its pixel memory is not reduced.
            bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Null when getBitmap throws IOException, since bitmap is assigned only on success.
        return bitmap;
    }
    /**
     * 将Bitmap转换成Base64编码
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 100 and returns the Base64 text. DEFAULT flags
        // insert line breaks into the output, and a null bitmap yields null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // returns the data after close.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
