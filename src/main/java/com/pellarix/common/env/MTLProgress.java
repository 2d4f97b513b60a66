package com.pellarix.common.env;

public interface MTLProgress
{
    /**
    * Return the progress status of the progress object
    */
    public abstract MTLStatus getStatus();

    /**
    * Return the total number of parts to the progress
    */
    public abstract int getTotalParts();

    /**
    * Return the number of "parts" that this progress object has
    * proceeded towards.
    */
    public abstract int getCurrentParts();

    /**
    * Return a snap-shot version of this object, which should
    * be viewed as a copy of the object at a given point in time.
    * This version is useful for monitoring the MTLProgress
    * object whilst it is active - but can give a false view
    * of the work undertaken by the MTLProgress object.
    * @return A static copy of the current state of the progress object
    */
    public abstract MTLProgress getSnapshot();
}
