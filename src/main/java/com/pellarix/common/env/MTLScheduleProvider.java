package com.pellarix.common.env;

public interface MTLScheduleProvider
{
    /**
     * Return the schedule object that handles the timings for the schedule
     * @return the Schedule object that handles the timings for the schedule
     */
    public MTLSchedule getSchedule();
}
