/*
 * Contract for creating blank or stream-loaded document models and supplying a property set.
 */
package com.weltevia.util.swing.mdi;

import java.io.InputStream;
import java.util.Set;

public interface DocModelFactory
{
    public abstract DocModel makeModel();

    public abstract DocModel openModel( InputStream in );

    public abstract Set getProperties();
}
