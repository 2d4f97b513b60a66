/*
 * Checks that DebugUtils sends error lines to standard error and every other line to standard
 * output, by swapping both streams for in-memory buffers.
 */
package com.dranora.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class DebugUtilsTest {

    @Test
    void errorsGoToStandardErrorAndTheRestToStandardOutput() {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            DebugUtils.println("plain");
            DebugUtils.println("note", false);
            DebugUtils.println("warning", true);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // println ends each line with the platform separator, so the expected text is built with
        // it rather than "\n".
        String nl = System.lineSeparator();
        assertEquals("plain" + nl + "note" + nl, outBytes.toString());
        assertEquals("warning" + nl, errBytes.toString());
    }
}
