/*
 * Tests VersionUtils parsing, formatting and the ordering of versions built by VersionFactory.
 * Parsed results are compared with versions built directly, so the cases also pin the defaults. A
 * version given with two numbers has patch 0 and type FINAL. A bad string raises
 * VersionFormatException. The demo main method is run with System.out redirected so that its
 * printed lines can be checked.
 */
package com.pellarix.common.versioning;

import static org.junit.jupiter.api.Assertions.*;

import com.pellarix.common.versioning.VersionUtils.VersionFormatException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class VersionUtilsTest {

    @Test
    void mainPrintsEachSampleParsed() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is restored in finally so a failing main does not leave later tests printing
        // into the buffer.
        System.setOut(new PrintStream(bytes, true));
        try {
            VersionUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line separator, so the count holds on every platform.
        String[] lines = bytes.toString().split("\\R");
        assertEquals(7, lines.length);
        // Only the second and sixth lines are checked; both show toString, where a missing patch
        // prints as 0 and DEV reads as DEVELOPMENT.
        assertEquals("1.3.4 BETA parsed as {[SimpleVersion] Major:1 Minor:3 Patch:4 Type:BETA}", lines[1]);
        assertEquals("0.1 DEV parsed as {[SimpleVersion] Major:0 Minor:1 Patch:0 Type:DEVELOPMENT}", lines[5]);
    }

    @Test
    void parsesEachForm() throws Exception {
        assertEquals(VersionFactory.createVersion(4, 0), VersionUtils.parseVersion("4"));
        assertEquals(VersionFactory.createVersion(1, 3), VersionUtils.parseVersion("1.3"));
        // Spaces around the string are trimmed before parsing.
        assertEquals(VersionFactory.createVersion(1, 3, 4, Version.Type.BETA), VersionUtils.parseVersion(" 1.3.4 BETA "));
        assertEquals(VersionFactory.createVersion(1, 3, 2, Version.Type.ALPHA), VersionUtils.parseVersion("1.3.2.1 ALPHA"));
        // A letter right after the numbers, with no space, sets the type.
        assertEquals(VersionFactory.createVersion(1, 3, Version.Type.ALPHA), VersionUtils.parseVersion("1.3a"));
        assertEquals(Version.Type.FINAL, VersionUtils.parseVersionType(""));
        // parseVersionType accepts "Dev" here, while parseVersion refuses "1.3 bEta".
        assertEquals(Version.Type.DEVELOPMENT, VersionUtils.parseVersionType("Dev"));
    }

    @Test
    void badStringsAndTypesAreRefused() {
        assertThrows(VersionFormatException.class, () -> VersionUtils.parseVersion("1.3 bEta"));
        assertThrows(VersionFormatException.class, () -> VersionUtils.parseVersion("v1.3"));
        assertThrows(VersionFormatException.class, () -> VersionUtils.parseVersion("1..3"));
        assertThrows(VersionFormatException.class, () -> VersionUtils.parseVersionType("gamma"));
    }

    @Test
    void versionStringFollowsTheFlagsAndStyles() {
        Version v = VersionFactory.createVersion(1, 3, 4, Version.Type.BETA);
        // The flags select major, minor, patch and type, in that order.
        assertEquals("1.3.4 BETA", VersionUtils.getVersionString(v, true, true, true, true));
        assertEquals("1.3 BETA", VersionUtils.getVersionString(v, true, true, false, true));
        assertEquals("1 BETA", VersionUtils.getVersionString(v, true, false, false, true));
        // Skipping minor still prints patch right after major, so 1.3.4 shows as "1.4".
        assertEquals("1.4", VersionUtils.getVersionString(v, true, false, true, false));
        assertEquals("BETA", VersionUtils.getVersionString(v, false, false, false, true));
        assertEquals("1.3.4", VersionUtils.getVersionString(v, BuildVersionStyle.WITH_PATCH));
        assertEquals("1.3.4", BuildVersionStyle.getBuildString(v));
        // With a patch of 0 the build string stops at the minor number.
        assertEquals("2.1", BuildVersionStyle.getBuildString(VersionFactory.createVersion(2, 1)));
    }

    @Test
    void versionsOrderByNumbersThenType() {
        Version beta = VersionFactory.createVersion(1, 2, 0, Version.Type.BETA);
        Version last = VersionFactory.createVersion(1, 2, 0, Version.Type.FINAL);
        Version older = VersionFactory.createVersion(1, 1, 9, Version.Type.FINAL);
        Version dev = VersionFactory.createVersion(1, 2, 0, Version.Type.DEVELOPMENT);
        Version major = VersionFactory.createVersion(2, 0, 0, Version.Type.DEVELOPMENT);
        List<Version> versions = new ArrayList<Version>(Arrays.asList(major, last, beta, older, dev));
        Collections.sort(versions);
        // Numbers decide first and type only breaks ties, DEVELOPMENT before BETA before FINAL, so
        // 2.0.0 DEVELOPMENT still sorts after 1.2.0 FINAL.
        assertEquals(Arrays.asList(older, dev, beta, last, major), versions);
        // A zero result confirms that the two-argument form means 1.2.0 FINAL.
        assertEquals(0, last.compareTo(VersionFactory.createVersion(1, 2)));
    }
}
