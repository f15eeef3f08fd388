/*
 * Unchecked exception whose message is the given name string.
 */
package com.ixvovo.ucomm.sns.services;

public class ServiceRegisterException extends RuntimeException {
    public ServiceRegisterException(String name) {
        super(name);
    }
}
