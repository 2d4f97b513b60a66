/*
 * Reads lines and returns each one decrypted by a Crypt built from the two keys, passing null
 * through at end of stream.
 */
package com.pellarix.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reader that decrypts each line read
 */
public class FormattedReader extends BufferedReader
{
    Crypt mFormatter;

    public FormattedReader(Reader aReader, byte[] aKey, byte[] aKey2)
    {
        super(aReader);
        // One Crypt serves every line, so lines must be read in the order they were written, using
        // the same keys.
        mFormatter = new Crypt(aKey, aKey2);
    }

    public String readLine() throws IOException
    {
        String theLine = super.readLine();

        if (theLine != null)
        {
            theLine = mFormatter.decryptString(theLine);
        }

        return theLine;
    }
}
