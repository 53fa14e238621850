// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.view.album.ucrop;

import android.graphics.Bitmap;

/**
 * Crop settings handed to the picker (PickConfig.Builder.setUropOptions). The stand-in picker returns the
 * chosen files as they are (no cropping), so the settings are accepted and not acted on.
 */
public class UCrop {

    public static class Options {

        public void setCompressionFormat(Bitmap.CompressFormat format) {
        }

        public void setCompressionQuality(int quality) {
        }
    }
}
