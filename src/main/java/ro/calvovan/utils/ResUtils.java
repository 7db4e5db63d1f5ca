/*
 * Helpers that read bundled assets as text.
 */
package ro.calvovan.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResUtils {

    /**
     * Reads the whole assets file fileName as UTF-8 text.
     */
    public static String getAssetsStringFromFile(Context context, String fileName) throws IOException {
        InputStream inputStream = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // Decoding only after every byte is collected keeps multi-byte UTF-8 characters intact
            // when they are split across two 4096-byte reads.
            return outputStream.toString("UTF-8");
        } finally {
            // The close runs in finally, so the stream is released even when a read throws.
            inputStream.close();
        }
    }
}
