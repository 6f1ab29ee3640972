package com.iflytek.vbox.android.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * Hands the JD account of the login SDK session to the screens that need it. Each startLogin
 * answers the listeners added since the last one, once.
 */
public class JdLoginManager {

    public interface JdLoginListener {
        /** The session holds an account (pin) and its A2 credential. */
        void onCredentialReady(String account, String credential);

        /** No account has signed in: the user must log in. */
        void onLoginRequired();

        /** An account signed in but its credential is gone: the user must log in again. */
        void onLoginExpired();
    }

    private static JdLoginManager instance;

    private final List<JdLoginListener> listeners = new ArrayList<JdLoginListener>();

    public static synchronized JdLoginManager getInstance() {
        if (instance == null) {
            instance = new JdLoginManager();
        }
        return instance;
    }

    public void addListener(JdLoginListener listener) {
        synchronized (listeners) {
            // Duplicates are ignored, so each listener is answered only once per startLogin.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void startLogin() {
        List<JdLoginListener> waiting;
        synchronized (listeners) {
            // Copied and cleared under the lock, then answered outside it. A listener may add
            // itself again for the next startLogin without changing the list being walked.
            waiting = new ArrayList<JdLoginListener>(listeners);
            listeners.clear();
        }
        // Read once, so every waiting listener gets the same answer.
        WJLoginHelper helper = ClientInfoHelper.getLoginHelper();
        String pin = helper.getPin();
        String a2 = helper.getA2();
        for (JdLoginListener listener : waiting) {
            // A missing pin wins: with no pin, the result is onLoginRequired even if an A2 is
            // present.
            if (TextUtils.isEmpty(pin)) {
                listener.onLoginRequired();
            } else if (TextUtils.isEmpty(a2)) {
                listener.onLoginExpired();
            } else {
                listener.onCredentialReady(pin, a2);
            }
        }
    }
}
