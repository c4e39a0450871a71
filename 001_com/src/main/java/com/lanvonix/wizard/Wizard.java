/*
 * A modal dialog steps through WizardPanel pages shown as CardLayout cards, each keyed by its
 * identifier. Next and Finish run the current panel's hooks on a new background thread while a
 * busy overlay covers the pages. That thread hands its UI updates back through
 * SwingUtilities.invokeLater. Back either stops a running worker or returns to the panel recorded
 * as the back link. Cancel, Escape and the window close box hide the dialog with CANCEL_OPTION.
 * Callers add panels with addPanel, choose the first page with setCurrentPanel, then call
 * showDialog, which blocks until the dialog is hidden and returns the option.
 */
package com.lanvonix.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.divxdede.swing.busy.DefaultBusyModel;
import org.divxdede.swing.busy.JBusyComponent;
import org.divxdede.swing.busy.ui.BasicBusyLayerUI;

public class Wizard extends JDialog implements ActionListener
{
    /**
     * Values that showDialog returns; Finish is the only path that sets FINISH_OPTION.
     */
    public static final int FINISH_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private JLabel titleLabel;
    private CardLayout wizardLayout;
    private JButton backButton, nextButton, finishButton, cancelButton;
    private JPanel wizardPanel;
    private JBusyComponent<JPanel> busyWizardPanel;

    /**
     * Maps each identifier to its panel. addPanel with a repeated identifier replaces the map
     * entry.
     */
    private HashMap<Object, WizardPanel> panels = new HashMap<>();
    /**
     * Assigned on the worker thread after a successful Next, and on the event thread by Back and
     * setCurrentPanel.
     */
    private WizardPanel currentPanel;
    /**
     * The most recently started Next/Finish worker; Back and Cancel check isAlive on it before
     * stopping it.
     */
    private Thread wizardThread;
    /**
     * A holder the wizard itself never reads; it is returned unchanged by getResults.
     */
    private Object results;
    /**
     * Starts as cancel, so a dialog hidden by any path other than Finish reports CANCEL_OPTION.
     */
    private int option = CANCEL_OPTION;


    /**
     * The owner is the frame that holds parent. The dialog is modal, so setVisible(true) in
     * showDialog blocks until it is hidden. Panels must be added and setCurrentPanel called before
     * it is shown.
     */
    public Wizard(Component parent, String title, int width, int height, ImageIcon icon)
    {
        super(JOptionPane.getFrameForComponent(parent), title, true);

        Font labelFont = UIManager.getFont("Label.font");
        titleLabel = new JLabel();
        // The title uses the look-and-feel label font, bold and two points larger.
        titleLabel.setFont(new Font(labelFont.getFontName(), Font.BOLD, labelFont.getSize() + 2));
        wizardLayout = new CardLayout();

        backButton = new JButton("< Back");
        backButton.addActionListener(this);

        nextButton = new JButton("Next >");
        nextButton.addActionListener(this);

        finishButton = new JButton("Finish");
        finishButton.addActionListener(this);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);

        // Layout.

        Insets gap = new Insets(10, 12, 10, 12);

        final JPanel iconTitlePanel = new JPanel();
        iconTitlePanel.setLayout(new BorderLayout(12, 0));
        iconTitlePanel.setBorder(new EmptyBorder(gap));
        iconTitlePanel.add(titleLabel, BorderLayout.CENTER);
        if (icon != null)
        { iconTitlePanel.add(new JLabel(icon), BorderLayout.WEST); }

        final JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add(iconTitlePanel, BorderLayout.CENTER);
        titlePanel.add(new JSeparator(), BorderLayout.SOUTH);

        wizardPanel = new JPanel();
        wizardPanel.setBorder(new EmptyBorder(gap));
        wizardPanel.setLayout(wizardLayout);

        BasicBusyLayerUI busyLayerUI = new BasicBusyLayerUI(0, 0.8f, UIManager.getColor("Panel.background"));
        // Both delays are set to zero so nothing holds back the overlay once setBusy(true) is
        // called.
        busyLayerUI.setMillisToDecideToPopup(0);
        busyLayerUI.setMillisToPopup(0);

        // The busy wrapper, not wizardPanel, goes into the content pane, so the overlay covers the
        // cards but leaves the title and buttons uncovered.
        busyWizardPanel = new JBusyComponent<>();
        busyWizardPanel.setView(wizardPanel);
        busyWizardPanel.setBusyLayerUI(busyLayerUI);

        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.setBorder(new EmptyBorder(gap));
        buttonBox.add(backButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(nextButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(finishButton);
        buttonBox.add(Box.createHorizontalStrut(20));
        buttonBox.add(cancelButton);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(new JSeparator(), BorderLayout.NORTH);
        buttonPanel.add(buttonBox, BorderLayout.EAST);

        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(titlePanel, BorderLayout.NORTH);
        contentPane.add(busyWizardPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //Action listener for escape key
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                option = CANCEL_OPTION;
                setVisible(false); //hide the Dialog
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Closing goes through the listener below, which records CANCEL_OPTION and hides the
        // dialog instead of disposing it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                option = CANCEL_OPTION;
                setVisible(false);
            }
        });


