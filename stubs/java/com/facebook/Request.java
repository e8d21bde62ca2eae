/*
 * Stand-in for com.facebook.Request (Facebook SDK 3.x), which can't be had here: the SDK and the
 * Graph API version it spoke are retired. Written from the app's calls only.
 */
package com.facebook;

import android.os.AsyncTask;

import com.facebook.model.GraphUser;
import com.garbelix.helpers.FacebookHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Graph requests made for the app. Only the "me" request is used.
 */
public class Request {

    /**
     * Gets the user of a "me" request on the main thread; user is null when the request failed.
     */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request() {
    }

    /**
     * Reads the session's user (name, username) from the Graph node "me" in the background (an AsyncTask, as the
     * SDK's RequestAsyncTask) and hands it to the callback on the main thread. The address is FacebookHelper's Graph
     * base with the token the app copied there from the session (FbMainActivity sets it just before each call).
     */
    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        final String address = FacebookHelper.getAlbumCover("me");
        new AsyncTask<Void, Void, GraphUser>() {
            private int status = -1;

            @Override
            protected GraphUser doInBackground(Void... params) {
                GraphUser user = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestProperty("Accept", "application/json");
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                        in.close();
                        user = new JsonGraphUser(new JSONObject(body.toString("UTF-8")));
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return user;
            }

            @Override
            protected void onPostExecute(GraphUser user) {
                callback.onCompleted(user, new Response(status));
            }
        }.execute();
    }

    /** A GraphUser read from the Graph JSON. Without a username the node stays reachable as "me". */
    private static final class JsonGraphUser implements GraphUser {
        private final String name;
        private final String username;

        JsonGraphUser(JSONObject json) {
            name = json.optString("name", "");
            username = json.optString("username", "me");
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getUsername() {
            return username;
        }
    }
}
