package util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the saved pictures, shared by the home screen, the album and the full-screen pager.
 */
public class PhotoList {
    public static List<String> photos = new ArrayList<>();

    public Context context;

    public PhotoList(Context context) {
        this.context = context;
    }

    /**
     * Adds the path of every image file in the folder; a missing folder adds nothing.
     */
    public static void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                photos.add(file.getAbsolutePath());
            }
        }
    }
}
