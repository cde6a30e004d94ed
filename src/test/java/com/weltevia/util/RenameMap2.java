/*
 * What remapMemberNames returns for RenameMap1: the key gains the empty list "()".
 */
package com.weltevia.util;

import java.util.HashMap;

final class RenameMap2 extends HashMap<String,String>
{
  
  RenameMap2(JShrinkDirMoveTaskTest pOuter){
    put("a",      "c");
    put("a.b()",  "c.d()");
  }


}
