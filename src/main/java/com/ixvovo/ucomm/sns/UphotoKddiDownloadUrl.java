/*
 * Holds two public download URL constants for the package.
 */
package com.ixvovo.ucomm.sns;

public class UphotoKddiDownloadUrl {
    public static final String TOLOT_DOWNLOAD_URL = "";
    public static final String SHI_DOWNLOAD_URL = "";

}
