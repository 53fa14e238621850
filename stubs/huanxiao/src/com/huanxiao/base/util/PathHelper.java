// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.util;

import android.content.Context;
import android.os.Environment;

import com.huanxiao.util.CtxHelper;

import java.io.File;

/**
 * Directories of the app's own files.
 */
public class PathHelper {

    /**
     * Directory for the app's pictures (photos taken, cropped avatars), created if missing; ends with "/".
     * It is the app's external pictures directory (a camera app can write there through a file Uri), or the
     * internal files directory when there is no external storage.
     */
    public static String getLocalProductImagePath() {
        Context context = CtxHelper.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
