package com.pellarix.common.env;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A signature uniquely identifying an object and giving a basic
 * description of it.
 *
 * A static AtomicLong counter, sSignatureCount, is used to assign a
 * unique long signature-ID number to each signature.
 */
public final class Signature implements MTLIdentifier
{
    /** Unique Signature ID */
    private long mSignatureIDNumber;

    private String mName;
    private String mDescription;

    /**
     * An ID Generator class that holds the next sig ID number count
     */
    private static AtomicLong sSignatureCount = new AtomicLong();

    /**
     * Constructor
     */
    private Signature(String aName, String aDescription, long aIDNumber)
    {
        mName = aName;
        mDescription = aDescription;
        mSignatureIDNumber = aIDNumber;
    }

    /**
     * Create a new signature object
     *
     * A static atomic signature-number counter increments the
     * signature ID for the object and this ID number is unique.
     *
     * @param aName The name of the signature
     * @param aDescription Longer description
     * @return The new signature
     */
    public static Signature createSignature(String aName, String aDescription)
    {
        //NB this returns the value before the increment
        long newID = sSignatureCount.getAndIncrement();

        return new Signature(aName, aDescription, newID);
    }

    /**
     * Return the name of the ID. Names need not be unique, so more than one
     * MTLIdentifier may have identical String names and descriptions. Do not
     * use this method for anything other than informational output and diagnosis.
     */
    public String getIDName()
    {
        return mName;
    }

    /**
     * Return the description of the ID. Descriptions need not be unique, so more
     * than one MTLIdentifier may have identical String names and descriptions. Do
     * not use this method for anything other than informational output and diagnosis.
     */
    public String getIDDescription()
    {
        return mDescription;
    }

    public boolean equals(Object aOther)
    {
        boolean equal = false;

        if (aOther != null && getClass() == aOther.getClass())
        {
            Signature other = (Signature)aOther;
            equal = this.mSignatureIDNumber == other.mSignatureIDNumber;
        }

        return equal;
    }

    public int hashCode()
    {
        return (int) (mSignatureIDNumber ^ (mSignatureIDNumber >>> 32));
    }

    public String toString()
    {
        return getClass().getSimpleName() + " IDNumber: " + mSignatureIDNumber + " Name: "
            + mName + " Description: " + mDescription;
    }
}
