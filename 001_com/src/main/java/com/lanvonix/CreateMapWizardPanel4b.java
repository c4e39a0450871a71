/*
 * Shows the documents read from a bibliographic file as a checkbox table in a wizard step, lets
 * the user untick some, and on finish builds the preprocessor the map is made from. enterPanelNext
 * clones panel 3bc's data and fills the table, and exitPanelNext records the unticked rows in that
 * clone. exitPanelFinish then picks an analysis type from the fields the file reader reports,
 * filters documents and items, and hands the result to the wizard. Row i of the table model is
 * document i of the reader, and that is what ties each checkbox back to its document.
 */
package com.lanvonix;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.mappreprocessor.bibmap.BibCoupDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.COCIFileParser;
import com.lanvonix.mappreprocessor.bibmap.CitDocumentsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipAuthorsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoAuthorshipOrganizationsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CoOccurrenceKeywordsMapPreprocessor;
import com.lanvonix.mappreprocessor.bibmap.CrossrefFileParser;
import com.lanvonix.mappreprocessor.bibmap.Document;
import com.lanvonix.mappreprocessor.bibmap.Documents;
import com.lanvonix.mappreprocessor.bibmap.EuropePMCFileParser;
import com.lanvonix.mappreprocessor.bibmap.OCCFileParser;
import com.lanvonix.mappreprocessor.bibmap.WikidataFileParser;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Wizard step "4b", which listens to its own popup menu items and to mouse presses on the table
 * and on the scroll pane.
 */
public class CreateMapWizardPanel4b extends WizardPanel implements ActionListener, MouseListener
{
  public static final String IDENTIFIER = "4b";
  private JLabel nDocumentsLabel;
  private DefaultTableModel documentTableModel;
  private JTable documentTable;
  private JScrollPane documentScrollPane;
  private JMenuItem selectAllItem, deselectAllItem;
  private JPopupMenu contextMenu;
  private FileSettings fileSettings;
  /**
   * Set by enterPanelNext and cleared by resetPanel; exitPanelNext, exitPanelFinish and getData
   * read it, so enterPanelNext must have run first.
   */
  private CreateMapWizardDataBibliographicMap data;

  public CreateMapWizardPanel4b(FileSettings fileSettings)
  {
    super(IDENTIFIER, "Verify retrieved documents");

    setFinishable(true);

    this.fileSettings = fileSettings;

    nDocumentsLabel = new JLabel();

    documentTableModel = new DefaultTableModel()  // Make sure that the column class is returned properly
    {
      // The column class comes from the value in row 0, so column 0 is treated as Boolean and
      // shown as a checkbox, and each other column takes the type of its first row's value; a null
      // in row 0 falls back to String.
      public Class getColumnClass(int c)
      {
        if (getValueAt(0, c) == null)
          return String.class;
        else
          return getValueAt(0, c).getClass();
      }

      // Only the checkbox column can be edited; all other columns are read-only.
      public boolean isCellEditable(int row, int column)
      {
        if (column == 0)
          return true;
        else
          return false;
      }
    };

    documentTable = new JTable(documentTableModel);

    // The row sorter only reorders the view, so model row indices keep matching document indices,
    // which getDeselectedDocuments relies on.
    documentTable.setAutoCreateRowSorter(true);
    documentTable.setRowSelectionAllowed(false);
    documentTable.setColumnSelectionAllowed(false);
    documentTable.setCellSelectionEnabled(false);
    documentTable.setFocusable(false);

    // Deactivate cell tooltips
    ToolTipManager.sharedInstance().unregisterComponent(documentTable);
    ToolTipManager.sharedInstance().unregisterComponent(documentTable.getTableHeader());

    // Add listener for context menu
    documentTable.addMouseListener(this);

    documentScrollPane = new JScrollPane(documentTable);
    // The listener is also added to the scroll pane so that the context menu opens on the empty
    // area below the last row.
    documentScrollPane.addMouseListener(this);

    // Create context menu
    selectAllItem = new JMenuItem("Select all documents");
    selectAllItem.addActionListener(this);
    deselectAllItem = new JMenuItem("Deselect all documents");
    deselectAllItem.addActionListener(this);

    contextMenu = new JPopupMenu();
    contextMenu.add(selectAllItem);
    contextMenu.add(deselectAllItem);

    // Determine layout
    setLayout(new BorderLayout(0, 6));
    add(nDocumentsLabel, BorderLayout.NORTH);
    add(documentScrollPane, BorderLayout.CENTER);
  }

