/*
 * Launches the app's launcher activity inside Robolectric with native graphics, lets it settle,
 * saves the whole window as a PNG, and prints every visible non-empty text. The test finds the
 * activity through the package manager and drives it through setup. It then draws the decor view
 * into a bitmap and walks the view tree with printTexts.
 */
package com.talrorio.talrorio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorio.talrorio.support.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.talrorio.talrorio.support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command: runs the manifest's launcher activity under Robolectric against the backend
 * stand-in, writes target/screen.png and prints the texts on the screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Backend.server().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Takes the first match; if the manifest has no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, launcher.setClassName(launcher.getPackage(), name)).setup();
        Activity activity = controller.get();
        Backend.waitFor(() -> true);
        // 50 rounds of waitFor, each followed by a 40 ms sleep, give background work at least 2000
        // ms of sleep before the capture.
        for (int i = 0; i < 50; i++) {
            Backend.waitFor(() -> true);
            Thread.sleep(40);
        }
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value is ignored because PNG is lossless; if the target directory is
            // missing, the stream constructor throws FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + name + " written to target/screen.png; texts on it:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews, so typed text and button labels are printed too; the
        // walk is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
