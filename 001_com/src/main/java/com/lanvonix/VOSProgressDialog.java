/*
 * Runs a clustering or layout computation of a network on a background thread behind a modal
 * progress dialog. Each show method stores a new worker in vosThread, starts it and blocks in
 * setVisible(true). The worker performs the configured number of random starts, advancing the bar
 * after each one, and its finally block hides the dialog. The show method then rethrows any stored
 * error or returns the finished result. Escape and the close button interrupt the worker and hide
 * the dialog; a worker interrupted before its last start skips post-processing, so the show method
 * returns null.
 */
package com.lanvonix;

import com.lanvonix.networkanalysis.Network;
import com.lanvonix.vos.VOSClustering;
import com.lanvonix.vos.VOSClusteringParameters;
import com.lanvonix.vos.VOSLayout;
import com.lanvonix.vos.VOSLayoutParameters;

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

public class VOSProgressDialog extends JDialog {

    private JLabel progressLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();

    private VOSThread vosThread;

    public VOSProgressDialog(Component parent, int width) {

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
                // The null check covers Escape before any run. interrupt only sets a flag, and the
                // start loops check it only between random starts.
                if (vosThread != null) {
                    vosThread.interrupt();
                }
                setVisible(false);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // windowListener
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowEvent) {
                if (vosThread != null) {
                    vosThread.interrupt();
                }
                setVisible(false);
            }
        });

        pack();
        setResizable(false);
        setLocationRelativeTo(null);

    }

    /**
     * Returns null when the run was interrupted between starts; an interrupt during the worker's
     * initial pause comes back as a thrown InterruptedException instead.
     */
    public VOSClustering showClusteringDialog(Network network, VOSClusteringParameters vosClusteringParameters, boolean useLinLogModularityNormalization) throws Throwable {

        setTitle("Clustering");
        progressLabel.setText("Running clustering algorithm...");

        vosThread = new VOSClusteringThread(network, vosClusteringParameters, useLinLogModularityNormalization);
        vosThread.start();

        setVisible(true);

        Throwable throwable = vosThread.getThrowable();
        if (throwable != null) {
            throw throwable;
        }

        // The cast holds because vosThread was just set to a VOSClusteringThread.
        return ((VOSClusteringThread)vosThread).getClustering();

    }

    public VOSLayout showLayoutDialog(Network network, VOSLayoutParameters vosLayoutParameters) throws Throwable {

        setTitle("Layout");
        progressLabel.setText("Running layout algorithm...");

        vosThread = new VOSLayoutThread(network, vosLayoutParameters);
        vosThread.start();

        setVisible(true);

        Throwable throwable = vosThread.getThrowable();
        if (throwable != null) {
            throw throwable;
        }

        // The cast holds because vosThread was just set to a VOSLayoutThread.
        return ((VOSLayoutThread)vosThread).getLayout();

    }

    private class IconPanel extends JPanel {

        private Image icon;

        public IconPanel(Image icon) {
            this.icon = icon;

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
     * Shared run logic: subclasses put their work in runVOSThread and report progress through the
     * helpers below, which post to the event thread.
     */
    private abstract class VOSThread extends Thread {

        private Throwable throwable;

        public VOSThread() {
            throwable = null;
        }

        public void run() {

            try {

                // The pause gives the caller's setVisible(true) time to show the dialog before a
                // fast run hides it. An interrupt during the pause throws InterruptedException,
                // which is stored below.
                sleep(200);
                runVOSThread();

            } catch (Throwable throwable) {

                // Kept for the show method to rethrow on the caller's thread after the modal wait
                // ends.
                this.throwable = throwable;

            } finally {

                // This is the enclosing dialog's setVisible; it runs on every exit path and
                // releases the waiting show method.
                setVisible(false);

            }

        }

        public abstract void runVOSThread();

        public Throwable getThrowable() {
            return throwable;
        }

        protected void initProgressBar(final int minValue, final int maxValue) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // With exactly one random start, the bar is set to indeterminate instead of a
                    // 0-to-1 range.
                    if (maxValue == 1) {
                        progressBar.setIndeterminate(true);
                    } else {
                        progressBar.setMinimum(minValue);
                        progressBar.setMaximum(maxValue);
                        progressBar.setValue(minValue);
                    }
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
    }

    private class VOSClusteringThread extends VOSThread {

        private VOSClustering clustering;
        private VOSClustering clusteringFinished;

        private int nRandStarts;

        public VOSClusteringThread(Network network, VOSClusteringParameters vosClusteringParameters, boolean useLinLogModularityNormalization) {
            super();

            clustering = new VOSClustering(network, vosClusteringParameters, useLinLogModularityNormalization);
            clusteringFinished = null;

            nRandStarts = vosClusteringParameters.getNRandomStarts();

            // Called from the constructor on the caller's thread; the range update is queued to
            // the event thread.
            initProgressBar(0, nRandStarts);
        }

        public void runVOSThread() {

            int randStart = 0;
            // interrupted() tests and clears this worker's interrupt flag, since runVOSThread runs
            // on the worker; a cancel stops the loop before the next start.
            while ((randStart < nRandStarts) && !interrupted()) {
                clustering.performRandomStart();
                randStart++;
                setProgressBar(randStart);
            }

            // Only a run that completed every start is post-processed and published; otherwise
            // clusteringFinished stays null. With nRandStarts of 0 the loop never runs and
            // post-processing still happens.
            if (randStart == nRandStarts) {
                clustering.performPostProcessing();
                clusteringFinished = clustering;
            }
        }

        /**
         * null unless runVOSThread completed all its starts.
         */
        public VOSClustering getClustering() {
            return clusteringFinished;
        }
    }

    private class VOSLayoutThread extends VOSThread {

        private VOSLayout layout;
        private VOSLayout layoutFinished;

        private int nRandStarts;

        public VOSLayoutThread(Network network, VOSLayoutParameters vosLayoutParameters) {
            super();

            layout = new VOSLayout(network, vosLayoutParameters);
            layoutFinished = null;

            nRandStarts = vosLayoutParameters.getNRandomStarts();

            initProgressBar(0, nRandStarts);
        }

        public void runVOSThread() {

            int randStart = 0;
            while ((randStart < nRandStarts) && !interrupted()) {
                layout.performRandomStart();
                randStart++;
                setProgressBar(randStart);
            }

            // As with clustering, a cancelled run leaves layoutFinished null, and with zero starts
            // post-processing still runs.
            if (randStart == nRandStarts) {
                layout.performPostProcessing();
                layoutFinished = layout;
            }
        }

        public VOSLayout getLayout() {
            return layoutFinished;
        }
    }

}
