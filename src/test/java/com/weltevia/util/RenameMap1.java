/*
 * A member entry whose value ends "()"; remapMemberNames yields RenameMap2's entries.
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap1 extends HashMap<String,String>
{
  
  RenameMap1(JShrinkDirMoveTaskTest pOuter){
    put("a",      "c");
    put("a.b",    "c.d()");
  }


}
