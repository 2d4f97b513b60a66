/*
 * Tests CapturePrintStream, which can install itself as System.out or System.err, keep what is
 * printed in a buffer and optionally echo it to the stream given to its constructor. Each test
 * echoes into an in-memory console. restoreStreams() puts the real streams back because capturing
 * replaces them for the whole JVM.
 */
package com.pellarix.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CapturePrintStreamTest
{
    private final PrintStream mOut = System.out;
    private final PrintStream mErr = System.err;
    private final ByteArrayOutputStream mConsole = new ByteArrayOutputStream();

    @AfterEach
    void restoreStreams()
    {
        System.setOut(mOut);
        System.setErr(mErr);
    }

    @Test
    void capturesOutWithEchoAndHandsBackOnce()
    {
        CapturePrintStream capture = new CapturePrintStream(new PrintStream(mConsole, true));
        capture.captureOutBufferEnabled(true);
        System.out.println("one");
        System.out.print(2);
        // The buffer ends lines with "\n" whatever the platform separator, while the echoed
        // console copy uses the platform separator. getBufferContents() empties the buffer, so a
        // second call returns "".
        assertEquals("one\n2", capture.getBufferContents());
        assertEquals("", capture.getBufferContents());
        assertEquals("one" + System.lineSeparator() + "2", mConsole.toString());

        // Once capture is off, printed text is no longer buffered.
        capture.captureOutBufferEnabled(false);
        System.out.println("after");
        assertEquals("", capture.getBufferContents());
    }

    @Test
    void capturesErrWithoutEcho()
    {
        CapturePrintStream capture = new CapturePrintStream(new PrintStream(mConsole, true));
        // The no-echo variant installs itself as System.err and writes nothing to the console
        // stream.
        capture.captureErrBufferEnabledNoEcho(true);
        assertSame(capture, System.err);
        System.err.println('x');
        // getBufferContents(false) reads without clearing, so the next call still sees the same
        // text.
        assertEquals("x\n", capture.getBufferContents(false));
        assertEquals("x\n", capture.getBufferContents());
        assertEquals("", mConsole.toString());

        capture.captureErrBufferEnabledNoEcho(false);
        assertNotSame(capture, System.err);
        // With capture off, printing to the object directly still echoes to the console stream.
        capture.println("echoed");
        assertEquals("echoed" + System.lineSeparator(), mConsole.toString());
    }

    @Test
    void flushKeepsTheCaptureAndLongsAreCaptured()
    {
        CapturePrintStream capture = new CapturePrintStream(new PrintStream(mConsole, true));
        capture.captureOutBufferEnabledNoEcho(true);
        System.out.print("kept ");
        // Flushing keeps the buffer intact, and long values are captured as their decimal digits,
        // giving 12345678901 then 7 then a line end.
        System.out.flush();
        System.out.print(12345678901L);
        System.out.println(7L);
        assertEquals("kept 123456789017\n", capture.getBufferContents());
        assertEquals("", mConsole.toString());
    }
}
