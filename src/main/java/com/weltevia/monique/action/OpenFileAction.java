package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import java.io.File;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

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

  @SuppressWarnings("unused")
  public void openFiles(File[] selectedFiles) {
    // TODO: Open the selected files for editing
  }
}
