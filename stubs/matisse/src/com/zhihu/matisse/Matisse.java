// Stand-in for Matisse 0.5 (com.zhihu.matisse, not served by any registry): from(activity).choose(...)
// builds a request that opens ui.MatisseActivity, a plain list of the device's images; the chosen
// content Uris come back to onActivityResult and are read with obtainResult.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Result Intent extra holding the chosen Uris (an ArrayList of Uri). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The Uris chosen in the picker, in the order they were listed. */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null
                : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<Uri>() : uris;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity;
    }
}
