package com.weltevia.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Log lines name the class and method the shrink log gives as originals of the running ones.
 */
public class ObfuscatedPatternLayoutTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A logger writing to out through a layout whose shrink log renames this class and its
     * logsOriginalNames method.
     */
    private Logger logger(StringWriter out) throws IOException {
        File log = folder.newFile("shrinklog.txt");
        FileWriter writer = new FileWriter(log);
        // The runtime class name goes in the new-name column, which is where the layout looks up
        // the running class.
        String renamed = ObfuscatedPatternLayoutTest.class.getName();
        // The method line carries "()" after logsOriginalNames, which matches how the layout finds
        // the running method.
        writer.write("Rename\t" + renamed + "\t<=  com.example.Original\n"
            + "Rename\t" + renamed + ".logsOriginalNames()\t<=  com.example.Original.run\n");
        writer.close();

        ObfuscatedPatternLayout layout = new ObfuscatedPatternLayout();
        layout.setShrinkLog(log);
        layout.setConversionPattern("%C.%M: %m");
        Logger logger = Logger.getLogger("obfuscated");
        // log4j returns the same logger for the same name on each call. Turning off additivity and
        // dropping earlier appenders keeps the output only in out, even across both tests.
        logger.setAdditivity(false);
        logger.removeAllAppenders();
        logger.addAppender(new WriterAppender(layout, out));
        return logger;
    }

    @Test
    public void logsOriginalNames() throws IOException {
        StringWriter out = new StringWriter();
        logger(out).info("hello");
        // The pattern has no line ending, so the output is exactly this. The printed method comes
        // from the log's original name.
        assertEquals("com.example.Original.run(): hello", out.toString());
    }

    @Test
    public void methodMissingFromTheLogKeepsItsName() throws IOException {
        StringWriter out = new StringWriter();
        logger(out).info("hello");
        // This method has no entry in the log and keeps its runtime name, while the class is still
        // translated.
        assertEquals("com.example.Original.methodMissingFromTheLogKeepsItsName: hello", out.toString());
    }
}
