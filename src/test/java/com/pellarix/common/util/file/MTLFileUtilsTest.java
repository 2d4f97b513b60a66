/*
 * Checks that MTLFileUtils splits a file's name at its last dot.
 */
package com.pellarix.common.util.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

class MTLFileUtilsTest {

    @Test
    void splitsAtTheLastDot() {
        // "a.b.txt" gives base "a.b" and extension "txt"; a name without a dot is all base with a
        // null extension; a leading dot, as in .bashrc, gives an empty base and the extension
        // "bashrc".
        assertEquals("a.b", MTLFileUtils.getFileName(new File("/home/a.b.txt")));
        assertEquals("txt", MTLFileUtils.getFileExtension(new File("/home/a.b.txt")));
        assertEquals("noext", MTLFileUtils.getFileName(new File("noext")));
        assertNull(MTLFileUtils.getFileExtension(new File("noext")));
        assertEquals("", MTLFileUtils.getFileName(new File(".bashrc")));
        assertEquals("bashrc", MTLFileUtils.getFileExtension(new File(".bashrc")));
    }
}
