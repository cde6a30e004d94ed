package com.weltevia.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

/**
 * Insert a prefix (a tab by default) at the start of each line.
 */
public final class LinePrefixer
{

  private static final Logger log = Logger.getLogger(LinePrefixer.class);


  /**
   * The platform line separator is the default.
   */
  private static final String lineSeparator =
    System.getProperty("line.separator");


  private LinePrefixer(){}


  public static String prefix(String pInput){
    return prefix(pInput, "\t");
  }


  public static String prefix(String pInput,String pPrefix){
    return prefix(pInput,pPrefix,lineSeparator);
  }


  /**
   * pLineSeparator is used as a regular expression; pPrefix is inserted as it is.
   */
  public static String prefix(String pInput,String pPrefix,String pLineSeparator){
    // Empty input stays empty instead of becoming just the prefix.
    if("".equals(pInput)){
      return pInput;
    }
    String str = pPrefix +
        pInput.replaceAll(pLineSeparator,Matcher.quoteReplacement(pLineSeparator+pPrefix));
    // A trailing separator would otherwise leave a dangling prefix: "a\nb\n" with a tab gives
    // "\ta\n\tb\n".
    if(str.endsWith(pLineSeparator+pPrefix)){
      str = str.substring(0,str.length()-pPrefix.length());
    }
    if(log.isDebugEnabled()){
      log.debug("\nIn:\n" + pInput + "\nOut:\n" + str);
    }
    return str;
  }


  public static String prefix(File pInputFile) throws IOException{
    return prefix(pInputFile,"\t");
  }


  public static String prefix(File pInputFile,String pPrefix) throws IOException{
    // Decoded with the platform default charset.
    final FileReader reader = new FileReader(pInputFile);
    // The byte count bounds the char count; only the chars read are text.
    final char[] cAry = new char[(int)pInputFile.length()];
    final int count;
    try{
      count = reader.read(cAry,0,(int)pInputFile.length());
    }
    finally{
      reader.close();
    }

    return prefix(String.valueOf(cAry,0,count),pPrefix);
 }


  /**
   * @param  pArgs  [0] input file
   *                [1] output file,
   *                [2] (optional) prefix
   */
  public static void  main(String[] pArgs){
    try{
      final File inputFile = new File(pArgs[0]);
      final FileWriter writer = new FileWriter(pArgs[1],false);
      try{
        if(pArgs.length > 2){
          writer.write(prefix(inputFile, pArgs[2]));
        }
        else{
          writer.write(prefix(inputFile));
        }
        writer.flush();
      }
      finally{
        writer.close();
      }
    }
    catch(Exception pEx){
      System.err.print("Error: " + pEx);
      pEx.printStackTrace();
    }
  }


}
