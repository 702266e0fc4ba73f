/*
 * Turns font data into forms the platform can load. Raw resources and input streams are copied
 * into new files under the app cache directory, and files or content URIs are memory-mapped
 * read-only into ByteBuffers. createTempFontBuffer chains createTempFile, copyResourceToFile
 * (which delegates to copyStreamToFile) and mapFile, and deletes the file on every exit once it
 * exists. mapFontUris maps each distinct URI of the successful FontInfo entries once, through
 * mapUriToBuffer. Failures come back as null or false instead of exceptions, and closeQuietly
 * handles cleanup after copying.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.provider.FontsContractCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Typeface 相关的文件与 I/O 工具方法。
 */
public class TypefaceFileUtil {

    /**
     * Log tag for copy failures. Its text is not the class name, so log filters must match this
     * exact string.
     */
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * 将资源内容复制到缓存目录下的临时文件，并把该文件映射为 ByteBuffer。临时文件随后被删除。
     */
    public static ByteBuffer createTempFontBuffer(Context context,
            Resources res, int id) {
        // A null here means there is no cache directory or all 100 candidate names failed. The
        // method then returns null without opening the resource.
        File tmpFile = createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // If the copy fails, the method returns null, but the finally block still removes the
            // empty or partial file.
            if (!copyResourceToFile(tmpFile, res, id)) {
                return null;
            }
            return mapFile(tmpFile);
        } finally {
            // Runs whether the copy failed, the mapping failed or the mapping succeeded. The
            // boolean result of delete is ignored.
            tmpFile.delete();
        }
    }

    /**
     * 将InputStream的内容复制到输出文件。
     *
     * @param file 输入流内容的复制目标
     * @param in   需要复制的输入流内容
     * @return 如果复制成功则返回 true
     */
    public static boolean copyStreamToFile(File file,
            InputStream in) {
        // Allows disk writes on the calling thread for the copy. The previous policy is restored
        // in finally, so the relaxed policy does not carry over to later code on this thread.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // Passing false truncates the file, so any existing contents are replaced rather than
            // appended to.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte stream is
            // written as 1024, 1024 and then 452 bytes.
            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * 将资源内容复制到输出文件。
     *
     * @param file 资源内容的复制目标
     * @param res  请求字体的资源
     * @param id   请求字体的 ID
     * @return 如果复制成功则返回 true
     */
    public static boolean copyResourceToFile(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return copyStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 在应用程序的 cacheDir 下创建临时文件
     *
     * @param context 请求字体的上下文
     * @return 如果成功找到要创建文件的 cache 目录则返回该文件，否则返回 null
     */
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        // Without a cache directory there is nowhere to create the file, so the search ends at
        // once with null.
        if (cacheDir == null) {
            return null;
        }

        // The process id and thread id in the prefix keep concurrent callers on separate names.
        // For example, pid 1234 and tid 5678 give .font1234-5678-0 through .font1234-5678-99.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so only a file this
                // call created is returned. Taken names and IOExceptions both move on to the next
                // suffix.
                boolean created = file.createNewFile();
                if (created) {
                    return file;
                }
            } catch (IOException e) {
                // Skip and try the next name.
            }
        }
        return null;
    }

    /**
     * @return 如果提供了指定uri的字体文件，读取字体内容并返回包含字体字节的 ByteBuffer。
     */
    public static ByteBuffer mapUriToBuffer(Context context,
            CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor after mapping. A null descriptor gives null,
        // and any IOException from opening or mapping also gives null.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel fc = fis.getChannel();
                long fontSize = fc.size();
                // Maps the whole content, from offset 0 to the channel size, read-only.
                return fc.map(FileChannel.MapMode.READ_ONLY, 0, fontSize);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static ByteBuffer mapFile(File file) {
        // Maps the whole file read-only and closes the stream afterward. Any IOException is turned
        // into null.
        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel fc = fis.getChannel();
            long fontSize = fc.size();
            return fc.map(FileChannel.MapMode.READ_ONLY, 0, fontSize);
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * 将结果码为 0 的字体文件的 uri 映射为包含其内容的 ByteBuffer。
     *
     * @param context      请求字体的上下文
     * @param fontFiles    用于映射的 FontFileInfo 列表
     * @param cancellation 取消打开字体列表的信号
     * @return 返回不可修改的映射，从 uri 指向对应的 ByteBuffer。
     */
    public static Map<Uri, ByteBuffer> mapFontUris(Context context,
            FontsContractCompat.FontInfo[] fontFiles, CancellationSignal cancellation) {
        Map<Uri, ByteBuffer> out = new HashMap<>();
        for (FontsContractCompat.FontInfo font : fontFiles) {
            // Only entries with result code 0 are mapped. Other entries never appear as keys.
            if (font.getResultCode() != 0) continue;
            Uri uri = font.getUri();
            // The first occurrence of a URI wins. A mapping that failed is stored as a null value,
            // and because containsKey is then true, that URI is not retried.
            if (!out.containsKey(uri)) {
                // 如果uri中存在多个字体，add不会覆盖字体。
                out.put(uri, mapUriToBuffer(context, cancellation, uri));
            }
        }
        // Callers get a read-only view, and attempts to modify it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(out);
    }

    /**
     * 静默关闭给定对象，忽略 IOException。
     */
    public static void closeQuietly(Closeable c) {
        // Accepts null and silently ignores any IOException thrown by close.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // do nothing.
            }
        }
    }
}
