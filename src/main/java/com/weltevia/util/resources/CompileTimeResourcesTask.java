/*
 * Evaluates, for each named bundle and each available locale, every '@'-prefixed string value of a
 * resource bundle, and writes the results that differ from the parent locale's result into a
 * properties file named with the configured suffix. execute drives the loops: it switches the JVM
 * default locale with applyLocale, loads the bundle under that locale, and asks getOverriddenValue
 * about each key. getOverriddenValue briefly switches to the parent locale to compare, then
 * restores the current one, and writeBundleFile writes the collected results to the path that
 * bundleFile builds under toDir. The default locale is global state shared by all these steps, so
 * execute puts back the caller's locale at the end, and main runs the same task from the command
 * line.
 */
package com.weltevia.util.resources;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javax.script.ScriptException;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Task that evaluates the '@'-prefixed values of resource bundles and writes them, per locale,
 * into precompiled properties bundles.
 */
public class CompileTimeResourcesTask extends Task
{

    //~ Static fields/initializers 

    private static final File currentDir = new File(".");
    /**
     * Inserted between the bundle path and the locale parts of each generated file name, which
     * yields the ResourceInfo_precompiled bundle name that CommonResources and Resources try to
     * load.
     */
    private static final String DEFAULT_SUFFIX = "_precompiled";
    private static final char OUTPUT_OPTION = 'o';
    private static final String OUTPUT_OPTION_NAME = "output";
    private static final String OUTPUT_DESCRIPTION = "Output directory";
    private static final char HELP_OPTION = 'h';
    private static final String HELP_OPTION_NAME = "help";
    private static final String HELP_DESCRIPTION = "Help";
    private static final String USAGE =
            "(java <JVM options> " + CompileTimeResourcesTask.class
                    .getName() + " <options> <files>";
    /**
     * All three parts of this locale are empty, so bundleFile adds no locale parts for it and
     * parentLocale gives it no parent, which ends the parent chain.
     */
    private static final Locale ROOT_LOCALE = new Locale("");
    private static final Set supportedLocales;
    static {
        // The runtime's own list may already hold the root locale; a set keeps it once.
        Set locales = new HashSet(Arrays.asList(Locale.getAvailableLocales()));
        locales.add(ROOT_LOCALE);
        supportedLocales = Collections.unmodifiableSet(locales);
    }

    //~ Instance fields 

    private final Set bundleNames = new HashSet();
    /**
     * Generated paths are resolved against this directory, the working directory unless setToDir
     * or the output option changes it.
     */
    private File toDir = currentDir;
    private String suffix = DEFAULT_SUFFIX;

    //~ Methods 

    /**
     * Sets the directory into which the generated bundles are written.
     *
     * @param toDir the newly set target directory
     */
    public void setToDir(File toDir) {
        this.toDir = toDir;
    }

    /**
     * Gets the suffix of the resulting bundles
     *
     * @return the current suffix of the generated bundles
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Sets the suffix of the target bundles
     *
     * @param suffix the suffix of the generated bundles
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Sets the bundle names to be filtered for precompilation.
     *
     * @param bundleNames a string containing comma-separated bundle names
     */
    public void setBundleNames(String bundleNames) {
        // Trims the ends, then splits on commas together with the whitespace around them, e.g. "
        // a.B , c.D" gives [a.B, c.D].
        setBundleNames(Arrays.asList(bundleNames.trim().split("\\s*,\\s*")));
    }

    /**
     * Sets the bundle names to be filtered for precompilation.
     *
     * @param bundleNames a list of bundle names
     */
    public void setBundleNames(Collection bundleNames) {
        // Replaces any earlier names instead of adding to them, and the set drops duplicate names.
        this.bundleNames.clear();
        this.bundleNames.addAll(bundleNames);
    }

