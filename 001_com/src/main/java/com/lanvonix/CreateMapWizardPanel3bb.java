package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.EndNoteFileReader;
import com.lanvonix.mappreprocessor.bibmap.RISFileReader;
import com.lanvonix.mappreprocessor.bibmap.RefWorksFileReader;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.HelpLabel;
import com.lanvonix.wizard.WizardPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/**
 * Wizard step that reads reference manager files (RIS, EndNote or RefWorks, chosen by the
 * selected tab) for a bibliographic map.
 */
public class CreateMapWizardPanel3bb extends WizardPanel {

    public static final String IDENTIFIER = "3bb";

    /**
     * These constants are the tab indices; the data source codes are 4 more.
     */
    public static final int RIS_FILE_FORMAT = 0;
    public static final int ENDNOTE_FILE_FORMAT = 1;
    public static final int REFWORKS_FILE_FORMAT = 2;

    public final String[] FILE_FORMAT_TITLE = {"RIS", "EndNote", "RefWorks"};
    public final char[] FILE_FORMAT_MNEMONIC = {'R', 'E', 'W'};

    private JTabbedPane fileTabbedPane;
    private ComboBoxFileChooser RISComboBoxFileChooser;
    private ComboBoxFileChooser EndNoteComboBoxFileChooser;
    private ComboBoxFileChooser RefWorksComboBoxFileChooser;
    private FileSettings fileSettings;

    private CreateMapWizardDataBibliographicMap data;

    public CreateMapWizardPanel3bb(DirectorySettings directorySettings, FileSettings fileSettings) {
        super(IDENTIFIER, "Select files");
        this.fileSettings = fileSettings;
        HelpLabel RISFileLabel = new HelpLabel("RIS files:", "Select one or more RIS files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
        RISComboBoxFileChooser = new ComboBoxFileChooser("Select RIS Files", true, directorySettings);
        RISComboBoxFileChooser.setFileFilter("ris", "RIS files");

        HelpLabel EndNoteFileLabel = new HelpLabel("EndNote files:", "Select one or more EndNote files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
        EndNoteComboBoxFileChooser = new ComboBoxFileChooser("Select EndNote Files", true, directorySettings);
        EndNoteComboBoxFileChooser.setFileFilter("enw", "EndNote files");

        HelpLabel RefWorksFileLabel = new HelpLabel("RefWorks files:", "Select one or more RefWorks files. To select multiple files, enclose each file name within double quotes and separate consecutive names using a space. Alternatively, press the Browse button and use the Control key to select multiple files.", true);
        RefWorksComboBoxFileChooser = new ComboBoxFileChooser("Select RefWorks Files", true, directorySettings);
        RefWorksComboBoxFileChooser.setFileFilter("txt", "RefWorks files");

        fileTabbedPane = new JTabbedPane();
        fileTabbedPane.add(FILE_FORMAT_TITLE[RIS_FILE_FORMAT], CreateMapWizardPanel3ba.createFilePanel(RISFileLabel, RISComboBoxFileChooser, null));
        fileTabbedPane.add(FILE_FORMAT_TITLE[ENDNOTE_FILE_FORMAT], CreateMapWizardPanel3ba.createFilePanel(EndNoteFileLabel, EndNoteComboBoxFileChooser, null));
        fileTabbedPane.add(FILE_FORMAT_TITLE[REFWORKS_FILE_FORMAT], CreateMapWizardPanel3ba.createFilePanel(RefWorksFileLabel, RefWorksComboBoxFileChooser, null));
        for (int i = 0; i < FILE_FORMAT_MNEMONIC.length; i++) {
            fileTabbedPane.setMnemonicAt(i, FILE_FORMAT_MNEMONIC[i]);
        }

        setLayout(new BorderLayout());
        add(fileTabbedPane, BorderLayout.CENTER);
    }

    public Object getNextPanelIdentifier() {
        return "5b";
    }

    public void enterPanelNext() {}

    public void exitPanelNext() throws Throwable {
        if (fileTabbedPane.getSelectedIndex() == RIS_FILE_FORMAT) {
            data = CreateMapWizardPanel3ba.readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.RIS, RISComboBoxFileChooser, new RISFileReader(fileSettings, false), "Cannot find author (AU/A1) or keyword (KW) field.");
        } else if (fileTabbedPane.getSelectedIndex() == ENDNOTE_FILE_FORMAT) {
            data = CreateMapWizardPanel3ba.readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.ENDNOTE, EndNoteComboBoxFileChooser, new EndNoteFileReader(fileSettings, false), "Cannot find author (%A) or keyword (%K) field.");
        } else if (fileTabbedPane.getSelectedIndex() == REFWORKS_FILE_FORMAT) {
            data = CreateMapWizardPanel3ba.readBibliographicFiles(this, data, CreateMapWizardDataBibliographicMap.REFWORKS, RefWorksComboBoxFileChooser, new RefWorksFileReader(fileSettings, false), "Cannot find author (A1) or keyword (K1) field.");
        }
    }

    public void exitPanelFinish() {}

    public void exitPanelCancel() {}

    public void resetPanel() {}

    public CreateMapWizardDataBibliographicMap getData() {
        return data;
    }
}
