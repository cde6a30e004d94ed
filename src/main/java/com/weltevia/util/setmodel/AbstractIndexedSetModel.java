package com.weltevia.util.setmodel;

/**
 * A base
 * {@link com.weltevia.util.setmodel.IndexedSetModel com.weltevia.util.setmodel.IndexedSetModel}.
 * 
 */
public abstract class AbstractIndexedSetModel extends AbstractSetModel
      implements IndexedSetModel {
   
}
