/*
 * Shows a modal progress dialog while a background thread builds term map data from a corpus file
 * and an optional scores file. showTermMapDialog starts the worker and then blocks in
 * setVisible(true). The worker posts label and bar updates through invokeLater, and its finally
 * block hides the dialog, which lets showTermMapDialog return. That method then rethrows any error
 * the worker stored, or returns the data the worker built. Escape and the window close button stop
 * the worker and hide the dialog, so the caller gets whatever result field the worker had reached.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.termmap.TermMapFileReader;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class TermMapProgressDialog extends JDialog {

    private JLabel progressLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();

    /**
     * Replaced on every showTermMapDialog call and read by the Escape and window-closing handlers
     * to stop the current run.
     */
    private TermMapThread termMapThread;

    public TermMapProgressDialog(Component parent,
            int width) {

        // Modal and owned by the frame that contains parent, so setVisible(true) blocks the
        // calling thread until the dialog is hidden.
        super(JOptionPane.getFrameForComponent(parent), true);

        // iconPanel
        Image icon = new ImageIcon(getClass().getResource("icon_32x32x8.png")).getImage();
        IconPanel iconPanel = new IconPanel(icon);

        // progressBarPanel
        JPanel progressBarPanel = new JPanel();
        progressBarPanel.setLayout(new BorderLayout(0, 6));
        progressBarPanel.setBorder(new EmptyBorder(new Insets(-2, 0, 4, 4)));
        progressBarPanel.add(progressLabel, BorderLayout.NORTH);
        progressBarPanel.add(progressBar, BorderLayout.CENTER);

        // progressPanel
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BorderLayout(12, 0));
        progressPanel.setBorder(new EmptyBorder(new Insets(16, 12, 16, 12)));
        progressPanel.add(iconPanel, BorderLayout.WEST);
        progressPanel.add(progressBarPanel, BorderLayout.CENTER);

        // contentPane
        Container contentPane = getContentPane();
        contentPane.add(progressPanel, BorderLayout.CENTER);

        // progressDialog
        contentPane.setPreferredSize(new Dimension(width, contentPane.getPreferredSize().height));

        // escape key
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Thread.stop makes the worker throw ThreadDeath, which run catches without
                // recording an error, so the caller sees no exception.
                termMapThread.stop();
                setVisible(false);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // windowListener
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowEvent) {
                termMapThread.stop();
                setVisible(false);
            }
        });

        pack();
        setResizable(false);
        setLocationRelativeTo(null);

    }

    /**
     * Blocks until the worker ends or the user cancels. After a cancel the result is null unless
     * the worker had already reached the step that creates the data object.
     */
    public CreateMapWizardDataTermMap showTermMapDialog(
            String corpusFile,
            String scoresFile,
            String thesaurusFile,
            boolean binaryCounting,
            int minNOccurrences,
            int nTerms,
            FileSettings fileSettings) throws Throwable {

        setTitle("Term Co-occurrence Map");
        progressLabel.setText("Extracting terms from file...");

        termMapThread = new TermMapThread(
                corpusFile,
                scoresFile,
                thesaurusFile,
                binaryCounting,
                minNOccurrences,
                nTerms,
                fileSettings);
        termMapThread.start();

        // Blocks here until the worker's finally block or a cancel handler hides the dialog.
        setVisible(true);

        Throwable throwable = termMapThread.getThrowable();
        if (throwable != null) {
            throw throwable;
        }

        return termMapThread.getTermMapData();

    }

    private class IconPanel extends JPanel {

        private Image icon;

        public IconPanel(Image icon) {
            this.icon = icon;

            // Fixes the panel to the image's pixel size, so BorderLayout.WEST gives it exactly
            // that space.
            Dimension size = new Dimension(icon.getWidth(null), icon.getHeight(null));
            setPreferredSize(size);
            setMinimumSize(size);
            setMaximumSize(size);
            setSize(size);
            setLayout(null);
        }

        public void paintComponent(Graphics g) {
            g.drawImage(icon, 0, 0, null);
        }
    }

    /**
     * Holds the inputs for one run and receives its outputs; the dialog reads termMapData and
     * throwable only after setVisible returns.
     */
    private class TermMapThread extends Thread {

        private String corpusFile;
        private String scoresFile;
        private String thesaurusFile;
        private boolean binaryCounting;
        private int minNOccurrences;
        private int nTerms;
        private FileSettings fileSettings;

        private CreateMapWizardDataTermMap termMapData;
        private Throwable throwable;

        public TermMapThread(String corpusFile,
                String scoresFile,
                String thesaurusFile,
                boolean binaryCounting,
                int minNOccurrences,
                int nTerms,
                FileSettings fileSettings) {

            this.corpusFile = corpusFile;
            this.scoresFile = scoresFile;
            this.thesaurusFile = thesaurusFile;
            this.binaryCounting = binaryCounting;
            this.minNOccurrences = minNOccurrences;
            this.nTerms = nTerms;
            this.fileSettings = fileSettings;

            termMapData = null;
            throwable = null;

            // Runs on the thread that builds the worker, so the bar reset is posted to the event
            // thread like every other update.
            initProgressBar(0, 100);

        }

        public void run() {

            try {

                // As in VOSProgressDialog: lets showTermMapDialog's setVisible(true) show the dialog
                // before a quick end hides it, else the modal dialog would stay open.
                sleep(200);

                setProgressLabel("Extracting terms from file...");
                setProgressBar(0);
                int step = 0;
                double relativeStep = 0;

                // open file
                TermMapFileReader termMapFileReader = new TermMapFileReader(fileSettings);
                termMapFileReader.openFiles(corpusFile, scoresFile);

                int nDocuments = termMapFileReader.getNDocuments();
                Vector<String> documents = termMapFileReader.getDocuments();
                FileDataValues scores = termMapFileReader.getScores();

                // extract nps
                TermMapPreprocessor termMapPreprocessor = new TermMapPreprocessor();

                // The bar total is 50 for file reading, plus one unit per document, plus a tenth
                // of the document count. With 100 documents the total is 160, so this step shows
                // (int) 31.25 = 31 and the last document shows 150/160, i.e. 93.
                relativeStep += 50;
                setProgressBar((int)(relativeStep/(relativeStep+nDocuments+nDocuments/10d)*100));

                for (int documentId = 0; documentId < nDocuments; documentId++) {

                    String document = documents.get(documentId);
                    document = CreateMapWizardDataTermMap.removeCopyrightStatement(document);
                    double[] documentScores = scores.getValues(documentId);

                    termMapPreprocessor.extractNPsFromDocument(document, documentScores);

                    setProgressBar((int)((++step+relativeStep)/(relativeStep+nDocuments+nDocuments/10d)*100));

                }

                // thesaurus
                Thesaurus thesaurus = new Thesaurus(fileSettings);
                // Without a thesaurus file, the Thesaurus built from fileSettings alone is still
                // applied.
                if (thesaurusFile != null) {
                    thesaurus.importThesaurusFile(thesaurusFile);
                }
                termMapPreprocessor.applyThesaurus(thesaurus);

                // remove structured abstract labels
                CreateMapWizardDataTermMap.removeStructuredAbstractLabels(termMapPreprocessor);

                // Fewer than three terms here ends the run with an IOException that reaches the
                // caller through throwable; the index length-3 used below relies on this check.
                if (termMapPreprocessor.getNNPs() < 3) {
                    throw new IOException("Error while reading LanvoNix corpus file: There must be at least three terms.");
                }

                // remove infrequent terms
                setProgressLabel("Calculating relevance scores...");
                int[] totalNOccurrences = termMapPreprocessor.getNPTotalOccurrenceFrequencies(binaryCounting);
                // Sorted ascending, so index length-3 holds the third-highest total count.
                Arrays.sort(totalNOccurrences);

                // A requested minimum below 1 falls back to 10.
                int minTotalNOccurrences = minNOccurrences;
                if (minTotalNOccurrences < 1) {
                    minTotalNOccurrences = 10;
                }

                // The threshold is capped at the third-highest total, so at least three terms have
                // a total at or above it. For example, totals 1, 2, 4, 7, 9 with a minimum of 10
                // give min(10, 4) = 4.
                termMapPreprocessor.removeInfrequentNPs(Math.min(minTotalNOccurrences, totalNOccurrences[totalNOccurrences.length-3]), binaryCounting);

                // remove non-relevant nps
                int nTermsToKeep;
                // An nTerms below 3 means keep 60% of the remaining terms, rounded down; otherwise
                // keep nTerms, capped at the number left. Either way at least three are kept: 4
                // terms with nTerms 0 give 2, which is raised to 3.
                if (nTerms < 3) {
                    nTermsToKeep = (int)(0.6*termMapPreprocessor.getNNPs());
                } else {
                    nTermsToKeep = Math.min(nTerms, termMapPreprocessor.getNNPs());
                }
                nTermsToKeep = Math.max(nTermsToKeep, 3);

                // The first argument is the number of terms to remove, not the number to keep.
                termMapPreprocessor.removeIrrelevantNPs(termMapPreprocessor.getNNPs()-nTermsToKeep, 2, binaryCounting);

                // create map wizard data
                termMapData = new CreateMapWizardDataTermMap();
                // corpusFile and scoresFile are URI strings. new File(URI) throws
                // IllegalArgumentException for a URI that is not an absolute file URI, and that
                // error is passed back as throwable.
                termMapData.setCorpusFile(new File(URI.create(corpusFile)));
                termMapData.setScoresFile((scoresFile != null) ? new File(URI.create(scoresFile)) : null);
                termMapData.setTermMapFileReader(termMapFileReader);
                termMapData.setTermMapPreprocessor(termMapPreprocessor);
                termMapData.setThesaurus(thesaurus);
                termMapData.setBinaryCounting(binaryCounting);
                // Stores minNOccurrences as given, not the default of 10 or the capped threshold
                // used above.
                termMapData.setMinTotalNOccurrences(minNOccurrences);
                termMapData.setNTerms(nTerms);

            } catch(ThreadDeath threadDeath) {

            } catch (Throwable throwable) {

                // Any error, including file reading errors, is kept for showTermMapDialog to
                // rethrow on the caller's thread.
                this.throwable = throwable;

            } finally {

                // This is the enclosing dialog's setVisible. It runs on success, error and stop
                // alike, ending the modal wait in showTermMapDialog.
                setVisible(false);

            }

        }

        public Throwable getThrowable() {
            return throwable;
        }

        protected void initProgressBar(final int minValue, final int maxValue) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setMinimum(minValue);
                    progressBar.setMaximum(maxValue);
                    progressBar.setValue(minValue);
                }
            });
        }

        protected void setProgressLabel(final String text) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressLabel.setText(text);
                }
            });
        }

        protected void setProgressBar(final int value) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setValue(value);
                }
            });
        }

        public CreateMapWizardDataTermMap getTermMapData() {
            return termMapData;
        }

    }

}