        // Minimum, maximum and preferred sizes are equal and resizing is off, which pins the
        // dialog at width x height.
        setMinimumSize(new Dimension(width, height));
        setMaximumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        setResizable(false);
        setLocationRelativeTo(null);
    }


    /**
     * Handles all four buttons. Next and Finish run on a worker thread. Back and Cancel act at
     * once on the event thread, stopping the worker first if one is still running.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Clears any overlay state left from an earlier step before Next/Finish turns the overlay
        // on again.
        resetBusyPanel();
        final JButton button = (JButton) e.getSource();
        if (button == nextButton || button == finishButton)
        {
            // Only Next and Finish are disabled, queued on the event thread; Back and Cancel stay
            // live so the user can stop the worker.
            disableButtons();
            setBusy(true);
            // Panel hooks run off the event thread so long work can drive the busy overlay while
            // the dialog keeps repainting. Every change to Swing from here is queued with
            // invokeLater.
            wizardThread = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (button == nextButton)
                        {
                            // exitPanelNext runs first. If it throws WizardPanelInputException,
                            // currentPanel is unchanged and no other panel is touched. getPanel
                            // throws WizardPanelNotFoundException for a null or unknown next
                            // identifier, and the catch-all below handles that by ending the
                            // program.
                            currentPanel.exitPanelNext();

                            final WizardPanel newPanel = getPanel(currentPanel.getNextPanelIdentifier());
                            // The back link is set from the path actually taken. For example, if A
                            // goes straight to C, then C's Back returns to A.
                            newPanel.setBackPanelIdentifier(currentPanel.getIdentifier());
                            newPanel.enterPanelNext();
                            // Switched before resetButtons, whose queued task reads currentPanel
                            // when it runs.
                            currentPanel = newPanel;
                            resetButtons();

                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    resetBusyPanel();
                                    titleLabel.setText(newPanel.getTitle());
                                    // Cards are named by identifier.toString(), matching the
                                    // constraint given in addPanel.
                                    wizardLayout.show(wizardPanel, newPanel.getIdentifier().toString());
                                }
                            });
                        }
                        else
                        {
                            currentPanel.exitPanelFinish();
                            // Set before the dialog is hidden, so showDialog returns
                            // FINISH_OPTION.
                            option = FINISH_OPTION;
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    resetBusyPanel();
                                    setVisible(false);
                                }
                            });
                        }
                    }
                    catch (WizardPanelInputException exception)
                    {
                        // An input error shows its message and re-enables the buttons; the user
                        // stays on the same page.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                resetBusyPanel();
                                JOptionPane.showMessageDialog(Wizard.this, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                resetButtons();
                            }
                        });
                    }
                    catch (IOException exception)
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                resetBusyPanel();
                                JOptionPane.showMessageDialog(Wizard.this, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                                resetButtons();
                            }
                        });
                    }
                    catch (OutOfMemoryError ex)
                    {
                        // After the message, the whole process exits with status 1.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                resetBusyPanel();
                                String s = "Out of memory. LanvoNix will be terminated. Please refer to the LanvoNix manual to increase the availability of memory.";
                                JOptionPane.showMessageDialog(Wizard.this, s, "Error", JOptionPane.ERROR_MESSAGE);
                                resetButtons();
                                System.exit(1);
                            }
                        });
                    }
                    catch (StackOverflowError ex)
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                resetBusyPanel();
                                String s = "Stack overflow. LanvoNix will be terminated. Please refer to the LanvoNix manual to increase the stack size.";
                                JOptionPane.showMessageDialog(Wizard.this, s, "Error", JOptionPane.ERROR_MESSAGE);
                                resetButtons();
                                System.exit(1);
                            }
                        });
                    }
                    catch (ThreadDeath d) // Thread was stopped by the back or cancel button
                    {
                    }
                    catch (Throwable t)
                    {
                        // Any other throwable, including WizardPanelNotFoundException from
                        // getPanel, is reported and then the process exits.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                resetBusyPanel();
                                String msg = "An unexpected error has occurred (" + t.toString();
                                if (t.getStackTrace().length > 0)
                                {
                                    String filename = t.getStackTrace()[0].getFileName();
                                    int lineNumber = t.getStackTrace()[0].getLineNumber();
                                    if (filename != null && lineNumber > 0)
                                    { msg += " at line " + lineNumber + " of " + filename; }
                                }

                                msg += "). LanvoNix will be terminated.";
                                JOptionPane.showMessageDialog(Wizard.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
                                resetButtons();
                                System.exit(1);
                            }
                        });
                    }
                }
            };
            wizardThread.start();
        }
        else if (button == backButton)
        {
            // A Back press while the worker runs stops it. This raises ThreadDeath inside the
            // worker, which catches it silently. The current panel stays, though its hooks may
            // have run only in part, and the buttons and overlay are restored.
            if (wizardThread != null && wizardThread.isAlive())
            {
                wizardThread.stop();
                resetButtons();

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        resetBusyPanel();
                    }
                });
            }
            else
            {
                // Moves to the recorded back panel. Its own back link is unchanged, so repeated
                // Back presses walk the chain to the start. resetButtons disables Back when there
                // is no back link, which keeps getPanel from seeing null here.
                final WizardPanel newPanel = getPanel(currentPanel.getBackPanelIdentifier());
                currentPanel = newPanel;
                resetButtons();

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        resetBusyPanel();
                        titleLabel.setText(newPanel.getTitle());
                        wizardLayout.show(wizardPanel, newPanel.getIdentifier().toString());
                    }
                });
            }
        }
        else if (button == cancelButton)
        {
            // The worker is stopped before exitPanelCancel, so the panel's cancel hook runs after
            // any unfinished Next/Finish work has been cut off.
            if (wizardThread != null && wizardThread.isAlive())
            {
                wizardThread.stop();
            }
            currentPanel.exitPanelCancel();
            option = CANCEL_OPTION;
            resetBusyPanel();
            setVisible(false);
        }
    }


    /**
     * Blocks in setVisible because the dialog is modal, then returns whatever option the path that
     * hid the dialog stored.
     */
    public int showDialog()
    {
        setVisible(true);
        return option;
    }

    public Object getResults()
    {
        return results;
    }

    public void setResults(Object results)
    {
        this.results = results;
    }

    /**
     * The panel gets a back-reference to this wizard. CardLayout accepts only a String constraint,
     * and cards are later shown by identifier.toString(), so identifiers here are Strings in
     * practice.
     */
    public void addPanel(WizardPanel panel)
    {
        panel.setWizard(this);
        wizardPanel.add(panel, panel.getIdentifier());
        panels.put(panel.getIdentifier(), panel);
    }

    /**
     * Throws the unchecked WizardPanelNotFoundException for a null identifier and for one that was
     * never added.
     */
    public WizardPanel getPanel(Object identifier)
    {
        if (identifier == null)
        { throw new WizardPanelNotFoundException(); }
        final WizardPanel panel = panels.get(identifier);
        if (panel == null)
        { throw new WizardPanelNotFoundException(); }
        return panel;
    }

    /**
     * Chooses the page shown first; it leaves that panel's back link untouched. It must run before
     * any button is pressed, because resetButtons and the button handlers dereference
     * currentPanel.
     */
    public void setCurrentPanel(Object identifier)
    {
        currentPanel = getPanel(identifier);
        titleLabel.setText(currentPanel.getTitle());
        wizardLayout.show(wizardPanel, identifier.toString());
        resetBusyPanel();
        resetButtons();
    }

    /**
     * These busy setters call the busy component directly, with no invokeLater, on whatever thread
     * calls them; inside a panel hook that is the worker thread.
     */
    public void setBusy(boolean busy)
    {
        busyWizardPanel.setBusy(busy);
    }

    public void setBusyDeterminate(boolean determinate)
    {
        busyWizardPanel.getBusyModel().setDeterminate(determinate);
    }

    public void setBusyProgressBar(int percentage)
    {
        busyWizardPanel.getBusyModel().setValue(percentage);
    }

    /**
     * Casts to DefaultBusyModel, the only model type this class handles; null clears the text.
     */
    public void setBusyDescription(String message)
    {
        ((DefaultBusyModel) busyWizardPanel.getBusyModel()).setDescription(message);
    }

    /**
     * Resets every panel, then the overlay and buttons. currentPanel must already be set, or the
     * queued button update fails.
     */
    public void reset()
    {
        resetPanels();
        resetBusyPanel();
        resetButtons();
    }

    private void resetPanels()
    {
        for (WizardPanel panel : panels.values())
        { panel.resetPanel(); }
    }

    /**
     * Returns the overlay to hidden, indeterminate, zero progress and no text, so the next busy
     * phase starts from a known state.
     */
    private void resetBusyPanel()
    {
        setBusy(false);
        setBusyDeterminate(false);
        setBusyProgressBar(0);
        setBusyDescription(null);
    }

    /**
     * Queued on the event thread and reads currentPanel when it runs. Back is on only if there is
     * a back link, and Next only if there is a next identifier. Finish is on if the panel is
     * finishable or is the last page. Focus goes to Finish on the last page and to Next otherwise.
     * For example, a middle, non-finishable page gets Back and Next on and Finish off.
     */
    private void resetButtons()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (currentPanel.getBackPanelIdentifier() != null)
                {
                    backButton.setEnabled(true);
                }
                else
                {
                    backButton.setEnabled(false);
                }
                if (currentPanel.getNextPanelIdentifier() != null)
                {
                    nextButton.setEnabled(true);
                }
                else
                {
                    nextButton.setEnabled(false);
                }
                if (currentPanel.isFinishable() || currentPanel.getNextPanelIdentifier() == null)
                {
                    finishButton.setEnabled(true);
                }
                else
                {
                    finishButton.setEnabled(false);
                }
                if (currentPanel.getNextPanelIdentifier() == null)
                {
                    finishButton.requestFocusInWindow();
                }
                else
                {
                    nextButton.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Back and Cancel are left enabled so a running worker can still be stopped.
     */
    private void disableButtons()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                nextButton.setEnabled(false);
                finishButton.setEnabled(false);
            }
        });
    }
}
