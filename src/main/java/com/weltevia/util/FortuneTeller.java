/*
 * Returns a random entry from a text file of entries separated by delimiter lines. It picks a
 * random file and a random byte offset, then scans backwards byte by byte until a leading
 * delimiter line is in the buffer. It then scans forwards from the offset until a trailing
 * delimiter line is complete, and strips the delimiter lines out. toHtml turns such plain text
 * into a simple HTML fragment.
 */
package com.weltevia.util;

import static java.util.regex.Pattern.DOTALL;
import static java.util.regex.Pattern.MULTILINE;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class FortuneTeller {
    private static final Logger log = Logger.getLogger(FortuneTeller.class);
    public static final List<String> DEFAULT_FILES = Collections.unmodifiableList(Arrays.asList("c:\\cygwin\\usr\\share\\fortune\\fortunes", "c:\\cygwin\\usr\\share\\fortune\\fortunes2"));
    /**
     * Matches a line holding only %; with MULTILINE, ^ and $ bind to line boundaries instead of
     * only to the ends of the input.
     */
    public static final Pattern DEFAULT_DELIMITER = Pattern.compile("^%$", MULTILINE | MULTILINE | DOTALL);
    private static final Pattern newLinePattern = Pattern.compile("$", MULTILINE | MULTILINE | DOTALL);

    private final List<String> files = new ArrayList<String>();

    /**
     * Returns the live list, so adding or removing paths changes which files later random picks
     * can choose.
     */
    public List<String> getFiles() {
        return files;
    }

    private final Pattern delimiter;

    public Pattern getDelimiter() {
        return delimiter;
    }

    private final Pattern delimiterSuffix;
    private final Pattern delimiterPrefix;

    public FortuneTeller() {
        this(DEFAULT_FILES);
    }

    public FortuneTeller(List<String> pFiles) {
        this(pFiles, DEFAULT_DELIMITER);
    }

    public FortuneTeller(Pattern pDelimiter) {
        this(DEFAULT_FILES, pDelimiter);
    }

    public FortuneTeller(List<String> pFiles, Pattern pDelimiter) {
        getFiles().addAll(pFiles);
        delimiter = pDelimiter;
        // Both patterns are built from the delimiter's pattern text: the prefix needs at least one
        // char before a delimiter line, and the suffix needs at least one char after one. They
        // serve as stop tests for the forward and backward scans.
        delimiterPrefix = Pattern.compile(".+" + getDelimiter().pattern(), MULTILINE | MULTILINE | DOTALL);
        delimiterSuffix = Pattern.compile(getDelimiter().pattern() + ".+", MULTILINE | MULTILINE | DOTALL);
    }

    public String getRandomFortune() throws IOException {
        // The index (int)(random * size) lies in 0..size-1; an empty list makes get throw
        // IndexOutOfBoundsException.
        return getRandomFortune(getFiles().get((int) (Math.random() * getFiles().size())));
    }

    public String getRandomFortune(String pFile) throws java.io.IOException {
        RandomAccessFile raf = new RandomAccessFile(pFile, "r");
        try {
        final long fileSize = raf.length();
        // The offset lies in [0, fileSize). An empty file gives 0, both scans are skipped, and the
        // result is an empty string.
        long location = (long) ((Math.random() * fileSize));

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("File: ").append(raf).append("' location: ").append(location).toString());
        }

        StringBuffer buf = new StringBuffer();

        // read backwards until the preceding delimiter is found
        for (long r = location - 1; r >= 0; --r) {
            raf.seek(r);
            // Each byte becomes one char, so multi-byte text is not decoded into its characters.
            char c = (char) raf.read();
            // The buffer starts a line only where the byte before it ends one.
            if ((c == '\n' || c == '\r') && delimiterSuffix.matcher(buf).find()) {
                // Without an earlier delimiter line, the scan runs down to offset 0, so the first
                // entry of a file needs no leading delimiter.
                break;
            }
            buf.insert(0, c);
        }

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Fortune starts at ").append(raf.getFilePointer() - 1).toString());
        }
        // The backward scan moved the file pointer, so it is reset. The byte at location itself
        // was not read backwards and is the first one appended.
        raf.seek(location);
        // read forwards until the following delimiter is found
        while (raf.getFilePointer() < fileSize) {
            char c = (char) raf.read();
            // The buffer ends a line only where the byte after it ends one.
            if ((c == '\n' || c == '\r') && delimiterPrefix.matcher(buf).find()) {
                // For the file "%\nA\n%\n" and location 3, the backward scan gives "%\nA". The
                // forward scan appends "\n" and "%", then stops at the next "\n", because
                // "%\nA\n%" now ends in a delimiter line preceded by text.
                break;
            }
            buf.append(c);
        }

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Fortune ends at ").append(raf.getFilePointer()).toString());
        }

        // Removes the delimiter lines but keeps their line breaks, so "%\nA\n%" becomes "\nA\n".
        return getDelimiter().matcher(buf).replaceAll("");
        } finally {
            raf.close();
        }
    }

    /**
     * Line ends become <br>, a tab becomes four &nbsp;, and each space after a space or tab
     * becomes &nbsp;, so "a  b" gives "a &nbsp;b".
     */
    public static String toHtml(String pStr) {
        // $ matches at every line end and at the end of input, so <br> goes before each line
        // break, which is kept. The match at the end of input leaves a trailing <br>, which is cut
        // next.
        String s = newLinePattern.matcher(pStr.trim()).replaceAll("<br>");
        if (s.endsWith("<br>")) {
            s = s.substring(0, s.length() - 4);
        }
        StringBuffer _ret = new StringBuffer(s);
        // Any non-blank marker works here; it keeps a leading single space as a plain space.
        char last = 'x';
        for (int i = 0; i < _ret.length(); i++) {
            if (_ret.charAt(i) == '\t') {
                _ret.deleteCharAt(i);
                for (int j = 0; j < 4; ++j) {
                    _ret.insert(i, "&nbsp;");
                    i += ("&nbsp;").length();
                }
                // The four entities advanced i by 24 past the insert; stepping back one lets the
                // loop's i++ land on the next original char.
                --i;
                last = '\t';
                continue;
            }
            if (_ret.charAt(i) == ' ' && (last == ' ' || last == '\t')) {
                _ret.deleteCharAt(i);
                _ret.insert(i, "&nbsp;");
                // Leaves i on the entity's last char, so the loop's i++ moves past it.
                i += ("&nbsp;").length() - 1;
                last = ' ';
                continue;
            }
            last = _ret.charAt(i);
        }
        return (new StringBuilder()).append("<html>").append(_ret).append("</html>").toString();
    }

    /**
     * Takes the files from the command line, and each printed fortune is a separate random draw,
     * the second one shown as HTML. With no arguments the list is empty, and the resulting
     * IndexOutOfBoundsException is not caught here.
     */
    public static void main(String[] args) {
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));
        List<String> files = Arrays.asList(args);
        try {
            System.out.println(new FortuneTeller(files).getRandomFortune());
            System.out.println(toHtml(new FortuneTeller(files).getRandomFortune()));
        }  catch (IOException e) {
            log.error("Failed to get fortune", e);
        }
    }
}
