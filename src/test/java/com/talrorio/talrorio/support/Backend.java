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
     * Forgets the app's singletons and the cached database helper: Robolectric gives each test a new
     * application and database, but static fields outlive a test.
     */
    public static void resetApp() {
        clear("com.talrorio.talrorio.module.trace.controller.TraceManager", "instance");
        clear("com.talrorio.talrorio.module.trace.controller.UploadManger", "instance");
        clear("com.talrorio.talrorio.module.account.controller.UserAccount", "sInstance");
        clear("com.j256.ormlite.android.apptools.OpenHelperManager", "helper");
        clear("com.j256.ormlite.android.apptools.OpenHelperManager", "instanceCount");
    }

    private static void clear(String type, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on io threads, land on main). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