  public Object getNextPanelIdentifier()
  {
    return "5b";
  }

  public void enterPanelNext()
  {
    // Get data
    CreateMapWizardPanel3bc panel3bc = (CreateMapWizardPanel3bc)getWizard().getPanel("3bc");
    // Works on a clone of panel 3bc's data rather than on that panel's own object, and replaces
    // whatever this panel held before each time it is entered.
    data = panel3bc.getData().clone();

    // Populate the document table
    Documents documents = data.getBibFileReader().getDocuments();
    int nDocuments = data.getBibFileReader().getDocuments().getNDocuments();
    String[] columnNames = { "Selected", "Authors", "Title", "Source", "Year", "Volume", "Issue", "Pages", "Citations", "References" };
    // From here on, the local array named data shadows the field; the Runnable below uses this
    // array, while the field still holds the cloned wizard data.
    Object[][] data = new Object[nDocuments][columnNames.length];

    for (int i = 0; i < nDocuments; i++)
    {
      Document document = documents.getDocument(i);
      // Every document starts out selected.
      data[i][0] = new Boolean(true);
      data[i][1] = !document.authors.isEmpty() ? String.join("; ", document.authors) : "[no authors]";
      data[i][2] = document.title;
      data[i][3] = (document.source != null) ? document.source : "[no source]";
      // Year is stored as text, with -1 shown as "[no year]", so the year sort below compares
      // strings.
      data[i][4] = (document.year != -1) ? (document.year + "") : "[no year]";
      data[i][5] = document.volume;
      data[i][6] = document.issue;

      // Pages are joined as begin-end: "12" and "19" give "12-19", a missing begin page gives
      // "19", and a missing end page leaves the begin page as it is, possibly null.
      String page = document.beginPage;
      if (document.endPage != null)
      {
        if (page != null)
          page += "-";
        else
          page = "";
        page += document.endPage;
      }
      data[i][7] = page;
      data[i][8] = document.nCitations;
      data[i][9] = document.references.size();
    }

    // Label and table updates are queued on the Swing event thread; nDocuments and the local array
    // are effectively final, which lets the anonymous class capture them.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // One document gives "1 document has been retrieved." and five give "5 documents have been
        // retrieved."
        nDocumentsLabel.setText(nDocuments + " document" + ((nDocuments > 1) ? "s have" : " has") + " been retrieved.");
        // setDataVector rebuilds the columns, so the sort key, widths and renderers below have to
        // be set again after it on every entry.
        documentTableModel.setDataVector(data, columnNames);

        // Sort the table by year
        documentTable.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(4, SortOrder.DESCENDING)));

        // Don't resize table columns automatically
        documentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Adjust the size of the columns
        documentTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        // These preferred widths hold as set because automatic resizing was switched off just
        // before.
        documentTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        documentTable.getColumnModel().getColumn(2).setPreferredWidth(200);
        documentTable.getColumnModel().getColumn(3).setPreferredWidth(130);
        documentTable.getColumnModel().getColumn(4).setPreferredWidth(65);
        documentTable.getColumnModel().getColumn(5).setPreferredWidth(65);
        documentTable.getColumnModel().getColumn(6).setPreferredWidth(65);
        documentTable.getColumnModel().getColumn(7).setPreferredWidth(65);
        documentTable.getColumnModel().getColumn(8).setPreferredWidth(65);
        documentTable.getColumnModel().getColumn(9).setPreferredWidth(65);

        // Align numbers to the right
        SubstanceDefaultTableCellRenderer rightRenderer = new SubstanceDefaultTableCellRenderer();
        // One right-aligned renderer instance is shared by the year, volume, issue and pages
        // columns.
        rightRenderer.setHorizontalAlignment(JLabel.RIGHT);
        documentTable.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
        documentTable.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
        documentTable.getColumnModel().getColumn(6).setCellRenderer(rightRenderer);
        documentTable.getColumnModel().getColumn(7).setCellRenderer(rightRenderer);

        // Go to top, leftmost cell
        documentScrollPane.getHorizontalScrollBar().setValue(0);
        // Resetting both scroll bars shows the first rows and columns after a reload.
        documentScrollPane.getVerticalScrollBar().setValue(0);
      }
    });
  }

  public void exitPanelNext() throws Throwable
  {
    // Count the number of selected documents
    int nDocuments = 0;
    // The loop stops as soon as one ticked row is found, so nDocuments ends as 0 or 1; it only
    // tests whether any document is selected.
    for (int i = 0; (i < documentTableModel.getRowCount()) && (nDocuments < 1); i++)
    {
      if ((Boolean)documentTableModel.getValueAt(i, 0))
        nDocuments++;
    }

    if (nDocuments < 1)
      throw new WizardPanelInputException("At least one document must be selected.");

    // Save the data
    data.setDeselectedDocuments(getDeselectedDocuments());
  }

  /**
   * Runs exitPanelNext first, so the selection check and the saved deselections apply before the
   * map is built.
   */
  public void exitPanelFinish() throws Throwable
  {
    exitPanelNext();

    // Construct the bibliographic map preprocessor
    Documents documents = data.getBibFileReader().getDocuments().clone();
    // The deselected indices are model row indices, which match document order in the reader's
    // collection; they are removed from the clone.
    documents.removeDocuments(data.getDeselectedDocuments());

    BibliographicMapPreprocessor bibMapPreprocessor;
    // The first matching field decides the analysis: authors give type 0, affiliations give type
    // 1, author and database keywords together give type 3, only author keywords give 4, only
    // database keywords give 5, and otherwise type 11 uses bibliographic coupling of documents.
    if (data.getBibFileReader().hasAuthorsField())
    {
      data.setAnalysisType(0);

      // Reduce first names to initials, if applicable
      if (((data.getDataSource() == 7) ||
          (data.getDataSource() == 8) ||
          (data.getDataSource() == 11) ||
          (data.getDataSource() == 12) ||
          (data.getDataSource() == 13)) &&
          (data.getReduceFirstNamesToInitials()))
      {
        // Author names are replaced in place in each document's authors list, using the parser
        // that matches the data source code; code 13 falls through to the Wikidata parser.
        for (int i = 0; i < documents.getNDocuments(); i++)
        {
          ArrayList<String> authors = documents.getDocument(i).authors;
          for (int j = 0; j < authors.size(); j++)
          {
            String authorName = authors.get(j), cleanedAuthorName;
            if (data.getDataSource() == 7)
              cleanedAuthorName = CrossrefFileParser.reduceFirstNamesToInitials(authorName);
            else if (data.getDataSource() == 8)
              cleanedAuthorName = EuropePMCFileParser.reduceFirstNamesToInitials(authorName);
            else if (data.getDataSource() == 11)
              cleanedAuthorName = OCCFileParser.reduceFirstNamesToInitials(authorName);
            else if (data.getDataSource() == 12)
              cleanedAuthorName = COCIFileParser.reduceFirstNamesToInitials(authorName);
            else
              cleanedAuthorName = WikidataFileParser.reduceFirstNamesToInitials(authorName);
            authors.set(j, cleanedAuthorName);
          }
        }
      }

      // Remove documents with many authors
      if (data.getIgnoreDocumentsBasedOnNAuthors())
        documents.removeDocumentsBasedOnNAuthors(data.getMaxNAuthorsPerDocument());

      bibMapPreprocessor = new CoAuthorshipAuthorsMapPreprocessor(documents, data.getFractionalCounting(), new Thesaurus(fileSettings),
          CreateMapWizardDataBibliographicMap.ANONYMOUS_AUTHOR_STRINGS);
    }
    else if (data.getBibFileReader().hasAffiliationsField())
    {
      data.setAnalysisType(1);

      // Remove documents with many organizations
      if (data.getIgnoreDocumentsBasedOnNOrganizations())
        documents.removeDocumentsBasedOnNOrganizations(data.getMaxNOrganizationsPerDocument());

      bibMapPreprocessor = new CoAuthorshipOrganizationsMapPreprocessor(documents, data.getFractionalCounting(), new Thesaurus(fileSettings));
    }
    else if (data.getBibFileReader().hasAuthorKeywordsField() && data.getBibFileReader().hasDatabaseKeywordsField())
    {
      data.setAnalysisType(3);
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, data.getFractionalCounting(), new Thesaurus(fileSettings), true, true);
    }
    else if (data.getBibFileReader().hasAuthorKeywordsField())
    {
      data.setAnalysisType(4);
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, data.getFractionalCounting(), new Thesaurus(fileSettings), true, false);
    }
    else if (data.getBibFileReader().hasDatabaseKeywordsField())
    {
      data.setAnalysisType(5);
      bibMapPreprocessor = new CoOccurrenceKeywordsMapPreprocessor(documents, data.getFractionalCounting(), new Thesaurus(fileSettings), false, true);
    }
    else
    {
      data.setAnalysisType(11);
      bibMapPreprocessor = new BibCoupDocumentsMapPreprocessor(documents, data.getFractionalCounting());
    }

    // Perform the analysis
    bibMapPreprocessor.performAnalysis();

    // Check whether there are at least three items
    if (bibMapPreprocessor.getNItems() < 3)
    {
      // Checked after performAnalysis because the item count is only known then; it also
      // guarantees that the index length - 3 used below is valid.
      String itemType = data.getItemTypeLabel(true).toLowerCase();
      throw new WizardPanelInputException("Insufficient number of " + itemType + ". There must be at least three " + itemType + ".");
    }

    // Remove items with too few occurrences
    if ((data.getAnalysisType() != 6) &&
        (data.getAnalysisType() != 11))
    {
      int minTotalNOccurrences = 5;
      data.setMinTotalNOccurrences(minTotalNOccurrences);

      int[] sortedTotalNOccurrences = bibMapPreprocessor.getNOccurrences();
      Arrays.sort(sortedTotalNOccurrences);
      // The threshold is at most 5 but never above the third-largest occurrence count: counts 1,
      // 1, 2, 3, 7, 9 sort so that index 3 holds 3, and the threshold becomes min(5, 3) = 3.
      bibMapPreprocessor.removeItemsBasedOnNOccurrences(Math.min(minTotalNOccurrences, sortedTotalNOccurrences[sortedTotalNOccurrences.length - 3]));  // There should be at least three items left
    }

    // Remove items with a low total link strength
    final int MAX_N_ITEMS = 1000;
    // Caps the map at 1000 items: with 1500 items, 500 are passed for removal by lowest total link
    // strength, and with 800 items the count passed is 0.
    int nItems = Math.min(MAX_N_ITEMS, bibMapPreprocessor.getNItems());
    data.setNItems(nItems);
    bibMapPreprocessor.removeItemsBasedOnTotalLinkStrength(bibMapPreprocessor.getNItems() - nItems);

    // Labels are updated after both removal steps, so they are built for the final set of items.
    if (data.getAnalysisType() == 6)
      ((CitDocumentsMapPreprocessor)bibMapPreprocessor).updateLabels();
    else if (data.getAnalysisType() == 11)
      ((BibCoupDocumentsMapPreprocessor)bibMapPreprocessor).updateLabels();

    // Save the data
    data.setBibMapPreprocessor(bibMapPreprocessor);

    // Finish the wizard
    getWizard().setResults(data);
  }

  public void exitPanelCancel()
  {}

  /**
   * After this the exit methods need a new enterPanelNext before they can be used again.
   */
  public void resetPanel()
  {
    data = null;
  }

  /**
   * Both menu items write to the model, so every row changes regardless of its sorted position.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if (source == selectAllItem)
    {
      for (int i = 0; i < documentTableModel.getRowCount(); i++)
        documentTableModel.setValueAt(true, i, 0);
    }
    else if (source == deselectAllItem)
    {
      for (int i = 0; i < documentTableModel.getRowCount(); i++)
        documentTableModel.setValueAt(false, i, 0);
    }
  }

  public void mouseClicked(MouseEvent e)
  {}

  public void mouseEntered(MouseEvent e)
  {}

  public void mouseExited(MouseEvent e)
  {}

  public void mousePressed(MouseEvent e)
  {
    Component source = (Component)e.getSource();
    // The menu opens only when the modifiers equal the right-button mask exactly, at the press
    // position in the component that received the press.
    if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    {
      contextMenu.show(source, e.getX(), e.getY());
      contextMenu.setInvoker(source);
    }
  }

  public void mouseReleased(MouseEvent e)
  {}

  public CreateMapWizardDataBibliographicMap getData()
  {
    return data;
  }

  /**
   * Returns, in ascending order, the model row indices whose checkbox is unticked; an empty table
   * or a table with every box ticked gives an empty array.
   */
  public int[] getDeselectedDocuments()
  {
    ArrayList<Integer> deselectedDocuments = new ArrayList<Integer>();

    for (int i = 0; i < documentTableModel.getRowCount(); i++)
    {
      if (!(Boolean)documentTableModel.getValueAt(i, 0))
        deselectedDocuments.add(i);
    }

    return deselectedDocuments.stream().mapToInt(i -> i).toArray();
  }
}
