/*
 * Stand-in for com.facebook.widget.LoginButton (Facebook SDK 3.x), which can't be had here: the SDK
 * and its login service are retired. Written from the app's calls only.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A click logs in: it opens a new active session with a token, and the registered StatusCallbacks
 * hear of it. A click while the active session is open logs out: the session closes and the
 * callbacks hear that instead.
 */
public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    session.close();
                } else {
                    Session opened = new Session();
                    Session.setActiveSession(opened);
                    opened.open(readPermissions);
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }
}
