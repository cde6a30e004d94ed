/*
 * Runs command-line entry points on inputs written to a temporary folder and checks what they
 * print. run captures System.out around each call. The applet tests host YoYoApplet through
 * AppletHost and find its window among the visible frames by title.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.undo.UndoableListModel;

import examples.AppletHost;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The toolkit's command-line starts, each on made-up input, read through what they print.
 */
public class StartsTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Runs a main and returns what it printed. */
    private static String run(Runnable main) {
        // System.out is swapped for an auto-flushing stream into a buffer. The finally block
        // restores it even when main throws, so later tests print normally.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    private File file(String name, String text) throws IOException {
        File file = folder.newFile(name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    @Test
    public void discreteMathPrintsFactorialsAndPackings() {
        // Checks only two lines of the output.
        String out = run(() -> DiscreteMath.main(new String[0]));
        assertTrue(out.contains("6! == 720"));
        assertTrue(out.contains("[7=[4], 8=[5, 3]]"));
    }

    @Test
    public void fortuneTellerPrintsAFortuneAndItsHtml() throws IOException {
        // The single fortune has a tab and a double space. In its HTML form the tab becomes four
        // &nbsp; and the second of the two spaces becomes &nbsp;, giving "fortune &nbsp;here".
        File fortunes = file("fortunes", "%\nOnly\tfortune  here\n%\n");
        String out = run(() -> FortuneTeller.main(new String[] {fortunes.getPath()}));
        assertTrue(out.contains("Only\tfortune  here"));
        assertTrue(out.contains("<html>Only&nbsp;&nbsp;&nbsp;&nbsp;fortune &nbsp;here</html>"));
    }

    @Test
    public void fortuneTellerSeparatesOnlyAtALonePercentLine() throws IOException {
        // "Give 100%" and "%50 comes back." contain % but are not a line of only %. The fortune is
        // therefore both lines, starting with the newline after the opening %.
        FortuneTeller teller = new FortuneTeller(Arrays.asList(file("percent", "%\nGive 100%\n%50 comes back.\n%\n").getPath()));
        // Each draw starts at a random byte, so forty draws cover most of the file.
        for (int i = 0; i < 40; i++) {
            assertEquals("\nGive 100%\n%50 comes back.\n", teller.getRandomFortune());
        }
    }

    @Test(timeout = 10000)
    public void fortuneTellerReadsTheLastByteAndAnEmptyFile() throws IOException {
        // The file has no closing % line, so the fortune runs to the last byte. An empty file
        // yields "". The timeout fails the test instead of letting it hang.
        assertEquals("\nLast words", new FortuneTeller(Arrays.asList(file("unended", "%\nLast words").getPath())).getRandomFortune());
        assertEquals("", new FortuneTeller(Arrays.asList(file("empty", "").getPath())).getRandomFortune());
    }

    @Test
    public void jvmTesterWithoutArgumentPrintsItsUsage() {
        // trim drops the line ending after the usage line.
        assertEquals("java com.weltevia.util.JvmTester [min version]", run(() -> JvmTester.main(new String[0])).trim());
    }

    @Test
    public void linePrefixerPrefixesEachLineKeepingAccentsAndADollarPrefix() throws IOException {
        // Accented characters must survive, and the "$ " prefix must come out literally. Both
        // sides map "\n" to the platform line separator, so either line ending in the output
        // matches.
        File in = file("accents.txt", "caf\u00e9\nna\u00efve\n");
        File out = new File(folder.getRoot(), "out.txt");
        LinePrefixer.main(new String[] {in.getPath(), out.getPath(), "$ "});
        assertEquals("$ caf\u00e9\n$ na\u00efve\n".replace("\n", System.lineSeparator()),
            new String(Files.readAllBytes(out.toPath())).replace("\n", System.lineSeparator()));
    }

    @Test
    public void undoableListModelDemoUndoesTheRemove() {
        String out = run(() -> UndoableListModel.main(new String[0]));
        // \R splits on any line break, so "[a, c]" has to be a line of its own.
        assertTrue(Arrays.asList(out.split("\\R")).contains("[a, c]"));
        assertTrue(out.contains("After REDO: [a, b, c]"));
    }

    @Test
    public void yoYoAppletPrintsItsText() {
        assertTrue(run(() -> YoYoApplet.main(new String[] {"1"})).startsWith("Yo dawg, we heard yo like Yo yo dog yo yos"));
    }

    @Test
    public void yoYoAppletNestsItsImageInTheAppletHost() throws Exception {
        // The page address carries depth=2, and three nested images are expected.
        AppletHost.main(new String[] {YoYoApplet.class.getName(), "file:///tmp/yo.html?depth=2"});
        JFrame frame = null;
        // Scans every frame for the visible one titled with the applet's class name. If none is
        // found, frame stays null and the cast below fails the test.
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && YoYoApplet.class.getName().equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        YoYoApplet applet = (YoYoApplet) frame.getContentPane().getComponent(0);
        JTextPane text = (JTextPane) ((JScrollPane) applet.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(text.getText().contains("so we put a Yo yo Yo yo dawg"));
        assertEquals(3, ((JLayeredPane) applet.getContentPane().getComponent(1)).getComponentCount());
        frame.dispose();
    }

    /** Hosts the yo-yo applet at the given address and returns how many images it nests. */
    private static int yoYoImages(String url) throws Exception {
        // The frame is disposed before its components are read; the component tree is still there
        // to inspect.
        AppletHost.main(new String[] {YoYoApplet.class.getName(), url});
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && YoYoApplet.class.getName().equals(f.getTitle())) {
                f.dispose();
                YoYoApplet applet = (YoYoApplet) ((JFrame) f).getContentPane().getComponent(0);
                return ((JLayeredPane) applet.getContentPane().getComponent(1)).getComponentCount();
            }
        }
        // -1 signals that no matching frame was found, which fails either equality check.
        return -1;
    }

    @Test
    public void yoYoAppletTakesNoDepthFromOtherParametersAndNestsDeeperThanAPixel() throws Exception {
        // Without a depth parameter one image is nested. depth=10 gives 11, one more than the
        // depth, as depth=2 gave 3.
        assertEquals(1, yoYoImages("file:///tmp/yo.html?page=3"));
        assertEquals(11, yoYoImages("file:///tmp/yo.html?depth=10"));
    }
}
