// Stand-in for Twitter's sign-in (a share site's login, a sign-in service, is not rebuilt): a login
// waits, as for a user who has not yet signed in, until a test's own call ends it with
// completeLogin or failLogin.
package com.ixvovo.ucomm.sns.services;

import android.content.Context;

import org.scribe.model.Token;

public class TwitterService extends ShareService {

    private LoginListener mListener;

    public TwitterService() {
        super("twitter");
    }

    @Override
    public void login(Context context, LoginListener listener) {
        mListener = listener;
    }

    /** For tests only: the user signs in and token becomes the session. */
    public void completeLogin(Token token) {
        mToken = token;
        mListener.onSuccess(token);
    }

    /** For tests only: the site refuses the login. */
    public void failLogin(String message) {
        mListener.onFail(message);
    }
}
