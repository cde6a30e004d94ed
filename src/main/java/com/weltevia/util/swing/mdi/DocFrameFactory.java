/*
 * Contract for creating blank or stream-loaded document models and the frames showing them.
 */
package com.weltevia.util.swing.mdi;

import java.io.InputStream;

public interface DocFrameFactory
{
    public abstract DocModel makeModel();

    public abstract DocFrame makeFrame( DocModel model );

    public abstract DocModel openModel( InputStream in );
}
