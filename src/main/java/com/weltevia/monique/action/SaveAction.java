package com.weltevia.monique.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.EnablementCriterion;

import java.io.File;

import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Saves the current 'working' disposition back to the file system.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class SaveAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(SaveAction.class);
  private static final String saveKey = "menubar.file.save";
  private final SaveAsAction saveAsAction;

  public SaveAction(SaveAsAction saveAsAction) {
    Resources.configureAction(this, saveKey);

    this.saveAsAction = saveAsAction;
    // Ties this action's activation to the Save As action, so when Save As cannot build its
    // chooser, Save is held back as well.
    this.addActivationCriterion(new EnablementCriterion(this.saveAsAction));
  }

  @Override
  public void execute() {
    logger.debug("'Save' action performed");

    Document doc = saveAsAction.getHierarchyPanel().getEditorPane().getDocument();
    // The file last opened or saved; with none yet, Save does what Save As does.
    File file = (File) doc.getProperty(Document.StreamDescriptionProperty);
    if (file == null) {
      saveAsAction.saveAs(doc);
    } else {
      saveAsAction.save(doc, file, false);
    }
  }
}
