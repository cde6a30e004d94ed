package com.weltevia.util;

import org.apache.commons.collections15.Transformer;

/**
 * Transformer interface whose transformation can be reversed
 */
public interface BidiTransformer extends Transformer{

    /**
     * Returns the previous value prior to transformation
     *
     * @param transferredValue the transformation value for which the original value should be found
     *
     * @return the original/untransformed value
     */
    public Object untransform(Object transferredValue);
}
