/*
 * Checks that AppInfo.describe reads the app's id, name, package and version through a delegate.
 * The test registers none itself, so one must already be set when the application is created.
 */
package com.zenlara.sdk.platform.gad;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvovo.ucam.R;
import com.qq.e.comm.managers.status.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APPStatusDelegateTest {

    @Test
    public void theSdkReadsTheAppThroughTheDelegateRegisteredAtStart() {
        Context app = RuntimeEnvironment.getApplication();
        // The four parts are joined by '/' in the order id, name, real name and version. Here the
        // real name is the package and the version is 1.0.
        assertEquals("gdt-app-id-placeholder/" + app.getString(R.string.app_name) + "/com.ixvovo.ucam/1.0",
                AppInfo.describe(app));
    }
}
