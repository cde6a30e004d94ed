/*
 * A log4j PatternLayout that, before formatting, swaps the class and method names in an event's
 * location information for the names they map to in a shrink log. setShrinkLog, which the
 * constructor also calls, runs loadShrinkLog to fill the two maps through JShrinkDirMoveTask's
 * parser. format only reads those maps and hands a rebuilt event to PatternLayout.
 */
package com.weltevia.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Reverse engineer obfuscated names.
 */
public class ObfuscatedPatternLayout extends PatternLayout
{


  /**
   * Name after "Rename" in the log, as seen at run time, to the name after the arrow.
   */
  private final Map<String,String> classNameMap =
    new HashMap<String,String>();


  /**
   * Keyed by the mapped class name; each inner map goes from a member signature such as "d(c)" to
   * its mapped signature such as "b(a)".
   */
  private final Map<String,Map<String,String>> memberNameMap =
    new HashMap<String,Map<String,String>>();


  /** Saved in a shrinklog.txt file. */
  private static final File defaultShrinkLog = new File("shrinklog.txt");


  /**
   * Where shrink-log is located.
   */
  private File shrinkLog;


  public File getShrinkLog(){
    return this.shrinkLog;
  }


  public ObfuscatedPatternLayout(){
    this.setShrinkLog(defaultShrinkLog);
  }


  public void  setShrinkLog(
      final File pSJF){
    shrinkLog = pSJF;
    System.out.println("Set shrink log: " + pSJF);
    loadShrinkLog();
  }


  /**
   * Replace obfuscated class and method names with the original ones.
   */
  @Override
  public String format(
      final LoggingEvent pEvtRaw){
    // Transform the class name in the LoggingEvent if a mapping is given
    LocationInfo locationInfo = pEvtRaw.getLocationInformation();
    LoggingEvent evtT = pEvtRaw;
    final String clzName;
    // Members are looked up only once the class is found, so a method of a class absent from
    // classNameMap keeps both its names.
    if((clzName = classNameMap.get(locationInfo.getClassName())) != null){
      String memberName = locationInfo.getMethodName();
      final Map<String,String> memberMap;
      if((memberMap = memberNameMap.get(clzName)) != null){
        assert !memberMap.isEmpty();
        // join the original names of all overloads, separated by '/'
        final StringBuilder builder = new StringBuilder();
        for(final Map.Entry<String,String> entry : memberMap.entrySet()){
          // The trailing '(' keeps "d" from matching "dx(...)"; with the entry "d(c)" to "b(a)",
          // method d is shown as "b(a)", and overloads join as "b(a)/b(int)".
          if(entry.getKey().startsWith(memberName + '(')){
            if(builder.length() > 0){
              builder.append('/');
            }
            builder.append(entry.getValue());
          }
        }
        // A method missing from the shrink log keeps its own name.
        memberName = builder.length() > 0 ? builder.toString() : memberName;
      }
      locationInfo = new LocationInfo(locationInfo.getFileName(),clzName,memberName,locationInfo.getLineNumber());
      // Only the location differs; the incoming event itself is not modified.
      evtT = new LoggingEvent(pEvtRaw.getFQNOfLoggerClass(), pEvtRaw.getLogger(), pEvtRaw.getTimeStamp(),
        pEvtRaw.getLevel(), pEvtRaw.getMessage(), pEvtRaw.getThreadName(), pEvtRaw.getThrowableInformation(),
        pEvtRaw.getNDC(), locationInfo, pEvtRaw.getProperties());
    }
    return super.format(evtT);
  }


  private void loadShrinkLog(){
    // Clearing first makes a second setShrinkLog replace the earlier entries instead of merging
    // with them.
    classNameMap.clear();
    memberNameMap.clear();
    try{
      final Map<String,String> rawDecodeMap =
        JShrinkDirMoveTask.remapMemberNames(JShrinkDirMoveTask.parseShrinkLog(new FileReader(getShrinkLog())));
      for(final Map.Entry<String,String> entry : rawDecodeMap.entrySet()){
        final Map.Entry<String,String> entry2;
        // Keys without '(' are classes; for a member key, entry2 holds its class part, which
        // becomes the outer key.
        if((entry2 = JShrinkDirMoveTask.extractClassAndMethodName(entry.getKey())) == null){
          // Class name => original class name
          classNameMap.put(entry.getValue(),entry.getKey());
        }
        else{
          // Member name => original member name
          Map<String,String> memberMap;
          if((memberMap = memberNameMap.get(entry2.getKey())) == null){
            memberMap = new HashMap<String,String>();
            memberNameMap.put(entry2.getKey(), memberMap);
          }
          memberMap.put(
            simpleMemberName(entry.getValue()),
            simpleMemberName(entry.getKey()));
        }
      }//for
    }
    catch (IOException pEx){
      // Parsing finishes before the loop, so on a read failure the maps stay empty and format
      // passes events through unchanged.
      System.out.println("Failed to read " + getShrinkLog());
    }
    catch (AccessControlException pEx2){
      System.out.println("Failed to read " + getShrinkLog());
    }
  }


  /**
   * @param  pIn  "class.methodname(arguments)"
   * @return  "methodname(arguments)"
   */
  private static String simpleMemberName(final String pIn){
    // The '.' is searched backwards from '(' so dots inside the parameter list are ignored:
    // "x.y.m(p.Q)" gives "m(p.Q)".
    return pIn.substring(pIn.lastIndexOf('.',pIn.indexOf('('))+1);
  }


}
