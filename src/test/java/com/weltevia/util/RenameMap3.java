/*
 * Member value with a parameter type not in the map; remapMemberNames yields RenameMap4.
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap3 extends HashMap<String,String>
{
  
  RenameMap3(JShrinkDirMoveTaskTest pOuter){
    put("a",      "c");
    put("a.b",    "c.d(String)");
  }


}
