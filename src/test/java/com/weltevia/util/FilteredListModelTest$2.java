/*
 * Sorts list-data events into three caller-supplied collections by kind, asserting that each
 * event's type matches its callback and that its source is the exact model given at construction,
 * so a test can count and inspect what a filtered model fires.
 */
package com.weltevia.util;

import java.util.Collection;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assert;

final class FilteredListModelTest$2 implements ListDataListener {
    private ListModel model;
    private Collection contentsEvents;
    private Collection intervalAddedEvents;
    private Collection intervalRemovedEvents;

    /**
     * The collections are held by reference, so events added here are seen through the test's own
     * handles.
     */
    FilteredListModelTest$2(ListModel model, Collection contentsEvents, Collection intervalAddedEvents, Collection intervalRemovedEvents) {

        this.model = model;
        this.contentsEvents = contentsEvents;
        this.intervalAddedEvents = intervalAddedEvents;
        this.intervalRemovedEvents = intervalRemovedEvents;

    }

    @Override
    public final void contentsChanged(ListDataEvent pEvt) {
        Assert.assertEquals(0L, pEvt.getType());
        // assertSame compares identity, so an event sourced from any other model fails.
        Assert.assertSame(this.model, pEvt.getSource());
        this.contentsEvents.add(pEvt);
    }

    @Override
    public final void intervalAdded(ListDataEvent pEvt) {
        Assert.assertEquals(1L, pEvt.getType());
        Assert.assertSame(this.model, pEvt.getSource());
        this.intervalAddedEvents.add(pEvt);
    }

    @Override
    public final void intervalRemoved(ListDataEvent pEvt) {
        Assert.assertEquals(2L, pEvt.getType());
        Assert.assertSame(this.model, pEvt.getSource());
        this.intervalRemovedEvents.add(pEvt);
    }
}
