package com.ixvovo.ucomm.sns.integration;

/**
 *  mark sns_share build on or off
 */

public class Build {
    /**
     * Compile-time constant inlined by javac; recompile dependent classes after changing it.
     */
    public static final boolean SNS_SHARE_ON = true;
}
