package com.ixvovo.ucomm.sns.services;

/**
 * Sharesite logout listener, receiving logout result
 *
 */
public interface LogoutListener {
    /**
     * logout failed
     */
    void onFail();
    /**
     * logout success
     */
    void onSuccess();
}
