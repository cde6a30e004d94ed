package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyEditorPane;
import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Requests that the user's selected 'file' within the Monique file hierarchy
 * be opened for editing.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class OpenFileAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(OpenFileAction.class);
  private static final String openFileKey = "menubar.file.open";
  private static final String openedText = "opened";
  private static final String accessDeniedMessage = "You don't have access";
  private static final String chooserErrorMessage = "Cannot create file chooser";
  private static final String cannotReadPrefix = "Cannot read ";
  private static final String openErrorTitle = "Open Error";

  private final MenuHierarchyPanel hierarchyPanel;
  private Preferences preferences;
  private final JFileChooser fileChooser;

  public JFileChooser getFileChooser() {
    return fileChooser;
  }

  public OpenFileAction(MenuHierarchyPanel hierarchyPanel, Preferences preferences) {
    Resources.configureAction(this, openFileKey);
    buildTooltip();

    this.hierarchyPanel = hierarchyPanel;
    this.preferences = preferences;

    // JFileChooser construction can fail where file access is restricted or its classes cannot
    // load; the action then gets a criterion that never passes.
    JFileChooser fileChooser = null;
    try {
      fileChooser = new JFileChooser();
    } catch (AccessControlException | ExceptionInInitializerError | NoClassDefFoundError exception) {
      logger.debug(chooserErrorMessage);
      addActivationCriterion(new UnsatisfiableCriterion(accessDeniedMessage));
    }
    // Assigned once from the local, so the final field is either a working chooser or null.
    this.fileChooser = fileChooser;

    if (this.fileChooser != null) {
      // Multi-selection is why execute reads getSelectedFiles rather than a single file.
      this.fileChooser.setMultiSelectionEnabled(true);
    }
  }

  @Override
  public void execute() {
    // TODO: Show a progress bar, with 'cancel' button, when scanning MQL/CLI files
    if (fileChooser.showOpenDialog(hierarchyPanel) == JFileChooser.APPROVE_OPTION) {
      File[] selectedFiles = fileChooser.getSelectedFiles();
      // The guard skips building the list text when info logging is off.
      if (logger.isInfoEnabled()) {
        logger.info("Opening " + Arrays.asList(selectedFiles));
      }
      openFiles(selectedFiles);
    }
  }

  /**
   * Reads the files, in the plain text that Save As writes, into the hierarchy editor, one after
   * the other. Save writes back to the file when there is just one.
   */
  public void openFiles(File[] selectedFiles) {
    StringBuilder text = new StringBuilder();
    for (File file : selectedFiles) {
      if (text.length() > 0) {
        text.append('\n');
      }
      try {
        // The platform charset, as Save As writes with.
        text.append(Files.readString(file.toPath(), Charset.defaultCharset()));
      } catch (IOException exception) {
        logger.error(cannotReadPrefix + file, exception);
        JOptionPane.showMessageDialog(hierarchyPanel, cannotReadPrefix + file, openErrorTitle, JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Records the open in the file's preferences node, as Save As records each save.
      try {
        this.preferences.node(file.getAbsolutePath()).put(Long.toString(new Date().getTime()), openedText);
      } catch (IllegalArgumentException prefError) {
        logger.warn("Cannot commit action to prefs");
      }
    }
    MenuHierarchyEditorPane editorPane = hierarchyPanel.getEditorPane();
    editorPane.setText(text.toString());
    editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, selectedFiles.length == 1 ? selectedFiles[0] : null);
  }
}
