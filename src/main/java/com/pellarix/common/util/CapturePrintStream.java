package com.pellarix.common.util;

import java.io.PrintStream;

/**
 * Capture all of the data to a buffer within the object. Acts as a normal PrintStream
 * if capturing is disabled. Useful for injecting into
 * stream during operation to capture output and then grab the entire output to the stream.
 */
public class CapturePrintStream extends PrintStream
{
    /** new-line is a single character ('\n') */
    private static final char NEW_LINE = '\n';

    private final PrintStream mDefaultStream;

    private final StringBuffer mBuffer;

    private boolean mEnabled;

    /** If this PrintStream is substituted with System.out/err then if echo is set to true all writes will also continue to these streams*/
    private boolean mEcho;

    /** Constructor */
    public CapturePrintStream(PrintStream aCaptureStream)
    {
        super(aCaptureStream);

        mDefaultStream = aCaptureStream;
        mBuffer = new StringBuffer();
    }
    
    public void captureErrBufferEnabled(boolean aCaptureStreamOnInput)
    {
        mEnabled = aCaptureStreamOnInput;
        mEcho = true;
        System.setErr(mEnabled ? this : mDefaultStream);
    }

    /** Set the enabled state of the capture facility */
    public void captureOutBufferEnabled(boolean aCaptureStreamOnInput)
    {
        mEnabled = aCaptureStreamOnInput;
        mEcho = true;
        System.setOut(mEnabled ? this : mDefaultStream);
    }

    /** Set the enabled state of the capture facility */
    public void captureOutBufferEnabledNoEcho(boolean aCaptureStreamOnInput)
    {
        captureOutBufferEnabled(aCaptureStreamOnInput);
        mEcho = !aCaptureStreamOnInput;
    }

    /** Set the enabled state of the capture facility */
    public void captureErrBufferEnabledNoEcho(boolean aCaptureStreamOnInput)
    {
        captureErrBufferEnabled(aCaptureStreamOnInput);
        mEcho = !aCaptureStreamOnInput;
    }

    /** Delete the buffer contents */
    public void clear()
    {
        mBuffer.delete(0, mBuffer.length());
    }

    /** Return the captured buffer and clear the contents */
    public String getBufferContents()
    {
        return getBufferContents(true);
    }

    /** Return a string from the captured buffer and optionally clear the buffer */
    public String getBufferContents(boolean aClearBuffer)
    {
        String contents = mBuffer.toString();

        if (aClearBuffer)
        {
            clear();
        }

        return contents;
    }

    public void flush()
    {
        if (mEcho) { mDefaultStream.flush(); }
    }



    public void print(boolean b)
    {
        if (mEcho) { mDefaultStream.print(b); }

        if (mEnabled) { mBuffer.append(b); }
    }

    public void print(char c)
    {
        if (mEcho) { mDefaultStream.print(c); }

        if (mEnabled) { mBuffer.append(c); }
    }

    public void print(char[] s)
    {
        if (mEcho) { mDefaultStream.print(s); }

        if (mEnabled) { mBuffer.append(s); }
    }

    public void print(double d)
    {
        if (mEcho) { mDefaultStream.print(d); }

        if (mEnabled) { mBuffer.append(d); }
    }

    public void print(float f)
    {
        if (mEcho) { mDefaultStream.print(f); }

        if (mEnabled) { mBuffer.append(f); }
    }

    public void print(int i)
    {
        if (mEcho) { mDefaultStream.print(i); }

        if (mEnabled) { mBuffer.append(i); }
    }

    public void print(long l)
    {
        if (mEcho) { mDefaultStream.print(l); }

        if (mEnabled) { mBuffer.append(l); }
    }

    public void print(Object obj)
    {
        if (mEcho) { mDefaultStream.print(obj); }

        if (mEnabled) { mBuffer.append(obj); }
    }

    public void print(String s)
    {
        if (mEcho) { mDefaultStream.print(s); }

        if (mEnabled) { mBuffer.append(s); }
    }

    public void println()
    {
        if (mEcho) { mDefaultStream.println(); }

        if (mEnabled) { mBuffer.append(NEW_LINE); }
    }

    public void println(boolean aBool)
    {
        if (mEcho) { mDefaultStream.println(aBool); }

        if (mEnabled)
        {
            mBuffer.append(aBool);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(char aChar)
    {
        if (mEcho) { mDefaultStream.println(aChar); }

        if (mEnabled)
        {
            mBuffer.append(aChar);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(char[] aCharArray)
    {
        if (mEcho) { mDefaultStream.println(aCharArray); }

        if (mEnabled)
        {
            mBuffer.append(aCharArray);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(double dbl)
    {
        if (mEcho) { mDefaultStream.println(dbl); }

        if (mEnabled)
        {
            mBuffer.append(dbl);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(float aFloat)
    {
        if (mEcho) { mDefaultStream.println(aFloat); }

        if (mEnabled)
        {
            mBuffer.append(aFloat);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(int aInt)
    {
        if (mEcho) { mDefaultStream.println(aInt); }

        if (mEnabled)
        {
            mBuffer.append(aInt);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(long aLong)
    {
        if (mEcho) { mDefaultStream.println(aLong); }

        if (mEnabled)
        {
            mBuffer.append(aLong);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(Object aObject)
    {
        if (mEcho) { mDefaultStream.println(aObject); }

        if (mEnabled)
        {
            mBuffer.append(aObject);
            mBuffer.append(NEW_LINE);
        }
    }

    public void println(String aString)
    {
        if (mEcho) { mDefaultStream.println(aString); }

        if (mEnabled)
        {
            mBuffer.append(aString);
            mBuffer.append(NEW_LINE);
        }
    }

}
