/*
 * Lists the states an activity or a transmission can be in, and each state carries a fixed
 * human-readable description.
 */
package com.pellarix.common.env;

public enum MTLStatus
{
    ACTIVE ("Active/started/running/processing etcetera"),
    CRASHED ("Crashed - Finished but abnormally"),
    CANCELLED ("Forcefully or purposefully caused to terminate"),
    FINISHED ("Finished/Completed/Ended/Stopped"),
    NOT_STARTED ("Not Started - something that will be ACTIVE by is not yet"),
    NOT_AVAILABLE ("Not Available - something that cannot be accessed"),
    PAUSED ("Paused - Something that is temporarily inactive but expects to go active again"),
    READY ("Ready"),
    SENDING ("Sending - The transmission of something has begun"),
    SENT ("Sent - The transmission of something is complete"),
    RECEIVING ("Receiving - Something transmitted is in the process of being received"),
    RECEIVED ("Received - Something transmitted has been full received."),
    STOPPING ("Stopping - Something has been told to finish, but is in the process of doing so"),
    UNKNOWN ("Unknown - The status of something is not known"),
    WAITING ("Waiting - for something else to happen");

    /**
     * Set once by the constructor from the text given with each constant.
     */
    private String mDescription;

    private MTLStatus(String aDescription)
    {
        mDescription = aDescription;
    }

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * Returns the description rather than the constant name. String concatenation, as in
     * MTLProgressSnapshot.toString, therefore prints "Ready" for READY; use name() to get the
     * constant name.
     */
    public String toString()
    {
        return getDescription();
    }
}
