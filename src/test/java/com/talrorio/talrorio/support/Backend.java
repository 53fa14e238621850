package com.talrorio.talrorio.support;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend stand-in, waiting for replies on the main looper, resetting singletons. */
public final class Backend {
    private Backend() {
    }

    /** The backend stand-in that AppTestRunner started. */
    public static BackendServer server() {
        return SharedServer.server;
    }

    /**
     * A form POST to the backend stand-in (path without the leading "/"), as the app's requests make
     * it: fixtures and reading its state. Returns the reply's envelope, of a 4xx reply too.
     */
    public static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Forgets the app's singletons, the cached database helper, EventBus's subscribers and
     * ButterKnife's click debounce: Robolectric gives each test a new application and database, but
     * static fields outlive a test.
     */
    public static void resetApp() {
        clear("com.talrorio.talrorio.module.trace.controller.TraceManager", "instance");
        clear("com.talrorio.talrorio.module.trace.controller.UploadManger", "instance");
        clear("com.talrorio.talrorio.module.account.controller.UserAccount", "sInstance");
        clear("com.j256.ormlite.android.apptools.OpenHelperManager", "helper");
        clear("com.j256.ormlite.android.apptools.OpenHelperManager", "instanceCount");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    }

    private static void clear(String type, String field) {
        set(type, field, null);
    }

    private static void set(String type, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value == null && f.getType() == int.class ? (Object) 0 : value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps while the backend stand-in is down, then starts it again on its port, from the seed. */
    public static void offline(Runnable steps) {
        int port = server().port();
        server().stop();
        try {
            steps.run();
        } finally {
            SharedServer.server = BackendServer.start(port, Paths.get("stubs/server/seed.json"));
        }
    }

    /**
     * Runs the main looper at least once, then until the condition holds (replies arrive on io
     * threads and land on main).
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            shadowOf(Looper.getMainLooper()).idle();
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
