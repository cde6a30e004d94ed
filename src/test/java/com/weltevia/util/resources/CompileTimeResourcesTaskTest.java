/*
 * Runs CompileTimeResourcesTask as an Ant task on the examples bundles from the classpath, writes
 * into a temporary folder, and reads the results back with Properties. Output files land under
 * examples/ with _precompiled placed before any locale suffix. The three tests check evaluated
 * values per locale, that a backslash survives writing and reading, and that a target that is not
 * a directory makes the task fail.
 */
package com.weltevia.util.resources;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The task writes the evaluated @ values of each locale that differ from its parent locale's.
 */
public class CompileTimeResourcesTaskTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads in the platform default charset, so the umlaut check below holds only if the task
     * writes in that charset too.
     */
    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        InputStreamReader reader = new InputStreamReader(
            new FileInputStream(new File(folder.getRoot(), "examples/" + name)), Charset.defaultCharset());
        properties.load(reader);
        reader.close();
        return properties;
    }

    @Test
    public void writesEvaluatedValuesPerLocale() throws IOException {
        CompileTimeResourcesTask task = new CompileTimeResourcesTask();
        task.setProject(new Project());
        task.setBundleNames("examples.Precompile");
        task.setToDir(folder.getRoot());
        task.execute();

        Properties root = load("Precompile_precompiled.properties");
        assertEquals("Undo...", root.getProperty("undo.label"));
        // Only the one @ value is written for the root locale.
        assertEquals(1, root.size());
        assertEquals("R\u00fcckg\u00e4ngig...", load("Precompile_precompiled_de.properties").getProperty("undo.label"));
        // Counts entries at the root and inside examples: the examples directory plus its root and
        // de files make 3.
        assertEquals(3, folder.getRoot().list().length + new File(folder.getRoot(), "examples").list().length);
    }

    @Test
    public void writesABackslashSoItReadsBack() throws IOException {
        CompileTimeResourcesTask task = new CompileTimeResourcesTask();
        task.setProject(new Project());
        task.setBundleNames("examples.Escaped");
        task.setToDir(folder.getRoot());
        task.execute();
        // In Java source C:\\new is C:\new. Read back through Properties, it must keep its
        // backslash rather than turn into a newline.
        assertEquals("C:\\new", load("Escaped_precompiled.properties").getProperty("path"));
    }

    @Test(expected = BuildException.class)
    public void failsWhenTheBundleCannotBeWritten() throws IOException {
        CompileTimeResourcesTask task = new CompileTimeResourcesTask();
        task.setProject(new Project());
        task.setBundleNames("examples.Escaped");
        // A regular file given as the target directory makes writing fail, which must surface as
        // BuildException.
        task.setToDir(folder.newFile("notADirectory"));
        task.execute();
    }
}
