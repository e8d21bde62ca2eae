package com.garbelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the stand-in server for a test class and points the app at it through the garbelix.server setting. */
public abstract class StubServerTest {

    protected static StubServer server;

    static {
        // On a phone the VM reports itself as Dalvik; Retrofit and OkHttp read this to know they run on Android,
        // and only then hand their replies to the main looper, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("garbelix.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("garbelix.server");
    }

    /** Runs the steps while the server lacks the table, so that its requests on it fail, then puts it back. */
    public static void withoutTable(String table, Runnable steps) {
        List<Map<String, String>> rows = server.tables.remove(table);
        try {
            steps.run();
        } finally {
            server.tables.put(table, rows);
        }
    }

    /** Runs the main looper until the server's replies have arrived and nothing more is posted. */
    public static void settle() {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10000; quiet < 25 && System.currentTimeMillis() < end; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
