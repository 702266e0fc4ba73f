/*
 * Entry points for typeface loading: requestFont wraps the caller's callback and handler in a
 * FontCallbackDispatcher and picks one of two TypefaceCreator paths. fetchFontFamily and
 * queryFontResult delegate straight to FontFamilyBuilder and FontQueryResolver. FontResult and
 * FontFileInfo keep final fields for a query's status code and its per-file records.
 */
package font.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import util.Checks;

import font.FontFamilyBuilder;

public class FontLoader {
    public static Typeface requestFont(Context context, BytesText query, int style,
            boolean isBlockingFetch, int timeout, Handler handler, FontCallback callback) {
        FontCallbackDispatcher dispatcher = new FontCallbackDispatcher(callback, handler);
        // True sends the request to createAsync together with the timeout; false sends it to
        // create with a null fourth argument, in which case timeout is ignored.
        return isBlockingFetch
                ? TypefaceCreator.createAsync(context, query, dispatcher, style, timeout)
                : TypefaceCreator.create(context, query, style, null, dispatcher);
    }

    public static Typeface fetchFontFamily(Context context, CancellationSignal cancellationSignal,
            FontFileInfo[] fontFiles) {
        // The trailing 0 is passed unchanged on every call.
        return FontFamilyBuilder.buildFamily(context, cancellationSignal, fontFiles, 0);
    }

    public static FontResult queryFontResult(Context context, CancellationSignal cancellationSignal,
        BytesText request) throws PackageManager.NameNotFoundException {
        // Only the argument order changes; the declared NameNotFoundException reaches the caller.
        return FontQueryResolver.resolve(context, request, cancellationSignal);
    }

    public static class FontResult {
        private final int statusCode;
        /**
         * Stored as given and handed back by getFonts as the same reference, so writes through
         * either side are visible to the other.
         */
        private final FontFileInfo[] fonts;

        @Deprecated
        public FontResult(int statusCode, FontFileInfo[] fonts) {
            this.statusCode  = statusCode;
            this.fonts = fonts;
        }

        /**
         * Package-level factory that forwards to the deprecated public constructor.
         */
        static FontResult create(int statusCode, FontFileInfo[] fonts) {
            return new FontResult(statusCode, fonts);
        }

        public FontFileInfo[] getFonts() {
            return fonts;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    public static class FontFileInfo {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;

        @Deprecated
        public FontFileInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            // Only the uri passes through Checks.requireNonNull; the other four values are stored
            // with no range check.
            this.uri = Checks.requireNonNull(uri);
            this.ttcIndex  = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        static FontFileInfo create(Uri uri, int ttcIndex, int weight, boolean italic,
                int resultCode) {
            return new FontFileInfo(uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }

    public static class FontCallback {
        public void onSuccess(Typeface typeface) { throw null; }

        public void onFailed(int reason) { throw null; }
    }
}
