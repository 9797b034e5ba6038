/*
 * The version comparison the upgrade check rests on: part by part as numbers, missing parts 0.
 */
package com.quadario.chatlive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void comparesPartByPartAsNumbers() {
        assertTrue(VersionUtils.compare("1.10", "1.9") > 0);
        assertTrue(VersionUtils.compare("1.0", "1.0.1") < 0);
        assertEquals(0, VersionUtils.compare("1.0", "1.0.0"));
        assertTrue(VersionUtils.compare("2.0-beta", "1.9.9") > 0);
    }
}
