/*
 * Stand-in for com.facebook.Session (Facebook SDK 3.x), which can't be had here: the SDK and its
 * login service are retired. Written from the app's calls only. There is no login dialog: the
 * LoginButton stand-in opens a session at once with a token made on the device.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One login. The active session is process-wide and stays set after it closes, so
 * getActiveSession() is non-null once any session has existed.
 */
public class Session {

    /**
     * Told of every state change of the active session, on the main thread.
     */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    /** Callbacks registered through UiLifecycleHelper; they follow whichever session is active. */
    private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    private List<String> readPermissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    static void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    static void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The real SDK finishes its login activity here. The stand-in opens without one, so no result
     * belongs to it.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Opens with a fresh token for the given read permissions and tells the callbacks. */
    public void open(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
        accessToken = UUID.randomUUID().toString().replace("-", "");
        changeState(SessionState.OPENED);
    }

    /** Drops the token and tells the callbacks. */
    public void close() {
        accessToken = null;
        changeState(SessionState.CLOSED);
    }

    private void changeState(SessionState newState) {
        state = newState;
        final SessionState reported = newState;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, reported, null);
                }
            }
        });
    }

    static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
