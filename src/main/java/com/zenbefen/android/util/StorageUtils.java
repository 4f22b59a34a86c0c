package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's folder for downloaded files: on external storage when there is one, else internal. */
    public static String getPath(Context context) {
        // getExternalFilesDir gives null when external storage is not available, and then the
        // internal folder is used.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
