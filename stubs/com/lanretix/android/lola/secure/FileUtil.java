// Stand-in for the LOLa SDK's file helper, which the repo lacks: deletes a file or a directory tree.
package com.lanretix.android.lola.secure;

import java.io.File;

final class FileUtil {
    private FileUtil() {
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
