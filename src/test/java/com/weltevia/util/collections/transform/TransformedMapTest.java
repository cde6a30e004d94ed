package com.weltevia.util.collections.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * The map view that MnemAssignmentBranchUtil builds over a branch's options: keys and values are
 * read through the out transformers and written through the in transformers. No anonymous classes
 * here: their class files would take the names of the fixtures TransformedMapTest$1 and $2.
 */
public class TransformedMapTest {

    @Test
    public void readsAndWritesGoThroughTheTransformers() {
        final Map<Character, Character> stored = new HashMap<Character, Character>();
        stored.put('a', 'x');
        final Map view = new TransformedMap(stored, new TransformedMapTest$1(this), null,
                new TransformedMapTest$2(this), null);
        assertEquals('X', view.get('A'));
        assertNull(view.get('a'));

        final Map writing = new TransformedMap(stored, null, new UpperCaseTransformer(this),
                null, new UpperCaseTransformer2(this));
        assertNull(writing.put('b', 'y'));
        assertEquals(Character.valueOf('Y'), stored.get('B'));
        assertEquals('Y', writing.put('B', 'z'));
        assertEquals(Character.valueOf('Z'), stored.get('B'));

        // setValue writes the in-transformed value and returns the old one out-transformed; the
        // entry then reads as get does.
        for (Iterator iterator = view.entrySet().iterator(); iterator.hasNext();) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey().equals('A')) {
                assertEquals('X', entry.setValue('w'));
                assertEquals(view.get('A'), entry.getValue());
            } else
                iterator.remove();
        }
        assertEquals(1, stored.size());
        assertEquals(Character.valueOf('w'), stored.get('a'));
    }
}
