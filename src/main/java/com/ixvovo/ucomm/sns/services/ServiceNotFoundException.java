/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.ixvovo.ucomm.sns.services;

public class ServiceNotFoundException extends RuntimeException  {
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
