/*
 * Records the SetModelEvents of DefaultSetModel and DefaultIndexedSetModel. The tests check that
 * only real changes are reported with their added and removed elements, and that iterator removal
 * is reported. They also check that AbstractSetModel.getPriorState rebuilds the set as it stood
 * before an event, and that listeners may unregister while being notified.
 */
package com.weltevia.util.setmodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Set models tell their listeners which elements each change added and removed.
 */
public class SetModelTest {

    /**
     * Filled by recorder; each test instance gets its own empty list.
     */
    private final List<SetModelEvent> events = new ArrayList<SetModelEvent>();
    private final SetModelListener recorder = new SetModelListener() {
        public void setUpdated(SetModelEvent e) {
            events.add(e);
        }
    };

    @Test
    public void reportsOnlyRealChanges() {
        SetModel model = new DefaultSetModel(new HashSet(Arrays.asList("a")));
        model.addListener(recorder);
        // Starting from {a}, addAll(a, b) adds only b, and add(b) changes nothing and sends no
        // event. retainAll({b}) then removes a, so there are exactly two events.
        model.addAll(Arrays.asList("a", "b"));
        model.add("b");
        model.retainAll(Collections.singleton("b"));
        assertEquals(2, events.size());
        assertEquals(Collections.singleton("b"), events.get(0).getAddedElements());
        assertEquals(Collections.singleton("a"), events.get(1).getRemovedElements());
    }

    @Test
    public void indexedModelKeepsOrderAndReportsIteratorRemoval() {
        DefaultIndexedSetModel model = new DefaultIndexedSetModel();
        // Filled before recorder is registered, so no event is recorded. Insertion order c, a, b
        // puts a at index 1; removing the first element iterated, c, moves a to index 0.
        model.addAll(Arrays.asList("c", "a", "b"));
        model.addListener(recorder);
        assertEquals(1, model.indexOf("a"));
        Iterator i = model.iterator();
        i.next();
        i.remove();
        assertEquals("a", model.get(0));
        assertEquals(Collections.singleton("c"), events.get(0).getRemovedElements());
    }

    @Test
    public void priorStateUndoesTheEvent() {
        final SetModel model = new DefaultSetModel(new HashSet(Arrays.asList("a", "b")));
        final List<Set> priorStates = new ArrayList<Set>();
        model.addListener(new SetModelListener() {
            public void setUpdated(SetModelEvent e) {
                // Called inside the listener, when the model already holds the new state. After
                // adding c to {a, b} the prior state is {a, b}; after removing a it is {a, b, c}.
                priorStates.add(AbstractSetModel.getPriorState(model, e));
            }
        });
        model.add("c");
        model.remove("a");
        assertEquals(new HashSet(Arrays.asList("a", "b")), priorStates.get(0));
        assertEquals(new HashSet(Arrays.asList("a", "b", "c")), priorStates.get(1));
    }

    @Test
    public void listenersMayRemoveThemselvesWhenNotified() {
        final SetModel model = new DefaultSetModel(new HashSet());
        final List<SetModelListener> notified = new ArrayList<SetModelListener>();
        // Each listener removes itself during notification; both must still be called exactly once
        // for the single add.
        for (int i = 0; i < 2; i++) {
            model.addListener(new SetModelListener() {
                public void setUpdated(SetModelEvent e) {
                    notified.add(this);
                    model.removeListener(this);
                }
            });
        }
        model.add("a");
        assertEquals(2, notified.size());
    }
}
