/*
 * Writes the hierarchy editor's text to a file the user picks. Save As opens a save dialog with a
 * default name, and save checks the target: a read-only file sends the user back to Save As, and a
 * declined overwrite reopens the chooser, each by recursion until a write happens or the user
 * cancels. On success the file is recorded on the document, which Save then reuses, and a
 * timestamp goes into that file's preferences node.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.AccessControlException;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Saves the current 'working' disposition back to a 'new' location within the file system.
 *
 */
public class SaveAsAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(SaveAsAction.class);
  private static final String saveAsKey = "menubar.file.saveas";
  private static final String chooserErrorMessage = "Cannot create file chooser";
  private static final String readOnlyTitle = "Read-Only File";
  private static final String cannotWritePrefix = "Cannot write to ";
  private static final String saveErrorTitle = "Save Error";
  private static final String alreadyOpenTitle = "File Already Open";
  private static final String alreadyOpenSuffix = " already open in editor";
  private static final String savedValue = "saved";

  private final JFileChooser fileChooser;
  private final Window window;
  private final MenuHierarchyPanel hierarchyPanel;
  private final Preferences preferences;

  public JFileChooser getFileChooser() {
    return fileChooser;
  }

  /**
   * Gives the window found at construction; every dialog this action shows uses it as parent.
   */
  private Window isDisplayingDisablementReasons() {
    return window;
  }

  MenuHierarchyPanel getHierarchyPanel() {
    return hierarchyPanel;
  }

  public SaveAsAction(MenuHierarchyPanel hierarchyPanel, Preferences preferences) {
    Resources.configureAction(this, saveAsKey);
    buildTooltip();

    // Looked up once, so it is null if the panel is not yet inside a window at construction, and
    // the dialogs then fall back to Swing's default frame.
    this.window = SwingUtilities.getWindowAncestor(hierarchyPanel);
    this.hierarchyPanel = hierarchyPanel;
    this.preferences = preferences;

    JFileChooser fileChooser = null;
    try {
      fileChooser = new JFileChooser();
    } catch (AccessControlException | NoClassDefFoundError exception) {
      logger.debug(chooserErrorMessage);
      addActivationCriterion(new UnsatisfiableCriterion(chooserErrorMessage));
    }
    this.fileChooser = fileChooser;
  }

  @Override
  public void execute() {
    logger.debug("'Save As...' action performed");

    saveAs(getHierarchyPanel().getEditorPane().getDocument());
  }

  public boolean saveAs(Document doc) {
    this.fileChooser.setSelectedFile(new File("monique.txt"));
    // Short-circuits: a cancelled dialog returns false without writing; otherwise the result of
    // save decides.
    return ((this.fileChooser.showSaveDialog(this.isDisplayingDisablementReasons()) == JFileChooser.APPROVE_OPTION) && this.save(doc, this.fileChooser.getSelectedFile(), true));
  }

  public boolean save(Document doc, File outFile, boolean warnOnOverwrite) {
    if (outFile.exists() && !outFile.canWrite()) {
      JOptionPane.showMessageDialog(this.isDisplayingDisablementReasons(), cannotWritePrefix + outFile, readOnlyTitle, JOptionPane.ERROR_MESSAGE);
      return this.saveAs(doc);
    } else {
      if (outFile.exists() && warnOnOverwrite) {
        // Any answer but Yes, closing the dialog included, reopens the chooser and retries with
        // the new choice, still warning on overwrite.
        if (JOptionPane.showConfirmDialog(this.isDisplayingDisablementReasons(), outFile + " already exists.\nDo you want to replace it?", this.fileChooser.getDialogTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
          return (this.fileChooser.showSaveDialog(this.isDisplayingDisablementReasons()) == JFileChooser.APPROVE_OPTION) && this.save(doc, this.fileChooser.getSelectedFile(), true);
        } else {
          if (logger.isInfoEnabled()) {
            logger.info("Overwriting " + outFile);
          }
        }
      }
      try {
        // The whole document text, from offset 0 to its length, is written in one piece; a read or
        // write failure shows an error and returns false without changing the document's file.
        writeFile(doc.getText(0, doc.getLength()), outFile);
      } catch (IOException | BadLocationException exception) {
        logger.error(cannotWritePrefix + outFile, exception);
        JOptionPane.showMessageDialog(this.isDisplayingDisablementReasons(), cannotWritePrefix + outFile, saveErrorTitle, JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // Save writes to this file from now on.
      doc.putProperty(Document.StreamDescriptionProperty, outFile);
      return true;
    }
  }

  private void writeFile(String string, File outFile) throws IOException {
    if (logger.isInfoEnabled()) {
      logger.info("Saving doc to " + outFile.getName());
    }

    // Create parent directories if necessary
    File parentDir;
    // Only when the file has a parent that isn't an existing directory; a bare name has no parent
    // and is written relative to the working directory.
    if ((parentDir = outFile.getParentFile()) != null && !parentDir.isDirectory()) {
      if (logger.isInfoEnabled()) {
        logger.info("Creating parent directory" + parentDir.getName() + "...");
      }
      outFile.getParentFile().mkdirs();
      if (logger.isInfoEnabled()) {
        logger.info("Created parent directory" + parentDir.getName() + '.');
      }
    }

    // FileWriter uses the platform default charset, the same one Open reads with;
    // try-with-resources closes the file even if the write throws.
    try (Writer out = new FileWriter(outFile)) {
      out.write(string);
    }

    // Record the save time in the file's preferences node
    try {
      // One key per save, the time in milliseconds, under a node named by the absolute path;
      // Preferences rejects over-long names, which here only logs a warning since the file is
      // already written.
      this.preferences.node(outFile.getAbsolutePath()).put(Long.toString(new Date().getTime()), savedValue);
    } catch (IllegalArgumentException prefError) {
      logger.warn("Cannot commit action to prefs");
    }
  }
}
