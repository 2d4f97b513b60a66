package com.pellarix.common.reporting;

/** Interface that promises that an object can be reported on */
public interface ReportableOwner
{
    /**
    * Return the Reportable object that represents the information about this object
    * @return The reportable that describes this object
    */
    public Reportable getReportable();
}
