package com.ixvovo.ucomm.sns.services;

import org.scribe.model.Token;

/**
 * Share Site Login listener, receiving login result
 *
 */
public interface LoginListener {
    /**
     * API call failed
     * @param message
     */
    void onFail(String message);
    /**
     * share site login cancel
     */
    void onCancel();

    /**
     * share site login success
     */
    void onSuccess(Token acessToken);

}
