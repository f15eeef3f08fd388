/*
 * Checks ServiceProvider's registry of ShareService instances by name, and how a service keeps its
 * session through loadSession and saveSession.
 */
package com.ixvovo.ucomm.sns.services;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.scribe.model.Token;

/** The share services by name, and the sessions they keep. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {

    @Test(expected = ServiceRegisterException.class)
    public void aNameIsRegisteredOnlyOnce() {
        ServiceProvider provider = ServiceProvider.getProvider();
        // twitter is already registered, so registering the same service again throws
        // ServiceRegisterException.
        provider.register(provider.getService("twitter"));
    }

    @Test(expected = ServiceNotFoundException.class)
    public void anUnknownNameIsNotFound() {
        // A name with no service throws ServiceNotFoundException rather than returning null.
        ServiceProvider.getProvider().getService("nowhere");
    }

    private ShareService site() {
        // An anonymous ShareService named site whose login does nothing, since only the session
        // handling is under test.
        return new ShareService("site") {
            @Override
            public void login(Context context, LoginListener listener) {
            }
        };
    }

    @Test
    public void theSessionIsKeptAcrossLoadAndSave() {
        Context context = RuntimeEnvironment.getApplication();
        ShareService site = site();
        site.loadSession(context);
        // Loading with nothing saved leaves the service unauthorized.
        assertFalse(site.isAuthorized());
        // Sets mToken directly instead of going through login.
        site.mToken = new Token("token", "secret");
        site.saveSession(context);

        ShareService again = site();
        // A new instance with the same name reads the session the first one saved, both token and
        // secret.
        again.loadSession(context);
        assertTrue(again.isAuthorized());
        assertEquals("token", again.mToken.getToken());
        assertEquals("secret", again.mToken.getSecret());
    }
}
