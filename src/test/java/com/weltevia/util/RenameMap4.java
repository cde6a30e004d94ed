/*
 * Result of remapMemberNames on RenameMap3: "String" has no entry, so it stays unchanged.
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap4 extends HashMap<String,String>
{
  
  RenameMap4(JShrinkDirMoveTaskTest pOuter){
    put("a",        "c");
    put("a.b(String)",  "c.d(String)");
  }


}
