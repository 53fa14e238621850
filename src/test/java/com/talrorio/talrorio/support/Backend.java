package com.talrorio.talrorio.support;

import android.os.Looper;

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
