/*
 * Writes a small properties file, runs DupValueUtil.main on it with System.out captured, and
 * checks the printed report. Two keys share Find. The @ reference to common.find appears once and
 * the one to common.apply twice. Two accelerator keys share ctrl F.
 */
package com.weltevia.util.resources;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report of repeated values and of shared labels referenced only once.
 */
public class DupValueUtilTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsRepeatsAndSingleReferences() throws IOException {
        File file = folder.newFile("labels.properties");
        FileWriter writer = new FileWriter(file);
        writer.write("a.name=Find\nb.name=Find\n"
            + "c.name=@com.weltevia.util.resources.Resources.get(\"common.find\")\n"
            + "d.name=@com.weltevia.util.resources.Resources.get(\"common.apply\")\n"
            + "e.name=@com.weltevia.util.resources.Resources.get(\"common.apply\")\n"
            + "f.accelerator=ctrl F\ng.accelerator=ctrl F\n");
        writer.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush so everything printed reaches the buffer; the finally block restores
        // System.out even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            DupValueUtil.main(new String[] {file.getPath()});
        } finally {
            System.setOut(stdout);
        }
        String report = out.toString();
        // Find is reported as a repeat, and the reference used once is listed with its only key.
        // The reference used twice, and the repeated accelerator value, must not appear in the
        // report.
        assertTrue(report.contains(" Find=["));
        assertTrue(report.contains("Resources.get(\"common.find\")=[c.name]"));
        assertFalse(report.contains("common.apply"));
        assertFalse(report.contains("ctrl F"));
    }
}
