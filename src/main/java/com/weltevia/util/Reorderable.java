package com.weltevia.util;

/**
 * An object has items that can be reordered.
 */
public interface Reorderable
{


  /**
   * Moves the items at pIndices, all in pDirection.
   */
  public void moveAll(int[] pIndices, EnhancedListModel.Direction pDirection);


}
