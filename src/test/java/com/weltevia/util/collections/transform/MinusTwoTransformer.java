/*
 * Test transformer that subtracts two from an Integer, undoing PlusTwoTransformer; the Object
 * overload casts and delegates.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

class MinusTwoTransformer implements Transformer {

    MinusTwoTransformer(TransformedNavigableSetTest test) {
    }

    public Integer transform(Integer integer) {
        return integer - 2;
    }

    @Override
    public Object transform(Object object) {
        return transform((Integer) object);
    }

}
