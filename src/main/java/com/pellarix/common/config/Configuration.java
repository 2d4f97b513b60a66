/*
 * Declares deprecated lookups of a feature by string key, typed as boolean, String, int or double,
 * plus a test of one value against a key.
 */
package com.pellarix.common.config;

@Deprecated
public interface Configuration
{
    @Deprecated
    public abstract boolean getFeatureYN(String key);

    @Deprecated
    public abstract String getFeatureStr(String key);

    @Deprecated
    public abstract String getFeatureYNX(String key);

    @Deprecated
    public abstract int getFeatureInt(String key);

    @Deprecated
    public abstract double getFeatureDbl(String key);

    @Deprecated
    public abstract boolean enumContains(String key, String value);
}
