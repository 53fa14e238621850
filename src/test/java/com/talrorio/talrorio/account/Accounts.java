package com.talrorio.talrorio.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.main.MainActivity;
import com.talrorio.talrorio.support.Backend;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: screens as the app joins them, and the backend's own record. */
final class Accounts {
    private Accounts() {
    }

    /** The launcher with its 我的 tab chosen. */
    static MainActivity profileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_five).performClick();
        return main;
    }

    static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("tab_" + index);
    }

    /**
     * Builds the screen of this type that was started (waiting for it), with the Intent it was started with.
     * Other starts (permission requests, the WeChat app) are passed over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        Backend.waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user as the backend keeps it (/user/queryAllByPhone). */
    static JsonObject user(String phone) {
        JsonElement data = Backend.post("user/queryAllByPhone", "phone=" + phone).get("data");
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }
}
