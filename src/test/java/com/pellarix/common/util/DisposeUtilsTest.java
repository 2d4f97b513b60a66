/*
 * Tests DisposeUtils helpers that call dispose() on arrays, collections, map keys and map values,
 * and that empty collections, maps and AWT containers. Item counts its disposals and can remove
 * itself from an owner list, which shows whether a helper iterates over a copy.
 */
package com.pellarix.common.util;

import static org.junit.jupiter.api.Assertions.*;

import com.pellarix.common.env.MTLDisposable;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DisposeUtilsTest
{
    /** Counts its disposals; it can also take itself out of a list as it is disposed. */
    private static class Item implements MTLDisposable
    {
        private int mDisposed;
        private List<Item> mOwner;

        public void dispose()
        {
            mDisposed++;
            if (mOwner != null)
            {
                mOwner.remove(this);
            }
        }
    }

    @Test
    void disposesArraysCollectionsAndMaps()
    {
        Item a = new Item();
        Item b = new Item();
        // The varargs call skips the null. In total a is disposed by dispose, disposeArray and
        // disposeMapKeys, and b by dispose, disposeCollection and disposeMapValuesCopy, giving
        // three each.
        DisposeUtils.dispose(a, null, b);
        DisposeUtils.disposeArray(new MTLDisposable[] {a});
        DisposeUtils.disposeCollection(Arrays.asList(b));
        Map<Item, Item> map = new HashMap<Item, Item>();
        map.put(a, b);
        DisposeUtils.disposeMapKeys(map);
        DisposeUtils.disposeMapValuesCopy(map);
        assertEquals(3, a.mDisposed);
        assertEquals(3, b.mDisposed);

        // The clear helpers empty mutable containers, and clearCollection on the fixed-size list
        // from Arrays.asList must not throw.
        DisposeUtils.clearMap(map);
        assertTrue(map.isEmpty());
        List<Item> list = new ArrayList<Item>(Arrays.asList(a));
        DisposeUtils.clearCollection(list);
        assertTrue(list.isEmpty());
        DisposeUtils.clearCollection(Arrays.asList(a));
    }

    @Test
    void copyLetsItemsLeaveTheirCollection()
    {
        List<Item> list = new ArrayList<Item>();
        for (int i = 0; i < 3; i++)
        {
            Item item = new Item();
            item.mOwner = list;
            list.add(item);
        }
        // Each item removes itself from the list as it is disposed; disposeCollectionCopy iterates
        // over a copy, so the removals do not disturb the loop and every item is disposed exactly
        // once. The separate items list keeps them for the checks.
        List<Item> items = new ArrayList<Item>(list);
        DisposeUtils.disposeCollectionCopy(list);
        assertTrue(list.isEmpty());
        for (Item item : items)
        {
            assertEquals(1, item.mDisposed);
        }
    }

    @Test
    void emptiesContainers()
    {
        Container panel = new Container();
        panel.add(new Container());
        // A null second argument still lets every child be removed.
        DisposeUtils.removeAll(panel, null);
        assertEquals(0, panel.getComponentCount());
    }
}
