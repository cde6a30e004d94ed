package com.weltevia.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant task that reads a shrink log and copies the non-class files of each renamed
 * package directory to the directory of its other name.
 */
public class JShrinkDirMoveTask extends Task
{

// class data

  //  qualified name, optionally followed by a parameter list
  private static final Map.Entry<Pattern, Integer> newNamePattern =
    new AbstractMap.SimpleImmutableEntry<Pattern,Integer>(
      Pattern.compile("[a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*(\\(([a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*(,[a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*)?)?\\))?"),
      0);


  /**
   * Same name grammar as newNamePattern, but the text must start with "Rename" and a tab; group 1
   * holds the name without that prefix.
   */
  private static final Map.Entry<Pattern, Integer> oldNamePattern =
    new AbstractMap.SimpleImmutableEntry<Pattern,Integer>(
      Pattern.compile("Rename\t([a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*(\\(([a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*(,[a-zA-Z_]\\w*(\\.[a-zA-Z_]\\w*)*(\\$\\d+)*)?)?\\))?)"),
      1);


  /**
   * Resolved against the working directory of the process.
   */
  private static final File defaultShrinkLog = new File("shrinklog.txt");


  private static final File currentDir = new File(".");


// public API

  private File shrinkLog = defaultShrinkLog;


  public void setShrinkLog(File pShrinkLogFile){
    shrinkLog = pShrinkLogFile;
  }


  private File toDir = currentDir;


  public void setToDir(File pToDir){
    toDir = pToDir;
  }


  private File fromDir = null;
  public void setFromDir(File pFromDir){
    fromDir = pFromDir;
  }


  public void execute(){
    final Map<File,File> remap;
    Reader inputReader = null;
    try{
      inputReader = new FileReader(shrinkLog);
      // Without a fromDir, source directories are looked up under toDir, so moves happen inside
      // one tree.
      final File parentDir = fromDir == null ? toDir : fromDir;
      remap = buildDirMoves(parentDir,toDir,parseShrinkLog(inputReader));
    }
    catch(IOException pEx){
      throw new BuildException("Error parsing shrinklog",pEx);
    }
    finally{
      if(inputReader != null){
        try{ inputReader.close(); }
        catch(IOException pEx2){ pEx2.printStackTrace(); }
      }
    }
    // Runs only after the reader is closed; remap is always assigned here, because any IOException
    // has already been rethrown.
    copyDirectories(remap);
  }


  /**
   * Parse the lines of a shrink log into a map of names.
   */
  static BidiMap<String,String> parseShrinkLog(
      final Reader pShrinkLogReader)
      throws IOException{
    final BidiMap<String,String> map = new DualHashBidiMap<String,String>();
    BufferedReader reader = new BufferedReader(pShrinkLogReader);
    String line = reader.readLine();
    String[] parts;
    while(line != null){
      // A usable line is the old part, a tab, "<=" and two spaces, then the new part; any other
      // line is skipped. The map key is the right side and the value the name after "Rename" on
      // the left. In a BidiMap a repeated name on either side replaces the earlier pair.
      if((parts = line.split("\\t<=  ")).length == 2){
        final Matcher m1 = newNamePattern.getKey().matcher(parts[1]);
        final Matcher m2 = oldNamePattern.getKey().matcher(parts[0]);
        if(m1.matches() && m2.matches()){
          map.put(
            m1.group(newNamePattern.getValue()),
            m2.group(oldNamePattern.getValue()));
        }
      }//if
      line = reader.readLine();
    }//while
    return map;
  }


