/*
 * Stand-in for android.net.http.AndroidHttpClient, which is no longer part of the Android
 * platform (absent from android-all 35). Only getUngzippedContent, the one member the app calls,
 * is provided.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * Returns the entity's content, decompressed when its Content-Encoding says gzip.
     *
     * @return the content stream, or null when the entity has none
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null) {
            return null;
        }
        Header header = entity.getContentEncoding();
        if (header == null || header.getValue() == null) {
            return responseStream;
        }
        if (header.getValue().toLowerCase(java.util.Locale.ROOT).contains("gzip")) {
            return new GZIPInputStream(responseStream);
        }
        return responseStream;
    }
}
