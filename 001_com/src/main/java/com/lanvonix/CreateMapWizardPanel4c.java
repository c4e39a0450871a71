/*
 * Shows the documents read by the bibliographic file reader in a sortable table with one checkbox
 * per row, so the user can leave documents out. On entering from panel 3cd it clones that panel's
 * data and fills the table. Leaving with Next checks that at least one row is checked and stores
 * the unchecked row indices in the cloned data. Finish also has panel 5c extract terms, then
 * applies the thesaurus, frequency and relevance filtering and hands the result to the wizard. A
 * right-click popup on the table or its scroll pane checks or unchecks every row at once.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.Document;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableModel;

import org.pushingpixels.substance.api.renderer.SubstanceDefaultTableCellRenderer;

/**
 * Acts as its own listener for the two popup menu items and for mouse presses on the table and
 * scroll pane.
 */
public class CreateMapWizardPanel4c extends WizardPanel implements ActionListener, MouseListener {

	public static final String IDENTIFIER = "4c";

	private JLabel nDocumentsLabel;
	private DefaultTableModel documentTableModel;
	private JTable documentTable;
	private JScrollPane documentScrollPane;

	private JMenuItem selectAllItem;
	private JMenuItem deselectAllItem;
	private JPopupMenu contextMenu;

	/**
	 * Only read in exitPanelFinish, to build the Thesaurus applied to the extracted terms.
	 */
	private FileSettings fileSettings;

	/**
	 * Clone made in enterPanelNext; it is null before that and after resetPanel, and getData
	 * returns it as is.
	 */
	private CreateMapWizardDataTermMap data;

	public CreateMapWizardPanel4c(FileSettings fileSettings) {
		super(IDENTIFIER, "Verify retrieved documents");
		setFinishable(true);

		this.fileSettings = fileSettings;

		nDocumentsLabel = new JLabel();

		// Column types come from the first row's values, so column 0 (Boolean) renders as a
		// checkbox; a column whose first value is null falls back to String.
		documentTableModel = new DefaultTableModel() {
			public Class getColumnClass(int c) {
				if (getValueAt(0, c)==null) {
					return String.class;
				}

				return getValueAt(0, c).getClass();
			}

			// Only the checkbox column accepts edits, so ticking a checkbox is the one way a user
			// changes the table.
			public boolean isCellEditable(int row, int column) {
				if (column==0) {
					return true;
				} else {
					return false;
				}
			}
		};

		documentTable = new JTable(documentTableModel);
		// Sorting reorders only the view; model row indices stay in document order, which
		// getDeselectedDocuments relies on.
		documentTable.setAutoCreateRowSorter(true);
		documentTable.setRowSelectionAllowed(false);
		documentTable.setColumnSelectionAllowed(false);
		documentTable.setCellSelectionEnabled(false);
		documentTable.setFocusable(false);
		ToolTipManager.sharedInstance().unregisterComponent(documentTable);
		ToolTipManager.sharedInstance().unregisterComponent(documentTable.getTableHeader());
		documentTable.addMouseListener(this);

		documentScrollPane = new JScrollPane(documentTable);
		// Listening on the scroll pane too lets the popup open from the empty area below the last
		// row.
		documentScrollPane.addMouseListener(this);

		selectAllItem = new JMenuItem("Select all documents");
		selectAllItem.addActionListener(this);

		deselectAllItem = new JMenuItem("Deselect all documents");
		deselectAllItem.addActionListener(this);

		contextMenu = new JPopupMenu();
		contextMenu.add(selectAllItem);
		contextMenu.add(deselectAllItem);

		setLayout(new BorderLayout(0, 6));

		add(nDocumentsLabel, BorderLayout.NORTH);
		add(documentScrollPane, BorderLayout.CENTER);
	}

	@Override
	public Object getNextPanelIdentifier() {
		return "5c";
	}

