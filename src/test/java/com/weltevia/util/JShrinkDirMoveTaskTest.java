/*
 * LOG is a shrink log with two Rename lines and one other line. The tests parse it, remap member
 * names, and run the task's main on temporary folders. They then check which files land under the
 * renamed package.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading a shrink log, and moving resources to the renamed packages as an Ant task.
 */
public class JShrinkDirMoveTaskTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A Rename line holds the new name, a tab, "<=", spaces and then the original name. The line
     * not starting with Rename is skipped, since the parsed map has only two entries.
     */
    private static final String LOG = "Rename\tx.A\t<=  app.Main\n"
        + "some other line\n"
        + "Rename\tx.A.a(app.Main)\t<=  app.Main.greet\n";

    @Test
    public void parsesRenamesKeyedByOriginalName() throws IOException {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("app.Main", "x.A");
        expected.put("app.Main.greet", "x.A.a(app.Main)");
        // Keys are the original names and values the new ones. The member value keeps its
        // parameter list "(app.Main)".
        assertEquals(expected, JShrinkDirMoveTask.parseShrinkLog(new StringReader(LOG)));
    }

    @Test
    public void remapsMemberParameterLists() {
        // In each pair, the odd-numbered RenameMap is the input and the next even-numbered one is
        // the expected result.
        assertEquals(new RenameMap2(this), JShrinkDirMoveTask.remapMemberNames(new RenameMap1(this)));
        assertEquals(new RenameMap4(this), JShrinkDirMoveTask.remapMemberNames(new RenameMap3(this)));
        assertEquals(new RenameMap6(this), JShrinkDirMoveTask.remapMemberNames(new RenameMap5(this)));
    }

    @Test
    public void copiesResourcesToTheRenamedPackage() throws IOException {
        File log = folder.newFile("shrinklog.txt");
        FileWriter writer = new FileWriter(log);
        writer.write(LOG);
        writer.close();
        File from = folder.newFolder("from", "app");
        new File(from, "app.properties").createNewFile();
        new File(from, "Main.class").createNewFile();
        File to = folder.newFolder("to");

        // Arguments in order are the log, the destination and the source root. from.getParent() is
        // the "from" folder, so files under from/app belong to package app.
        JShrinkDirMoveTask.main(new String[] {log.getPath(), to.getPath(), from.getParent()});

        // app.Main was renamed into package x, so app.properties lands in to/x. Main.class is not
        // copied, so x holds one file.
        assertTrue(new File(to, "x/app.properties").isFile());
        assertEquals(1, new File(to, "x").list().length);
    }

    @Test
    public void aClassOfTheDefaultPackageDoesNotStopTheOtherCopies() throws IOException {
        File log = folder.newFile("shrinklog.txt");
        FileWriter writer = new FileWriter(log);
        // The Tool→B rename is in the default package and comes first. The copy for package app
        // must still happen.
        writer.write("Rename\tB\t<=  Tool\n" + LOG);
        writer.close();
        File from = folder.newFolder("from", "app");
        new File(from, "app.properties").createNewFile();
        File to = folder.newFolder("to");

        JShrinkDirMoveTask.main(new String[] {log.getPath(), to.getPath(), from.getParent()});

        assertTrue(new File(to, "x/app.properties").isFile());
    }
}
