package com.weltevia.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Validate input versus a regular expression.
 */
public class RegExDoc extends PlainDocument
{

// class data

  private static final Logger log = Logger.getLogger(RegExDoc.class);


// instance data

  private final String regex;


  private final boolean upperCase;


// ctors

  /**
   * @param  pRegEx  can be null in which case this doc behaves like PlainDocument
   */
   public RegExDoc(
      String pRegEx,
      boolean pUpperCaseFlag){
    regex = pRegEx;
    upperCase = pUpperCaseFlag;
  }


// PlainDocument API

  @Override
  public void insertString(int pOffset,
                           String pStr,
                           AttributeSet pAttr) throws BadLocationException {
    // Upper-casing comes before the check, so the regex sees the upper-cased text.
    final String str = upperCase ? pStr.toUpperCase() : pStr;
    // The regex must match the whole document after insertion, so each partly typed value must
    // match too.
    final StringBuilder builder =
        new StringBuilder(getText(0,getLength())).insert(pOffset,str);
    if(regex == null ||
       builder.toString().matches(regex)){
      super.insertString(pOffset,str,pAttr);
    }
    else if(log.isInfoEnabled()){
      log.info(builder.toString() + " does not match regex \"" + regex + '"');
      Toolkit.getDefaultToolkit().beep();
    }
  }


}