    @Override
    public void execute() {
        // Saved so that the finally block can put back the caller's default locale, which
        // applyLocale changes for every locale processed.
        Locale initialLocale = Locale.getDefault();
        try {
            for (Iterator i = bundleNames.iterator(); i.hasNext(); ) {
                String bundleName = (String)i.next();
                log("Bundle: " + bundleName);
                for (Iterator j = supportedLocales.iterator(); j.hasNext(); ) {
                    Locale locale = (Locale)j.next();
                    // ResourceBundle.getBundle(String) resolves against the default locale, so the
                    // locale must be applied before the bundle is loaded, and getOverriddenValue
                    // relies on the same default.
                    applyLocale(locale);
                    ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
                    Map precompiledMap = new TreeMap();
                    // keySet also holds keys inherited from parent bundles, so each locale's file
                    // is computed over every key visible to that locale.
                    for (Iterator k = bundle.keySet().iterator(); k.hasNext(); ) {
                        String key = (String)k.next();
                        String value = getOverriddenValue(key, bundleName);
                        if (value != null) {
                            precompiledMap.put(key, value);
                        }
                    }
                    writeBundleFile(bundleFile(bundleName, locale), precompiledMap);
                }
            }
        }
        finally {
            // Reapplied only when it changed, because applyLocale also reinstalls the look and
            // feel.
            if (!initialLocale.equals(Locale.getDefault())) {
                applyLocale(initialLocale);
            }
        }
    }

    private void writeBundleFile(File bundleFile, Map precompiledMap) {
        // No file is created for a bundle and locale pair when none of its values needs writing,
        // for example when every result equals the parent locale's.
        if (!precompiledMap.isEmpty()) {
            // The result of mkdirs is ignored. If the directory is missing, FileWriter throws and
            // the error is logged and fails the build below.
            bundleFile.getParentFile().mkdirs();
            log("Generate " + bundleFile.getName());
            try {
                // Writes one key=value line per entry, with the value escaped in properties syntax,
                // sorted by key because the map is a TreeMap.
                Writer writer = new FileWriter(bundleFile);
                try {
                    for (Iterator j = precompiledMap.entrySet().iterator(); j.hasNext(); ) {
                        Map.Entry entry = (Map.Entry)j.next();
                        writer.write((String)entry.getKey());
                        writer.write("=");
                        writer.write(escapeValue((String)entry.getValue()));
                        // Properties.load accepts any of the platform line endings, so the
                        // generated file reads back on any system.
                        writer.write(System.getProperty("line.separator"));
                        log((String)entry.getKey() + " = " + (String)entry.getValue(), Project.MSG_DEBUG);
                    }
                }
                finally {
                    writer.close();
                }
            }
            catch (IOException e) {
                // Logged before rethrowing so the cause appears in the build output, and the
                // BuildException stops the Ant build.
                log(e, Project.MSG_ERR);
                throw new BuildException(e);
            }
        }
    }

