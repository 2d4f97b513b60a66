package com.pellarix.common.env;

/**
 * The object that provides the timings for a schedule
 */
public interface MTLSchedule
{
    /**
     * Delay in ms until the execution of next task
     */
    public long getDelay();
}
