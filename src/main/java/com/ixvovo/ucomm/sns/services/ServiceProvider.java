/*
 * A lazily built, process-wide registry of share services by name, seeded with the Twitter service
 * on first use.
 */
package com.ixvovo.ucomm.sns.services;

import java.util.HashMap;
import java.util.Map;

/** The share sites' services, by name. */
public class ServiceProvider {

    private static ServiceProvider sProvider;

    private final Map<String, ShareService> mServices = new HashMap<String, ShareService>();

    /**
     * synchronized, so two threads can't each build a provider.
     */
    public static synchronized ServiceProvider getProvider() {
        if (sProvider == null) {
            sProvider = new ServiceProvider();
            sProvider.register(new TwitterService());
        }
        return sProvider;
    }

    /** Each name is registered once. */
    public void register(ShareService service) {
        // A second service under an existing name throws ServiceRegisterException and leaves the
        // first in place.
        if (mServices.containsKey(service.mName)) {
            throw new ServiceRegisterException(service.mName);
        }
        mServices.put(service.mName, service);
    }

    public ShareService getService(String name) {
        ShareService service = mServices.get(name);
        // An unknown or null name throws ServiceNotFoundException instead of returning null.
        if (service == null) {
            throw new ServiceNotFoundException(name);
        }
        return service;
    }
}
