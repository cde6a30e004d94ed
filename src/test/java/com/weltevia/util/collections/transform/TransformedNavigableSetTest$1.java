/*
 * Test transformer that subtracts two from each integer, e.g. 5 becomes 3; Integer.MIN_VALUE wraps
 * around to a large positive value.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedNavigableSetTest$1 implements Transformer<Integer, Integer> {

    TransformedNavigableSetTest$1(TransformedNavigableSetTest transformednavigablesettest) {
        super();
    }

    public final Integer transform(Integer test) {
        return test.intValue() - 2;
    }
}
