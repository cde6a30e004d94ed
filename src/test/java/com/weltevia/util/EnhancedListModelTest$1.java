/*
 * Records each list-data event it receives into a caller-supplied list, after asserting that the
 * event's type matches the callback it came through, so a test can inspect what a model fired.
 */
package com.weltevia.util;

import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assert;

final class EnhancedListModelTest$1 implements ListDataListener {
    private List list;

    EnhancedListModelTest$1(EnhancedListModelTest testcase, List events) {
        this.list = events;
    }

    @Override
    public final void contentsChanged(ListDataEvent pEvt) {
        // 0 is ListDataEvent.CONTENTS_CHANGED; the 1 and 2 below are INTERVAL_ADDED and
        // INTERVAL_REMOVED.
        Assert.assertEquals(0L, pEvt.getType());
        this.list.add(pEvt);
    }

    @Override
    public final void intervalAdded(ListDataEvent pEvt) {
        Assert.assertEquals(1L, pEvt.getType());
        this.list.add(pEvt);
    }

    @Override
    public final void intervalRemoved(ListDataEvent pEvt) {
        Assert.assertEquals(2L, pEvt.getType());
        this.list.add(pEvt);
    }
}
