/*
 * Member value whose parameter type "a" is itself a key; remapMemberNames yields RenameMap6.
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap5 extends HashMap<String,String>
{
  
  RenameMap5(JShrinkDirMoveTaskTest pOuter){
    put("a",      "c");
    put("a.b",    "c.d(a)");
  }


}
