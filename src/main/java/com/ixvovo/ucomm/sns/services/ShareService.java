/*
 * Base of each share site's service. Subclasses implement login and set mToken, and the base
 * stores and restores that token with its secret in one private preferences file, keyed by the
 * service name. loadSession must run before isAuthorized can reflect an earlier login.
 */
package com.ixvovo.ucomm.sns.services;

import android.content.Context;
import android.content.SharedPreferences;

import org.scribe.model.Token;

/**
 * A share site's service. Its session is the access token of its last login, kept in the
 * preferences under the service's name.
 */
public abstract class ShareService {

    /**
     * Package-private so ServiceProvider can key services by it; it also prefixes the preference
     * keys.
     */
    final String mName;
    /** The session, null until a login succeeds or loadSession finds one. */
    protected Token mToken;

    protected ShareService(String name) {
        mName = name;
    }

    /** Signs the user in on the share site; the listener hears how it ended. */
    public abstract void login(Context context, LoginListener listener);

    public boolean isAuthorized() {
        return mToken != null;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sns_session", Context.MODE_PRIVATE);
    }

    public void loadSession(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(mName + "_token", null);
        // For example, the name twitter reads twitter_token and twitter_secret. A missing secret
        // becomes empty text, and a missing token clears the session.
        mToken = token == null ? null : new Token(token, prefs.getString(mName + "_secret", ""));
    }

    /**
     * mToken must be set, or this throws. commit writes synchronously.
     */
    public void saveSession(Context context) {
        prefs(context).edit().putString(mName + "_token", mToken.getToken())
                .putString(mName + "_secret", mToken.getSecret()).commit();
    }
}
