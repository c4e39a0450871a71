package com.belvario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenbetix.util.CsvTableFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvFilesTest
{
	@TempDir
	Path dir;

	private String write(String name, String text) throws Exception
	{
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	void tablesLoadFromCsvAndSaveBack() throws Exception
	{
		String csv = write("hosts.csv", "\"Host\",\"Port\"\n\"10.0.0.1\",\"161\"\n\n\"router, core\",\"162\"\n");
		BaseTable table = new BaseTable(csv, true);
		TableModel model = table.getModel();
		assertEquals("Port", model.getColumnName(1));
		assertEquals(2, model.getRowCount());
		assertEquals("router, core", model.getValueAt(1, 0));
		// a sort tells the table, which drops the selection of the row that moved
		table.setRowSelectionInterval(0, 0);
		((SortableTableModel) model).setSortByColumn(0, false);
		assertEquals("router, core", table.getValueAt(0, 0));
		assertEquals(-1, table.getSelectedRow());

		CsvTableFile file = new CsvTableFile(true, true);
		TableModel loaded = file.load(csv);
		File copy = dir.resolve("copy.csv").toFile();
		file.save(copy, loaded);
		TableModel reloaded = new RowColorTable(copy.getPath(), true).getModel();
		assertEquals("Host", reloaded.getColumnName(0));
		assertEquals("10.0.0.1", reloaded.getValueAt(0, 0));
		assertEquals("162", reloaded.getValueAt(1, 1));
	}

	@Test
	void keepsTheDelimiterAndEmptyFieldsOfTheFileRead() throws Exception
	{
		String tsv = write("plain.tsv", "a\t\tc\n1\t2\t3\n");
		CsvFile file = new CsvFile(false, false);
		TableModel model = file.load(tsv);
		assertEquals(2, model.getRowCount());
		assertEquals("", model.getValueAt(0, 1));
		File out = dir.resolve("out.tsv").toFile();
		file.save(out, model);
		assertEquals("a\t\tc\n1\t2\t3\n", Files.readString(out.toPath()).replace("\r\n", "\n"));
	}

	@Test
	void aLeadingBlankLineIsSkippedAndAFreshFileWritesCommas() throws Exception
	{
		String csv = write("rows.csv", "\n1,2\n3,4\n");
		TableModel model = new BaseTable(csv, false).getModel();
		assertEquals(2, model.getRowCount());
		assertEquals(2, new RowColorTable(csv, false).getModel().getRowCount());
		File out = dir.resolve("out.csv").toFile();
		new CsvFile(false, false).save(out, model);
		assertEquals("1,2\n3,4\n", Files.readString(out.toPath()).replace("\r\n", "\n"));
	}

	@Test
	void emptyEndFieldsAndAQuotedFieldStartingWithACommaKeepTheirColumns() throws Exception
	{
		String csv = write("edges.csv", "\"Host\",\"Port\",\"Note\"\n,\"161\",\n\",core\",\"162\",\"up\"\n");
		TableModel model = new RowColorTable(csv, true).getModel();
		assertEquals(2, model.getRowCount());
		assertEquals("", model.getValueAt(0, 0));
		assertEquals("161", model.getValueAt(0, 1));
		assertEquals("", model.getValueAt(0, 2));
		assertEquals(",core", model.getValueAt(1, 0));
		assertEquals("up", model.getValueAt(1, 2));
	}
}
