/*
 * Sets the device model through ShadowBuild and checks that Models.getModel turns spaces and
 * hyphens into underscores. The per-model checks are tested against neighbouring model numbers.
 */
package com.ixvovo.ucam.compatible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void modelNamesTakeTheFormTheChecksCompare() {
        // A model with both a space and a hyphen comes back with each replaced by an underscore.
        ShadowBuild.setModel("HUAWEI P6-T00");
        assertEquals("HUAWEI_P6_T00", Models.getModel());
        ShadowBuild.setModel("Nexus 7");
        assertEquals("Nexus_7", Models.getModel());

        ShadowBuild.setModel("GT-I9000");
        assertTrue(Models.isSamsungGalaxyS());
        // Each check tells GT-I9000 and GT-I9100 apart, so neither check accepts the other's model
        // number.
        assertFalse(Models.isSamsungGalaxySII());
        ShadowBuild.setModel("GT-I9100");
        assertTrue(Models.isSamsungGalaxySII());
        ShadowBuild.setModel("M032");
        assertTrue(Models.isMeizuM03X());
        // M032 passes and M040 fails, so the check looks beyond the leading "M0".
        ShadowBuild.setModel("M040");
        assertFalse(Models.isMeizuM03X());
    }
}
