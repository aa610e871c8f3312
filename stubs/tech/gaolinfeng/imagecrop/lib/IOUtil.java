// Stand-in for the imagecrop library's IOUtil (tech.gaolinfeng.imagecrop, served by no registry).
package tech.gaolinfeng.imagecrop.lib;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