  /**
   * Append the parameter list of each method value to its key, and translate the
   * parameter types of the value through the given map.
   */
  static BidiMap<String,String> remapMemberNames(
      final Map<String,String> pMap){
    final BidiMap<String,String> map = new DualHashBidiMap<String,String>();
    final StringBuilder builder = new StringBuilder();
    String k, v;
    for(final Map.Entry<String,String> entry : pMap.entrySet()){
      // Values ending in ")" are methods. Example: with "a"->"c" and "a.b"->"c.d(a)", the key
      // becomes "a.b(a)" and the value "c.d(c)". An empty list "c.d()" splits to one empty
      // argument and gives "a.b()"->"c.d()".
      if(entry.getValue().endsWith(")")){
        final String[] args = entry.getValue().substring(
          entry.getValue().indexOf('(') + 1,
          entry.getValue().length() - 1).split(",");
        // "a.b(String,int)"
        builder.delete(0,builder.length());
        builder.append(entry.getKey());
        builder.append('(');
        for(int i=0; i < args.length; i++){
          builder.append(args[i]);
          if(i + 1 < args.length){
            builder.append(',');
          }
        }
        builder.append(')');
        k = builder.toString();
        // "c.d(a)" -> "c.d(c)"
        builder.delete(0,builder.length());
        builder.append(entry.getValue().substring(
          0,
          entry.getValue().indexOf('(') + 1));
        for(int i=0; i < args.length; i++){
          final String renamedArg = pMap.get(args[i]);
          builder.append(renamedArg == null ? args[i] : renamedArg);
          if(i + 1 < args.length){
            builder.append(',');
          }
        }
        builder.append(')');
        v = builder.toString();
      }//if
      else{
        // "a" -> "a"
        k = entry.getKey();
        v = entry.getValue();
      }
      map.put(k,v);
    }//for
    return map;
  }


  /**
   * Map the package directory of each non-method key to that of its value.
   */
  private static Map<File,File>  buildDirMoves(
      final File pInputDir,
      final File pOutputDir,
      final Map<String,String> pShrinkLog){
    final Map<File,File> directoryMoves = new HashMap<File,File>();
    // trade in the dots for the separators
    for(final Map.Entry<String,String> entry : pShrinkLog.entrySet()){
      // Only class entries, those with no parameter list, move directories.
      if(entry.getValue().indexOf('(') == -1
          && entry.getKey().lastIndexOf('.') >= 0
          && entry.getValue().lastIndexOf('.') >= 0){

        // Both names have a '.', since the package is everything before the last one; "a.b.C"
        // gives "a/b" on Unix. Default package classes are skipped.
        final String name1 = entry.getKey().substring(
          0,
          entry.getKey().lastIndexOf('.'))
          .replace(".",File.separator);
        final String name2 = entry.getValue().substring(
          0,
          entry.getValue().lastIndexOf('.'))
          .replace(".",File.separator);

        // A class that keeps its package needs no copy.
        if(!name1.equals(name2)){
          directoryMoves.put(
            (pInputDir == null ? new File(name1) : new File(pInputDir,name1)),
            (pOutputDir == null ? new File(name2) : new File(pOutputDir,name2)));
        }
      }//if
    }//for
    return directoryMoves;
  }


  private void copyDirectories(
      final Map<File,File> pDirMoves){
    for(final Map.Entry<File,File> entry : pDirMoves.entrySet()){
      // Sources that are not existing directories are skipped.
      if(entry.getKey().isDirectory()){
        System.out.println(entry);
        final FileSet fileSet = new FileSet();
        fileSet.setDir(entry.getKey());
        // Only resources are copied; class files are left out.
        fileSet.setExcludes("**/*.class");
        final Copy copy = (Copy)getProject().createTask("copy");
        copy.setTodir(entry.getValue());
        copy.addFileset(fileSet);
        copy.execute();
      }
    }//for
  }


  /**
   * @param  pStr  "Foo.bar(sometype,another)"
   */
  public static Map.Entry<String,String>  extractClassAndMethodName(
      final String pStr){
    final int start;
    if((start = pStr.indexOf('(')) < 0){
      return null;
    }
    // Only the last '.' before the '(' counts, so dots in parameter types are ignored:
    // "Foo.bar(a.B,int)" gives "Foo" and "bar". The name must contain a class part.
    final int dotIdx = pStr.lastIndexOf('.',start);
    return new AbstractMap.SimpleImmutableEntry<String,String>(
      pStr.substring(0,dotIdx),
      pStr.substring(dotIdx+1,start));
  }


// Main

  public static void main(String[] pFilenames){
    // Arguments are positional: shrink log, toDir, fromDir. Missing ones keep their defaults.
    final JShrinkDirMoveTask task = new JShrinkDirMoveTask();
    // Outside Ant the task needs a project of its own to create the copy task.
    task.setProject(new Project());
    int i = 0;
    if(i < pFilenames.length){
      task.setShrinkLog(new File(pFilenames[i++]));
    }
    if(i < pFilenames.length){
      task.setToDir(new File(pFilenames[i++]));
    }
    if(i < pFilenames.length){
      task.setFromDir(new File(pFilenames[i++]));
    }
    task.execute();
  }


}