    private static String escapeValue(String value) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\t': escaped.append("\\t"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                case '\f': escaped.append("\\f"); break;
                case ' ': escaped.append(i == 0 ? "\\ " : " "); break;
                default:
                    if (c > 0x7e) {
                        escaped.append(String.format("\\u%04x", Integer.valueOf(c)));
                    }
                    else {
                        escaped.append(c);
                    }
            }
        }
        return escaped.toString();
    }

    /**
     * Returns the evaluated value of key under the current default locale, or null when the key is
     * not to be written: its value is not a String, is not '@' followed by at least one character,
     * fails to evaluate, is missing in the parent locale, or evaluates to the same result as in
     * the parent locale.
     */
    private String getOverriddenValue(String key, String bundleName) {
        ResourceBundle initialBundle = ResourceBundle.getBundle(bundleName);
        Object value = initialBundle.getObject(key);
        if (!(value instanceof String)) {
            log(key + " - illegal type: " + (value == null ? "null" : value.getClass()),
                    Project.MSG_WARN);
            return null;
        }
        // matches tests the whole string, so a lone "@", or text with '@' elsewhere than at the
        // start, counts as a plain value and is skipped.
        if (!((String)value).matches("@.+")) {
            return null;
        }
        String overriddenValue;
        try {
            overriddenValue = ResourcesUtil.evaluate((String)value);
        }
        catch (ScriptException e) {
            e.printStackTrace();
            log(key + " = " + value, e, Project.MSG_WARN);
            return null;
        }
        catch (Error e) {
            e.printStackTrace();
            log(key + " = " + value, e, Project.MSG_WARN);
            return null;
        }
        // The comparison bundle is the parent of the current default locale, e.g. fr for fr_CA, as
        // parentLocale computes it.
        Locale initialLocale = Locale.getDefault();
        Locale parentLocale = parentLocale(initialLocale);
        if (parentLocale == null) { // the root locale has no parent to compare with
            return overriddenValue;
        }
        String parentValue;
        try {
            // The parent bundle must be loaded with the parent as default locale, and the finally
            // block puts back the current locale on every way out of this block, including the
            // early return.
            applyLocale(parentLocale);
            ResourceBundle parentBundle = ResourceBundle.getBundle(bundleName);
            Object parentObjectValue;
            try {
                parentObjectValue = parentBundle.getObject(key);
            }
            catch (MissingResourceException e) {
                log(key + " does not exist in parent of '" + initialLocale + "' locale",
                        Project.MSG_WARN);
                return null;
            }
            // A parent value that is not an '@' expression leaves parentValue null, so any result
            // evaluated for this locale is then kept.
            if ((parentObjectValue instanceof String) && ((String)parentObjectValue).matches("@.+")) {
                parentValue = ResourcesUtil.evaluate((String)parentObjectValue);
            }
            else {
                parentValue = null;
            }
        }
        catch (ScriptException e) {
            log(key + " = " + value, e, Project.MSG_WARN);
            return null;
        }
        catch (Error e) {
            log(key + " = " + value, e, Project.MSG_WARN);
            return null;
        }
        finally {
            applyLocale(initialLocale);
        }
        // Keeps a result only when it differs from the parent's: if fr_CA and fr both evaluate to
        // "X" the key is dropped for fr_CA, while "X" against "Y", or against a plain parent
        // value, keeps "X". A null result is never kept.
        return ((overriddenValue == null) ? (parentValue == null) : overriddenValue
                .equals(parentValue)) ? null : overriddenValue;
    }

    /**
     * Command-line entry point: -h or --help prints the usage, -o or --output DIR sets toDir, and
     * every other argument is a bundle name, while the suffix keeps its default. A parse error
     * prints the reason and the usage, and then returns without running the task.
     */
    public static void main(String[] args) {
        Options options = new Options();
        options.addOption(String.valueOf(HELP_OPTION), HELP_OPTION_NAME, false, HELP_DESCRIPTION);
        options.addOption(String.valueOf(OUTPUT_OPTION), OUTPUT_OPTION_NAME, true, OUTPUT_DESCRIPTION);

        CommandLineParser parser = new BasicParser();
        CommandLine results;
        try {
            results = parser.parse(options, args);
        }
        catch (ParseException e) {
            System.err.println("Parsing failed.  Reason: " + e.getMessage());
            new HelpFormatter().printHelp(USAGE, options);
            return;
        }

        if (results.hasOption(HELP_OPTION)) {
            new HelpFormatter().printHelp(USAGE, options);
            return;
        }

        CompileTimeResourcesTask task = new CompileTimeResourcesTask();
        if (results.hasOption(OUTPUT_OPTION)) {
            task.setToDir(new File(results.getOptionValue(OUTPUT_OPTION)));
        }
        task.setBundleNames(Arrays.asList(results.getArgs()));
        task.execute();
    }

    /**
     * Example: bundle "com.weltevia.util.ResourceInfo", locale fr_CA and the default suffix give
     * toDir/com/weltevia/util/ResourceInfo_precompiled_fr_CA.properties. The root locale gives
     * ResourceInfo_precompiled.properties. Empty locale parts are skipped.
     */
    private File bundleFile(String bundleName, Locale locale) {
        StringBuilder bundleFile = new StringBuilder();
        bundleFile.append(bundleName.replace('.', '/'));
        bundleFile.append(suffix);
        for (Iterator i = Arrays.asList(new String[]{locale.getLanguage(),
                                                     locale.getCountry(),
                                                     locale.getVariant()}).iterator();
             i.hasNext(); ) {
            String part = (String)i.next();
            if (part.length() > 0) {
                bundleFile.append('_');
                bundleFile.append(part);
            }
        }
        bundleFile.append(".properties");
        return new File(toDir, bundleFile.toString());
    }

    /**
     * Goes one step up the locale chain by dropping the last non-empty part: en_US_POSIX gives
     * en_US, en_US gives en, en gives the root locale, and the root locale gives null.
     */
    private static Locale parentLocale(Locale initialLocale) {
        if (initialLocale.getVariant().length() > 0) {
            return new Locale(initialLocale.getLanguage(), initialLocale.getCountry());
        }
        else if (initialLocale.getCountry().length() > 0) {
            return new Locale(initialLocale.getLanguage());
        }
        else if (initialLocale.getLanguage().length() > 0) {
            return ROOT_LOCALE;
        }
        else {
            return null;
        }
    }

    /**
     * Sets the JVM-wide default locale and reinstalls the current look and feel so that UIManager
     * reloads its defaults. An unsupported look and feel only prints a stack trace.
     */
    private static void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        try {
            UIManager.setLookAndFeel(UIManager.getLookAndFeel());
        }
        catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }
}

// End of class
