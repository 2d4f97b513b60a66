package com.pellarix.common.reporting;

import java.util.List;

public interface Reportable
{
    /** Return a List of Reportable objects */
    public List getReportables();

    public String getTitle();

    public String getValue();

    public String getDescription();
}
