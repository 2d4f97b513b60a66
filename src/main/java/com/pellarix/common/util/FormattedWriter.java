package com.pellarix.common.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer that encrypts each line written with writeLine
 */
public class FormattedWriter extends BufferedWriter
{
    Crypt mFormatter;

    /**
     * Constructor
     */
    public FormattedWriter(Writer aWriter, byte[] aKey, byte[] aKey2)
    {
        super(aWriter);
        mFormatter = new Crypt(aKey, aKey2);
    }

    /**
     * Write a line to this file output
     */
    public void writeLine(String aLine) throws IOException
    {
        aLine = mFormatter.encryptString(aLine);

        super.write(aLine, 0, aLine.length());
        super.newLine();
    }
}
