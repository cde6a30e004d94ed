/*
 * Result of remapMemberNames on RenameMap5: the key gains "(a)", and "a" becomes "c" in the value.
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap6 extends HashMap<String,String>
{
  
  RenameMap6(JShrinkDirMoveTaskTest pOuter){
    put("a",      "c");
    put("a.b(a)", "c.d(c)");
  }


}
