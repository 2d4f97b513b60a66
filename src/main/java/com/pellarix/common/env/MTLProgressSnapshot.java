package com.pellarix.common.env;

public final class MTLProgressSnapshot implements MTLProgress
{
    /** Status of the Progress object */
    private final MTLStatus mStatus;

    /** Number of Total-Parts in the progress */
    private final int mTotalParts;

    /** Number of Current-Parts in the progress */
    private final int mCurrentParts;

    public MTLProgressSnapshot(MTLStatus aStatus, int aTotalParts, int aCurrentParts)
    {
        mStatus = aStatus;
        mTotalParts = aTotalParts;
        mCurrentParts = aCurrentParts;
    }

    /**
     * Return the progress status of this snapshot
     */
    public MTLStatus getStatus()
    {
        return mStatus;
    }

    /**
     * Return the number of Total-Parts stored by this MTLProgress object
     * @return The number of total parts represented by this object
     */
    public int getTotalParts()
    {
        return mTotalParts;
    }

    /**
     * Return the number of Current-Parts stored by this MTLProgress object
     * @return The number of current parts represented by this object
     */
    public int getCurrentParts()
    {
        return mCurrentParts;
    }

    /**
     * This object is the snapshot - so return "this"
     * @return This object.
     */
    public MTLProgress getSnapshot()
    {
        return this;
    }

    public String toString()
    {
        return "<MTLProgressSnapshot>" + getStatus() + '\t' + getCurrentParts() + '/' + getTotalParts();
    }
}
