/*
 * A one-row status bar with a text label followed by a SolverProgressBar that stretches over the
 * remaining width. A change listener on the bar's model switches the label between Ready and
 * Working, and setSolver hands the solver on to the progress bar.
 */
package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkStrategy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
	private static final int LEFT_INSET = 5;

	public JLabel getLabel() {
		return label;
	}

	final JLabel label = new JLabel("Ready");

	final SolverProgressBar progressBar = new SolverProgressBar();
	public StatusBar() {
		super(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		// The label listener compares the value against 100, so this maximum must stay 100.
		progressBar.setMaximum(100);

		constraints.gridx = 1;
		constraints.gridy = 1;

		add(getLabel(), constraints);

		constraints.gridx++;

		// The left inset and horizontal fill apply only to the progress bar, which takes all extra
		// width.
		constraints.insets = new Insets(0, LEFT_INSET, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;

		add(progressBar, constraints);

		// Added after the bar's constructor has set its full value, so the label keeps its own
		// initial Ready text until the first change.
		progressBar.getModel().addChangeListener(new StatusBar$1(this));

	}

    public void setSolver(PruneAndForkStrategy solver) {
    progressBar.setSolver(solver);
}
}
