/*
 * Shows the counts of the results bucket's latest search in read-only fields and on a time chart,
 * each measured from a baseline copy taken whenever the bucket reports a contents change. A
 * background thread, started when the window opens and interrupted when it closes, queues a
 * refresh on the event thread once a second. Refresh and the baseline reset both end in
 * updateDisplay, which works out the deltas, adds them to the chart series and computes the
 * combined rate.
 */
package com.weltevia.monique;

import com.weltevia.util.swing.FieldPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class EvaluationInfoDialog extends JDialog {
	static final Logger LOG = Logger.getLogger(EvaluationInfoDialog.class);
	private static final int REFRESH_INTERVAL_MS = 1000;
	/**
	 * Formats the rate in scientific notation with three decimal places.
	 */
	private static final NumberFormatter RATE_FORMATTER = new NumberFormatter(new DecimalFormat("0.000E0"));
	/**
	 * Copy of the search info at the last contents change; null until the first one, in which case
	 * raw counts are shown.
	 */
	private EvaluationInfo baseline;

	public EvaluationInfo getBaseline() {
		return baseline;
	}

	public void setBaseline(EvaluationInfo baseline) {
		this.baseline = baseline;
	}

	private final JTextField possibleOptionsField = new JTextField();

	public JTextField getPossibleOptionsField() {
		return possibleOptionsField;
	}

	private final JTextField evaluatedOptionsField = new JTextField();

	public JTextField getEvaluatedOptionsField() {
		return evaluatedOptionsField;
	}

	private final JTextField tabledOptionsField = new JTextField();

	public JTextField getTabledOptionsField() {
		return tabledOptionsField;
	}

	private final JTextField discardedOptionsField = new JTextField();

	public JTextField getDiscardedOptionsField() {
		return discardedOptionsField;
	}

	private final JTextField discardRateField = new JTextField();

	public JTextField getDiscardRateField() {
		return discardRateField;
	}

	/**
	 * The chart draws every series in this collection, including those added after the chart is
	 * created.
	 */
	private final TimeSeriesCollection seriesCollection = new TimeSeriesCollection();
	private final TimeSeries evaluatedSeries = new TimeSeries("Evaluated");
	private final TimeSeries tabledSeries = new TimeSeries("Tabled");
	private final TimeSeries discardedSeries = new TimeSeries("Discarded");
	private final ResultsBucket bucket;
	/**
	 * Set once the final counts of the latest search are on show, so they are shown once even when
	 * the dialog opens after the search is done.
	 */
	private boolean finalShown;

	public EvaluationInfoDialog(Component parent, ResultsBucket resultsBucket) {
		// The owner is the window holding the parent component, so the dialog stays tied to that
		// window.
		super(SwingUtilities.getWindowAncestor(parent), "Evaluation Statistics");
		this.bucket = resultsBucket;

		final JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, null, seriesCollection, true, true,
		    false);

		seriesCollection.addSeries(evaluatedSeries);
		seriesCollection.addSeries(tabledSeries);
		seriesCollection.addSeries(discardedSeries);

		{
			Map fields = new HashMap();
			fields.put("Possible", getPossibleOptionsField());
			fields.put("Evaluated", getEvaluatedOptionsField());
			fields.put("Tabled", getTabledOptionsField());
			fields.put("Discarded", getDiscardedOptionsField());
			fields.put("Discard Rate", getDiscardRateField());
			// With no constraint the panel lands in the centre of the dialog's BorderLayout, above
			// the chart in the south.
			add(new FieldPanel(fields));
		}

		final ChartPanel panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(500, 270));
		panel.setMouseZoomable(true, false);
		add(panel, BorderLayout.SOUTH);
		
		getPossibleOptionsField().setEditable(false);
		getEvaluatedOptionsField().setEditable(false);
		getTabledOptionsField().setEditable(false);
		getDiscardedOptionsField().setEditable(false);
		getDiscardRateField().setEditable(false);
		
		getPossibleOptionsField().setHorizontalAlignment(JTextField.RIGHT);
		getEvaluatedOptionsField().setHorizontalAlignment(JTextField.RIGHT);
		getTabledOptionsField().setHorizontalAlignment(JTextField.RIGHT);
		getDiscardedOptionsField().setHorizontalAlignment(JTextField.RIGHT);

		// The bucket tells of each new search with a contents change: readings start again from it.
		resultsBucket.addListDataListener(new ListDataListener() {
			public void contentsChanged(ListDataEvent e) {
				resetBaseline();
			}

			// Added and removed intervals leave the baseline alone.
			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
			}
		});

		final Thread refreshThread = new Thread("Refresh Eval Info Dialog") {
			@Override
			public void run() {
				if (LOG.isInfoEnabled())
					LOG.info("Starting thread.");
				try {
					while (true) {
						// The counts are read and shown on the event thread, where the bucket
						// changes them.
						SwingUtilities.invokeLater(EvaluationInfoDialog.this::refresh);
						// Waiting on the thread's own monitor paces the loop; an interrupt from
						// windowClosed throws out of the wait and ends the loop.
						synchronized (this) {
							wait(REFRESH_INTERVAL_MS);
						}
					}
				} catch (InterruptedException ex) {
					if (LOG.isInfoEnabled())
						LOG.info("Interrupted.");
				}
			}
		};

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent evt) {
				// Starts the loop on opening, so no refreshes run while the dialog has never been
				// shown.
				refreshThread.start();
			}

			@Override
			public void windowClosed(WindowEvent evt) {
				refreshThread.interrupt();
			}
		});

		pack();
	}

	private void resetBaseline() {
		if (LOG.isInfoEnabled())
			LOG.info("Resetting baseline");
		synchronized (this) {
			// A clone, so later changes to the bucket's live info do not move the baseline;
			// displaying the clone against itself zeroes the evaluated, tabled and discarded
			// readings.
			final EvaluationInfo cloneInfo = bucket.getLatestSearchInfo().clone();
			setBaseline(cloneInfo);
			updateDisplay(cloneInfo);
		}
	}

	final void refresh() {
		refreshFromBucket(bucket);
	}

	private void refreshFromBucket(ResultsBucket resultsBucket) {
		final EvaluationInfo searchInfo = resultsBucket.getLatestSearchInfo();
		updateDisplay(searchInfo);
	}

	private void updateDisplay(final EvaluationInfo searchInfo) {
		// Once the final counts are on show, further readings of a still-final search are skipped,
		// keeping the chart from adding points after the search ends; a non-final reading clears
		// the flag.
		if (searchInfo.isFinal() && finalShown) {
			return;
		}
		finalShown = searchInfo.isFinal();
		// Readings are relative to the baseline, if one is set. A new search may come within the
		// second of the last reading, so the series replace that second's values.
		final Second now = new Second();
		final long evaluatedDelta = searchInfo.getEvaluatedOptionCnt()
		    - (getBaseline() == null ? 0 : getBaseline().getEvaluatedOptionCnt());
		final BigInteger discardedDelta = searchInfo.getDiscardedOptionCnt()
		    .subtract(getBaseline() == null ? BigInteger.ZERO : getBaseline().getDiscardedOptionCnt());
		// Options left to decide: with 100 possible and a baseline of 5 discarded and 7 evaluated,
		// the field shows 88.
		final BigInteger possibleOptions = searchInfo.getPossibleOptionCnt()
			.subtract(getBaseline() == null ? BigInteger.ZERO : getBaseline().getDiscardedOptionCnt().add(new BigInteger(Long.toString(getBaseline().getEvaluatedOptionCnt()))));
		
		getPossibleOptionsField().setText(possibleOptions.toString());
		
		getEvaluatedOptionsField().setText(Long.toString(evaluatedDelta));
		evaluatedSeries.addOrUpdate(now, evaluatedDelta);

		final BigInteger tabledDelta = searchInfo.getTabledOptionCnt().subtract(
		    getBaseline() == null ? BigInteger.ZERO : getBaseline().getTabledOptionCnt());
		getTabledOptionsField().setText(tabledDelta.toString());
		tabledSeries.addOrUpdate(now, tabledDelta);

		getDiscardedOptionsField().setText(discardedDelta.toString());
		discardedSeries.addOrUpdate(now, discardedDelta);

		// Milliseconds since the baseline was taken, or since the search began when there is no
		// baseline.
		final long elapsedTime = new Date().getTime()
		    - (getBaseline() == null ? searchInfo.getStartTime().getTime() : getBaseline().getStartTime().getTime());
		try {
			// Evaluated plus discarded per millisecond: 300 discarded and 200 evaluated over 2000
			// ms give 0.25, shown as 2.500E-1.
			getDiscardRateField().setText(
			    RATE_FORMATTER.valueToString((discardedDelta.doubleValue() + evaluatedDelta) / elapsedTime));
		} catch (ParseException ex) {
			// valueToString declares ParseException; a failure leaves the previous rate on show
			// and is logged.
			LOG.error("Bad number", ex);
		}
	}
}
