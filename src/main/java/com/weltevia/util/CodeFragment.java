/*
 * Declares a single operation, execute, that runs and returns an Object.
 */
package com.weltevia.util;

public interface CodeFragment{

    public Object execute();

}
