/*
 * Transformer that returns its argument unchanged; TransformedMap substitutes it for any null
 * transformer.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class IdentityTransformer implements Transformer {

    public final Object transform(Object object) {
        return object;
    }
    
}
