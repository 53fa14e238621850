/*
 * Drives the life-service entry form end to end under Robolectric. One test opens the service map
 * from home, taps its add button, feeds two generated photos through a simulated album result,
 * fills the description and confirms the upload dialog, then reads the entry back from the backend
 * and from a reopened map. The other test opens the form directly and checks its guards: no photo,
 * a denied storage permission, and a blank description. Both rely on setUp fixing the location
 * through the amap.location system property and granting storage before pickPhoto is used.
 */
package com.talrorio.talrorio.life;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.acsc.map.LifeActivity;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.life.activity.LifeAddActivity;
import com.talrorio.talrorio.module.life.activity.LifeAddSuccessActivity;
import com.talrorio.talrorio.support.AppTestRunner;
import com.talrorio.talrorio.support.Backend;
import com.talrorio.talrorio.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new life-service entry with a photo, from the service map's ＋, and the form's own checks. */
@RunWith(AppTestRunner.class)
public class LifeAddTest {

    @Before
    public void setUp() {
        Backend.resetApp();
        // The property acts as the device fix: the first test expects the stored address to equal
        // its last field and queries the backend with its first two as latitude and longitude.
        System.setProperty("amap.location", "39.9055,116.3976,50,北京市,北京市东城区天安门广场");
        // Granted up front so pickPhoto's tap on the category box goes straight to the album
        // picker; the second test revokes it to reach the rationale path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void newEntryIsUploadedAndShowsOnTheMap() throws IOException {
        Session.logInNewUser();
        // openMap idles the main looper for three seconds, so the map has its fix before ＋ is
        // tapped.
        LifeActivity map = openMap();
        map.findViewById(R.id.tv_add).performClick();
        // The Intent the map started is built into the real form, so it carries whatever the map
        // put on it, as the second test builds by hand with EXTRA_LAT, EXTRA_LON and
        // EXTRA_ADDRESS.
        LifeAddActivity add = Robolectric.buildActivity(LifeAddActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        Spinner categories = (Spinner) add.findViewById(R.id.sp_category);
        // Waits until the backend's categories fill the spinner (three in the seed) before the
        // form is used.
        Backend.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        // Two photos, so the stored imageUrl must hold two keys.
        pickPhoto(add, photo("camp.png"), photo("lake.png"));
        ((EditText) add.findViewById(R.id.et_desc)).setText("湖边的小营地，可搭帐篷");
        // With a photo and a description the form asks for confirmation instead of a toast; the
        // positive button starts the upload.
        add.findViewById(R.id.btn_upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The form finishes itself after a successful upload and starts the success screen.
        Backend.waitFor(() -> add.isFinishing());
        assertEquals(LifeAddSuccessActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // Looks in the default camp category around the fix; index 0 must be the new entry, since
        // LifeMapTest finds no camp entries this close to the fix.
        JsonObject entry = Backend.post("life/queryAllLifeByParams", "categoryId=lc_camp&latitude=39.9055"
                + "&longitude=116.3976&distance=0.1").get("data").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("湖边的小营地，可搭帐篷", entry.get("name").getAsString());
        assertEquals("北京市东城区天安门广场", entry.get("address").getAsString());
        // The entry belongs to the user Session.logInNewUser stored.
        assertEquals(SPUtils.getStringData("userId"), entry.get("userId").getAsString());
        // Both Qiniu keys, joined with the "," every reader splits on.
        String keys = entry.get("imageUrl").getAsString();
        // keys is the failure message, so a mismatch prints the stored string; splitting on ','
        // gives two parts only when exactly one separator joins two keys.
        assertEquals(keys, 2, keys.split(",").length);
        // Bare keys, not paths or full URLs.
        assertFalse(keys, keys.contains("/"));

        // The map, opened again, shows it in its default category (营地) right at the fix.
        ListView list = (ListView) openMap().findViewById(R.id.lv_life);
        // The reopened map makes a fresh request; one row means the new entry is the only camp
        // entry in its span.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("湖边的小营地，可搭帐篷", LifeMapTest.text(list, 0, R.id.tv_name));
    }

    @Test
    public void formNeedsAPhotoAndADescription() throws IOException {
        // Built by hand with the extras the map would add, skipping login and the map.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeAddActivity.class)
                .putExtra("EXTRA_LAT", 39.9055).putExtra("EXTRA_LON", 116.3976).putExtra("EXTRA_ADDRESS", "x");
        LifeAddActivity add = Robolectric.buildActivity(LifeAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_desc)).setText("描述");
        // No photo yet, so the form refuses with a toast.
        add.findViewById(R.id.btn_upload).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // Storage denied once (a rationale is due): the album asks for it again instead of opening.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With a rationale due the form requests the permission rather than opening the picker;
        // Robolectric records the request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS.
        shadowOf(add.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        add.findViewById(R.id.category).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // Granted again so pickPhoto below reaches the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pickPhoto(add, photo("a.png"));
        ((EditText) add.findViewById(R.id.et_desc)).setText("  ");
        // Whitespace alone counts as no description.
        add.findViewById(R.id.btn_upload).performClick();
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog appeared, so no upload started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Takes the real route, home's service button to the map, and idles the main looper three
     * seconds so delayed work such as the location fix has run before the map is returned.
     */
    private static LifeActivity openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_service).performClick();
        LifeActivity map = Robolectric.buildActivity(LifeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return map;
    }

    /** Plays the album picker: the form's category box opens it, it answers with the chosen path. */
    private static void pickPhoto(LifeAddActivity add, String... paths) {
        // While storage is granted, the tap opens the album picker for result.
        add.findViewById(R.id.category).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(paths));
        // Answers the picker Intent as the album does: RESULT_OK with the chosen paths as a string
        // list extra named data.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
    }

    /**
     * Writes an 8×8 ARGB PNG to the cache directory so the returned path points at a real,
     * decodable image; a file with the same name is overwritten.
     */
    private static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
