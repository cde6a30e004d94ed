/*
 * Test transformer that adds two to an Integer, undoing MinusTwoTransformer; the Object overload
 * casts and delegates.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

class PlusTwoTransformer implements Transformer {

    PlusTwoTransformer(TransformedNavigableSetTest test) {
    }

    public Integer transform(Integer integer) {
        return integer + 2;
    }

    @Override
    public Object transform(Object object) {
        return transform((Integer) object);
    }

}