	@Override
	public void enterPanelNext() {
		CreateMapWizardPanel3cd panel3cd = (CreateMapWizardPanel3cd)getWizard().getPanel("3cd");
		// Works on a clone rather than on the object panel 3cd holds, and replaces any data from
		// an earlier entry.
		data = panel3cd.getData().clone();

		Documents documents = data.getBibFileReader().getDocuments();
		int nDocuments = data.getBibFileReader().getDocuments().getNDocuments();
		String[] columnNames = { "Selected", "Authors", "Title", "Source", "Year", "Volume", "Issue", "Pages", "Citations", "Abstract" };
		// Row i is filled from document i, so a model row index doubles as the document index.
		Object[][] rows = new Object[nDocuments][columnNames.length];
		for (int i=0; i<nDocuments; i++) {
			Document document = documents.getDocument(i);

			rows[i][0] = new Boolean(true);
			rows[i][1] = (!document.authors.isEmpty()) ? String.join("; ", document.authors) : "[no authors]";
			rows[i][2] = document.title;
			rows[i][3] = (document.source!=null) ? document.source : "[no source]";
			rows[i][4] = (document.year!=-1) ? ""+document.year : "[no year]";
			rows[i][5] = document.volume;
			rows[i][6] = document.issue;
			// Pages join as begin-end, e.g. "12" and "19" give "12-19"; with only an end page the
			// result is "19", and with no end page the begin page is used unchanged.
			String page = document.beginPage;
			if (document.endPage!=null) {
				if (page!=null) {
					page += "-";
				} else {
					page = "";
				}

				page += document.endPage;
			}
			rows[i][7] = page;
			rows[i][8] = document.nCitations;
			rows[i][9] = (document.docAbstract!=null) ? "yes" : "no";
		}

		// Swing components are updated on the event dispatch thread; rows and columnNames are
		// built here and handed over unchanged.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// For example, 1 gives "1 document has been retrieved." and 25 gives "25 documents
				// have been retrieved."
				nDocumentsLabel.setText(nDocuments+" document"+((nDocuments>1) ? "s have" : " has")+" been retrieved.");

				// setDataVector rebuilds the columns and clears the sort keys, so the sort, widths
				// and renderers below must be applied after it.
				documentTableModel.setDataVector(rows, columnNames);

				// Initial order is by the Year column (index 4), descending; that column holds
				// strings, so years are compared as text.
				documentTable.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(4, SortOrder.DESCENDING)));

				documentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				documentTable.getColumnModel().getColumn(0).setPreferredWidth(50);
				documentTable.getColumnModel().getColumn(1).setPreferredWidth(200);
				documentTable.getColumnModel().getColumn(2).setPreferredWidth(200);
				documentTable.getColumnModel().getColumn(3).setPreferredWidth(130);
				documentTable.getColumnModel().getColumn(4).setPreferredWidth(65);
				documentTable.getColumnModel().getColumn(5).setPreferredWidth(65);
				documentTable.getColumnModel().getColumn(6).setPreferredWidth(65);
				documentTable.getColumnModel().getColumn(7).setPreferredWidth(65);
				documentTable.getColumnModel().getColumn(8).setPreferredWidth(65);
				documentTable.getColumnModel().getColumn(9).setPreferredWidth(65);

				// One renderer instance right-aligns the Year, Volume, Issue and Pages columns.
				SubstanceDefaultTableCellRenderer rightRenderer = new SubstanceDefaultTableCellRenderer();
				rightRenderer.setHorizontalAlignment(SubstanceDefaultTableCellRenderer.RIGHT);
				documentTable.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
				documentTable.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
				documentTable.getColumnModel().getColumn(6).setCellRenderer(rightRenderer);
				documentTable.getColumnModel().getColumn(7).setCellRenderer(rightRenderer);

				// Each entry starts scrolled to the top-left corner.
				documentScrollPane.getHorizontalScrollBar().setValue(0);
				documentScrollPane.getVerticalScrollBar().setValue(0);
			}
		});
	}

	@Override
	public void exitPanelNext() throws Throwable {
		int nDocuments = 0;
		// Stops as soon as one checked row is found, so nDocuments ends as 0 or 1.
		for (int i=0; i<documentTableModel.getRowCount(); i++) {
			if (nDocuments>=1) {
				break;
			}

			if ((Boolean)documentTableModel.getValueAt(i, 0)) {
				nDocuments++;
			}
		}

		if (nDocuments<1) {
			throw new WizardPanelInputException("At least one document must be selected.");
		}

		// Stored as model row indices, i.e. positions in the reader's document list.
		data.setDeselectedDocuments(getDeselectedDocuments());
	}

	@Override
	public void exitPanelFinish() throws Throwable {
		// Runs the Next checks first; an exception there aborts Finish before any term extraction.
		exitPanelNext();

		CreateMapWizardPanel5c panel5c = (CreateMapWizardPanel5c)getWizard().getPanel("5c");
		panel5c.extractTerms(getData().clone(), this.data.getDeselectedDocuments(), this.data.getTextFields(), this.data.getIgnoreStructuredAbstractLabels(), this.data.getIgnoreCopyrightStatements());

		// From here on, data is this local clone of panel 5c's result, not the field.
		CreateMapWizardDataTermMap data = panel5c.getData().clone();

		data.getTermMapPreprocessor().applyThesaurus(new Thesaurus(fileSettings));

		if (data.getIgnoreStructuredAbstractLabels()) {
			CreateMapWizardDataTermMap.removeStructuredAbstractLabels(data.getTermMapPreprocessor());
		}

		// The threshold step below reads the third-from-last sorted count, so at least three terms
		// are required here.
		if (data.getTermMapPreprocessor().getNNPs()<3) {
			throw new WizardPanelInputException("Insufficient number of terms. There must be at least three terms.");
		}

		getWizard().setBusyDescription("Calculating relevance scores...");

		int[] sortedTotalNOccurrences = data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(true);
		// Sorted ascending, so index length-3 holds the third-largest total count.
		Arrays.sort(sortedTotalNOccurrences);

		// Remove terms having too few occurrences, lowering the threshold if needed so that at least three
		// terms remain
		int minTotalNOccurrences = Math.min(data.getMinTotalNOccurrences(), sortedTotalNOccurrences[sortedTotalNOccurrences.length-3]);
		// For example, with a configured minimum of 10 and sorted counts {1, 2, 4, 5, 8}, the
		// threshold becomes min(10, 4) = 4, and that lowered value is stored back in data.
		data.setMinTotalNOccurrences(minTotalNOccurrences);
		data.getTermMapPreprocessor().removeInfrequentNPs(minTotalNOccurrences, true);

		// Retain the most relevant sixty percent of the terms, but at least three
		int nTerms = Math.max((int)(0.6*data.getTermMapPreprocessor().getNNPs()+0.5), 3);
		// Rounded to nearest: 17 terms give (int)(10.2+0.5) = 10; 4 terms give (int)2.9 = 2, which
		// is raised to 3.
		data.setNTerms(nTerms);
		// The first argument is how many terms to drop, e.g. 17 - 10 = 7.
		data.getTermMapPreprocessor().removeIrrelevantNPs(data.getTermMapPreprocessor().getNNPs() - nTerms, 2, true);

		getWizard().setBusyDescription(null);

		getWizard().setResults(data);
	}

	@Override
	public void exitPanelCancel() {

	}

	@Override
	public void resetPanel() {
		// getData returns null until the panel is entered again.
		data = null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source==selectAllItem) {
			for (int i=0; i<documentTableModel.getRowCount(); i++) {
				// setValueAt fires an update for each cell, so the checkboxes repaint without
				// further calls.
				documentTableModel.setValueAt(true, i, 0);
			}
		} else if (source==deselectAllItem) {
			for (int i=0; i<documentTableModel.getRowCount(); i++) {
				documentTableModel.setValueAt(false, i, 0);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
		Component source = (Component)e.getSource();

		// Exact equality means only a plain right-button press, with no modifier keys held, opens
		// the menu.
		if (e.getModifiers()==InputEvent.BUTTON3_MASK) {
		    contextMenu.show(source, e.getX(), e.getY());
		    contextMenu.setInvoker(source);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	public CreateMapWizardDataTermMap getData() {
		return data;
	}

	/**
	 * Scans model rows in ascending order: rows 1 and 3 unchecked give {1, 3}, and all rows
	 * checked give an empty array. Model indices ignore the current sort, so they match document
	 * positions.
	 */
	public int[] getDeselectedDocuments() {
		ArrayList<Integer> deselectedDocuments = new ArrayList<Integer>();

		for (int i=0; i<documentTableModel.getRowCount(); i++) {
			if (!((Boolean)documentTableModel.getValueAt(i, 0))) {
				deselectedDocuments.add(i);
			}
		}

		return deselectedDocuments.stream().mapToInt(i->i).toArray();
	}

}
