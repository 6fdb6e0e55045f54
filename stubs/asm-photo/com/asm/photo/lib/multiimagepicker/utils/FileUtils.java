// Stand-in for the image picker's file helpers.
package com.asm.photo.lib.multiimagepicker.utils;

import android.net.Uri;

import java.io.File;

public class FileUtils {

    /** The file:// uri of a local path. */
    public static Uri getLocalFileUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
