package com.weltevia.util.collections.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A set read through a transformer; removal through its iterator reaches the backing set. No
 * anonymous classes here: their class files would take the name of the fixture TransformedSetTest$1.
 */
public class TransformedSetTest {

    @Test
    public void elementsReadTransformedAndRemoveWritesThrough() {
        final Set<Character> stored = new LinkedHashSet<Character>(Arrays.asList('a', 'b'));
        final Set view = new TransformedSet(stored, new TransformedSetTest$1(this));
        assertTrue(view.contains("b!"));
        assertFalse(view.contains('b'));
        assertEquals(new LinkedHashSet<String>(Arrays.asList("a!", "b!")), view);
        assertEquals(view, new TransformedSet(stored, new ExclamationTransformer(this)));
        final Iterator iterator = view.iterator();
        assertEquals("a!", iterator.next());
        iterator.remove();
        assertEquals(Arrays.asList('b'), Arrays.asList(stored.toArray()));
    }
}
