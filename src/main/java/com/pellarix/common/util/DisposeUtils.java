package com.pellarix.common.util;

import com.pellarix.common.env.MTLDisposable;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class DisposeUtils
{
    private DisposeUtils()
    {
        throw new AssertionError("DiposeUtils cannot be initalised.");
    }

    /** Dispose of all of the items in the disposable array */
    public static void dispose(MTLDisposable... aDisposableArray)
    {
        if (aDisposableArray != null)
        {
            for (int i = 0; i < aDisposableArray.length; i++)
            {
                trashIt(aDisposableArray[i]);
            }
        }
    }

    /** Dispose of all of the items in a copy of the disposable array */
    public static void disposeArray(MTLDisposable[] aDisposableArray)
    {
        if (aDisposableArray != null)
        {
            int length = aDisposableArray.length;
            MTLDisposable[] disposableArrayCopy = new MTLDisposable[length];
            System.arraycopy(aDisposableArray, 0, disposableArrayCopy, 0, length);

            dispose(disposableArrayCopy);
        }
    }

    /** Dispose of all of the members of this collection */
    public static <T extends MTLDisposable> void disposeCollection(Collection<T> aDisposableList)
    {
        trashCollection(aDisposableList, false);
    }

    /** Dispose of all of the members of a copy of this collection */
    public static <T extends MTLDisposable> void disposeCollectionCopy(Collection<T> aDisposableList)
    {
        trashCollection(aDisposableList, true);
    }

    /** Clear the specified collection */
    public static void clearCollection(Collection aDisposableList)
    {
        if (aDisposableList != null)
        {
            try
            {
                aDisposableList.clear();
            }
            //  Suppress exception if unsupported
            catch (UnsupportedOperationException uoe) { }
        }
    }

    /** Dispose of all of the keys of this map */
    public static <T extends MTLDisposable> void disposeMapKeys(Map<T, ?> aKeyDisposableMap)
    {
        trashMapKeys(aKeyDisposableMap, false);
    }

    /** Dispose of all of the values of this map */
    public static <T extends MTLDisposable> void disposeMapValues(Map<?, T> aValueDisposableMap)
    {
        trashMapValues(aValueDisposableMap, false);
    }

    /** Dispose of all of the keys of this map, iterating over a copy */
    public static <T extends MTLDisposable> void disposeMapKeysCopy(Map<T, ?> aKeyDisposableMap)
    {
        trashMapKeys(aKeyDisposableMap, true);
    }

    /** Dispose of all of the values of this map, iterating over a copy */
    public static <T extends MTLDisposable> void disposeMapValuesCopy(Map<?, T> aValueDisposableMap)
    {
        trashMapValues(aValueDisposableMap, true);
    }

    /** Clear the specified Map */
    public static void clearMap(Map aDisposableMap)
    {
        if (aDisposableMap != null)
        {
            try
            {
                aDisposableMap.clear();
            }
            //  Suppress exception if unsupported
            catch (UnsupportedOperationException uoe) { }
        }
    }

    public static void removeAll(Container... aContainers)
    {
        if (aContainers == null)
        {
            return;
        }

        for (int i = 0; i < aContainers.length; i++)
        {
            Container container = aContainers[i];

            if (container != null)
            {
                container.removeAll();
            }
        }
    }

    private static void trashIt(MTLDisposable aDisposable)
    {
        if (aDisposable != null)
        {
            aDisposable.dispose();
        }
    }

    private static <T extends MTLDisposable> void trashCollection(Collection<T> aDisposableList, boolean aCopyList)
    {
        if (aDisposableList != null)
        {
            //  Make a separate list so that we do not get concurrent modification exceptions
            if (aCopyList)
            {
                aDisposableList = new ArrayList<T>(aDisposableList);
            }

            for (MTLDisposable disposable : aDisposableList)
            {
                trashIt(disposable);
            }
        }
    }

    private static <T extends MTLDisposable> void trashMapKeys(Map<T, ?> aKeyDisposableMap, boolean aCopyMap)
    {
        if (aKeyDisposableMap != null)
        {
            trashCollection(aKeyDisposableMap.keySet(), aCopyMap);
        }
    }

    private static <T extends MTLDisposable> void trashMapValues(Map<?, T> aValueDisposableMap, boolean aCopyMap)
    {
        if (aValueDisposableMap != null)
        {
            trashCollection(aValueDisposableMap.values(), aCopyMap);
        }
    }
}
