package com.weltevia.util;

import java.util.AbstractList;

import javax.swing.ListModel;

/**
 * Treat a ListModel like a list.
 */
public abstract class ListModelList<T> extends AbstractList<T>
{

// ctors

  public ListModelList(ListModel pModel){
    setModel(pModel);
  }


// AbstractList API

  @Override
  public T get(int pIdx)
  {
    // Unchecked cast; a wrong element type only fails where the caller uses the element.
    return (T)getModel().getElementAt(pIdx);
 }


  @Override
  public int size()
  {
    // Size and elements are read live from the model, so the list follows model changes.
    return getModel().getSize();
 }


// accessors

  private ListModel model;


  /** The model. */
  public ListModel getModel()
  {
    return this.model;
 }


  /** The model. */
  public void setModel(ListModel pNewVal)
  {
    model = pNewVal;
 }


}
