/*
 * Builds Typefaces by copying a stream or raw resource into a temporary file from
 * TypefaceFileUtil, creating the Typeface from that file path, and then deleting the file. It also
 * chooses the font in an array that best matches a requested style. findBestFont adapts FontInfo
 * to the private FontInfoScorer interface, so findBestMatch can score any element type. Failures
 * in file creation, copying or Typeface construction return null.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.provider.FontsContractCompat;
import androidx.core.content.res.FontResourcesParserCompat;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过临时文件创建 Typeface，并按样式从字体列表中选出最接近的字体。
 */
class TypefaceLoader {

    /**
     * Lowest score wins, where score is 2 times the absolute weight difference plus 1 for an
     * italic mismatch. For a bold, non-italic request (target 700): a 400 normal font scores 600,
     * a 700 italic font scores 1, and a 600 normal font scores 200, so the 700 italic font is
     * picked. An empty array returns null.
     */
    private static <T> T findBestMatch(
            T[] fonts, int style, FontInfoScorer<T> scorer) {

        // Only the BOLD and ITALIC bits of style are read. The target weight is 700 when BOLD is
        // set and 400 otherwise.
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        T bestFont = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            int score = 2 * (Math.abs(scorer.getWeight(font) - targetWeight))
                    + (scorer.isItalic(font) == targetItalic ? 0 : 1);
            // The comparison is strict, so on a tie the earlier font in the array is kept.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }
    /**
     * Lets findBestMatch read a weight and an italic flag from any element type without knowing
     * that type.
     */
    private interface FontInfoScorer<T> {
        int getWeight(T fontInfo);
        boolean isItalic(T fontInfo);
    }

    /**
     * Does not close the stream, since the caller owns it. The temporary file is deleted in
     * finally whatever the outcome.
     */
    protected Typeface createFromStream(Context context, InputStream in) {
        File tmpFile = TypefaceFileUtil.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!TypefaceFileUtil.copyStreamToFile(tmpFile, in)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * 将资源中的字体复制到临时文件，并由该文件创建 Typeface 对象。
     *
     * @param context 请求资源的上下文
     * @param res     请求字体的资源
     * @param id      请求字体的 ID
     * @param path    表示所选字体路径的字符串（此实现未使用）
     * @param style   期望的字体样式（此实现未使用）
     * @return 如果提取失败则返回 null，若提取成功则返回 Typeface 实例
     */
    public Typeface createFromResources(Context context, Resources res, int id, String path,
                                        int style) {
        // Follows the same copy, create and delete sequence as createFromStream, but reads from a
        // raw resource.
        File tmpFile = TypefaceFileUtil.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!TypefaceFileUtil.copyResourceToFile(tmpFile, res, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * 从字体族条目创建 Typeface。此基础实现不提供该功能。
     *
     * @param context   请求字体的上下文
     * @param family    字体族条目
     * @param resources 请求字体的资源
     * @param style     期望的字体样式
     */
    public Typeface createFromFontInfo(Context context, FontResourcesParserCompat.FamilyResourceEntry family,
            Resources resources, int style) {
        throw null;
    }

    /**
     * 从字体信息数组创建 Typeface。此基础实现不提供该功能。
     */
    public Typeface createFromFontInfoArray(Context context,
            CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fonts,
            int style) {
        throw null;
    }

    /**
     * Matches on getWeight and isItalic only; result codes are not examined here.
     */
    public FontsContractCompat.FontInfo findBestFont(FontsContractCompat.FontInfo[] fonts, int style) {
        return findBestMatch(fonts, style, new FontInfoScorer<FontsContractCompat.FontInfo>() {
            @Override
            public int getWeight(FontsContractCompat.FontInfo fontInfo) {
                return fontInfo.getWeight();
            }
            @Override
            public boolean isItalic(FontsContractCompat.FontInfo fontInfo) {
                return fontInfo.isItalic();
            }
        });
    }

    @SuppressLint("BanConcurrentHashMap")
    private ConcurrentHashMap<Long, FontResourcesParserCompat.FamilyResourceEntry> cache
            = new ConcurrentHashMap<>();
}
