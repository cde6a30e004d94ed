/*
 * Prints the hierarchy editor as it appears on screen. The action gets the panel's editor pane,
 * hands a printer job a Printable that cuts the pane into page-height bands, and prints only after
 * the user approves the print dialog; a security refusal or a printer failure is logged and shown
 * in an error dialog over the panel.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyEditorPane;
import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import java.awt.Graphics2D;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Requests that the Monique evaluation results be printed.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class PrintAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(PrintAction.class);
  private static final String printKey = "menubar.file.print";
  private static final String printerDeniedMessage = "Printer access denied";
  private static final String printFailedMessage = "Printing failed to complete successfully";
  private static final String printErrorTitle = "Print Error";

  private MenuHierarchyPanel hierarchyPanel;

  public PrintAction(MenuHierarchyPanel hierarchyPanel) {
    Resources.configureAction(this, printKey);
    buildTooltip();

    this.hierarchyPanel = hierarchyPanel;
  }

  @Override
  public void execute() {
    logger.debug("'Print' action performed");
    final MenuHierarchyEditorPane editorPane = hierarchyPanel.getEditorPane();
    try {
      PrinterJob job = PrinterJob.getPrinterJob();
      // Page by page down the editor as it shows, with the chosen letters of the selected results
      // marked.
      job.setPrintable((graphics, pageFormat, pageIndex) -> {
        // Pages run while their top edge is above the pane's bottom: with 648 points of imageable
        // height and a pane 1500 pixels tall, indexes 0 to 2 print and index 3 (1944 ≥ 1500) ends
        // the job.
        if (pageIndex * pageFormat.getImageableHeight() >= editorPane.getHeight()) {
          return Printable.NO_SUCH_PAGE;
        }
        ((Graphics2D) graphics).translate(pageFormat.getImageableX(), pageFormat.getImageableY() - pageIndex * pageFormat.getImageableHeight());
        // The translate above shifts the origin up by one page height per index, so the pane's
        // band for this page lines up with the imageable area.
        editorPane.printAll(graphics);
        return Printable.PAGE_EXISTS;
      });
      // A cancelled dialog returns false, so nothing is printed and no error is shown.
      if (job.printDialog()) {
        job.print();
      }
    } catch (SecurityException exception) {
      logger.error(printerDeniedMessage, exception);
      JOptionPane.showMessageDialog(hierarchyPanel, printerDeniedMessage, printErrorTitle, JOptionPane.ERROR_MESSAGE);
    } catch (PrinterException exception) {
      logger.error(printFailedMessage, exception);
      JOptionPane.showMessageDialog(hierarchyPanel, printFailedMessage, printErrorTitle, JOptionPane.ERROR_MESSAGE);
    }
  }
}
