/*
 * Checks that the running JVM is at least the version given as the only argument; if it is older,
 * shows a warning dialog and exits with status 0.
 */
package com.weltevia.util;

import java.math.BigDecimal;

import javax.swing.JOptionPane;

/**
 * Make sure the JVM is compatible with the application.
 */
@Deprecated
public final class JvmTester
{

  private JvmTester(){}

  public static void  main(String[] pArgs){
    if(pArgs.length != 1){
      System.out.println("java com.weltevia.util.JvmTester [min version]");
      return;
    }  
    final BigDecimal systemVersion, minimumVersion;
    systemVersion = parseVersion(System.getProperty("java.version"));
    minimumVersion = new BigDecimal(pArgs[0]);
    if(systemVersion.compareTo(minimumVersion) == -1){
      JOptionPane.showMessageDialog(
        null,
        "You need JVM version " + minimumVersion +
          " but only have version " + systemVersion +
          ".  You may address this problem after installation.",
        "Invalid JVM",
        JOptionPane.WARNING_MESSAGE
      );
      System.exit(0);
    }
  }


  /**
   * Drops the last character until BigDecimal accepts what is left, so "1.6.0_20" is cut down to
   * "1.6" (the forms with two dots fail too) and yields 1.6.
   */
  private static BigDecimal parseVersion(
      String pVer){
    //  parse for numbers
    String inputString = pVer;
    while(true){
      try {
        return new BigDecimal(inputString);
      }
      catch(NumberFormatException pEx) {
        // must not be a number
        inputString = inputString.substring(0, inputString.length() - 1);// keep going
      }
    }//while
  }


}
