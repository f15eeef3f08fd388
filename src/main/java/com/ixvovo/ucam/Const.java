/*
 * Camera ids used to pick the back or front camera when opening one.
 */
package com.ixvovo.ucam;

/** Camera ids as android.hardware.Camera numbers them. */
public class Const {
    public static final int CAMERA_BACK = 0;
    public static final int CAMERA_FRONT = 1;
}
