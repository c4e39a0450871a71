/*
 * Loads a Web of Science export into the inherited document collection, accepting either a
 * delimited table with a header row or a tagged layout where each line starts with a two-letter
 * field tag. openFile settles the charset, peeks at the first line to choose the layout, then
 * reopens the file and hands the stream to readDelimitedWOSFile or readTaggedWOSFile. Both readers
 * map tags to positions in FIELD_NAMES, keep only the tags the parseFieldsForTermMapOnly mode
 * allows, parse each value through WOSFileParser into a Document and add it to documents. While
 * reading they set entries of the shared hasField array, which the has...Field queries read, so
 * those queries only reflect a file after openFile has returned. Any failure leaves openFile as an
 * IOException naming the file and, when known, the line.
 */
package com.lanvonix.mappreprocessor.bibmap;

import com.lanvonix.CharsetInputStreamReader;
import com.lanvonix.FileParser;
import com.lanvonix.FileReadException;
import com.lanvonix.FileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Holds no state of its own apart from sizing hasField; the settings, the mode flag, the document
 * collection and hasField itself are inherited from BibliographicFileReader.
 */
public class WOSFileReader extends BibliographicFileReader {

  /**
   * Tags are lowercase because both readers lowercase the header text or line tag before
   * comparing. The order of this array defines the index constants below, so adding or moving a
   * tag means renumbering them. ER is never stored as a value: it closes a record in the tagged
   * layout and matches no branch in a delimited header.
   */
  public static final String[] FIELD_NAMES = new String[] {"ab", "af", "au", "bp", "c1", "cr", "de", "di", "ep", "er", "ey", "id", "is", "py", "so", "tc", "ti", "ut", "vl"};

  /**
   * Each constant is the position of its tag in FIELD_NAMES and the slot used in hasField, in the
   * delimited column map and in the tagged buffer array; for example UT_FIELD_INDEX 17 selects
   * "ut".
   */
  public static final int AB_FIELD_INDEX = 0;
  public static final int AF_FIELD_INDEX = 1;
  public static final int AU_FIELD_INDEX = 2;
  public static final int BP_FIELD_INDEX = 3;
  public static final int C1_FIELD_INDEX = 4;
  public static final int CR_FIELD_INDEX = 5;
  public static final int DE_FIELD_INDEX = 6;
  public static final int DI_FIELD_INDEX = 7;
  public static final int EP_FIELD_INDEX = 8;
  public static final int ER_FIELD_INDEX = 9;
  public static final int EY_FIELD_INDEX = 10;
  public static final int ID_FIELD_INDEX = 11;
  public static final int IS_FIELD_INDEX = 12;
  public static final int PY_FIELD_INDEX = 13;
  public static final int SO_FIELD_INDEX = 14;
  public static final int TC_FIELD_INDEX = 15;
  public static final int TI_FIELD_INDEX = 16;
  public static final int UT_FIELD_INDEX = 17;
  public static final int VL_FIELD_INDEX = 18;

  public WOSFileReader(FileSettings pFileSettings, boolean pParseFieldsForTermMapOnly) {
    super(pFileSettings, pParseFieldsForTermMapOnly);
    // One flag per tag, starting false; the readers set a flag once a document supplies that tag.
    hasField = new boolean[FIELD_NAMES.length];
  }

  /**
   * Opens the file three times: once for charset detection, once to peek at the first line, and
   * once more for the chosen reader.
   */
  public void openFile(File pFile) throws IOException {
    // Untagged or tagged Web of Science file
    BufferedReader bufferedReader = null;
    try {
      // Detect character set
      Charset charset = fileSettings.detectCharset(FileParser.getInputStream(pFile.toURI()));
      if (!fileSettings.isUserDefinedCharset()) {
        fileSettings.setCharset(charset);
      } else {
        // The user-defined charset is used as is and the detected one is discarded.
        charset = fileSettings.getCharset();
      }
      // A separate stream is used for the peek, so the reader chosen below starts again from the
      // first byte instead of after the consumed line.
      bufferedReader = new BufferedReader(new CharsetInputStreamReader(FileParser.getInputStream(pFile.toURI()), charset));
      String line = bufferedReader.readLine();
      // Closing here ends the peek; the finally block closes it again, which covers an exception
      // thrown before this point and has no effect on an already closed reader.
      bufferedReader.close();
      // A null first line means the file has no lines at all; the FileReadException is created
      // without a line number.
      if (line == null) {
        throw new FileReadException("File is empty.");
      } else if (line.indexOf(WOSFileParser.detectDelimiter(line)) >= 0) {
        // Each reader gets a newly opened stream decoded with the same charset used for the peek.
        readDelimitedWOSFile(FileParser.getInputStream(pFile.toURI()), charset);
      } else {
        readTaggedWOSFile(FileParser.getInputStream(pFile.toURI()), charset);
      }
    } catch (Exception e) {
      if (e instanceof FileReadException  && ((FileReadException) e).getLineNumber() != -1) {
        throw new IOException("Error while reading Web of Science file '" + FileParser.formatFileNameForErrorMessage(pFile.getName()) + "' (line " + ((FileReadException) e).getLineNumber() + "): " + e.getMessage() );
      } else {
        throw new IOException("Error while reading Web of Science file '" + FileParser.formatFileNameForErrorMessage(pFile.getName()) + "': " +  e.getMessage() );
      }
    } finally {
      if (bufferedReader != null) {
        bufferedReader.close();
      }
    }
  }

  public boolean hasAbstractField() {
    return hasField(AB_FIELD_INDEX);
  }

  /**
   * C1 is the single source of both organizations and countries, so its flag stands for either.
   */
  public boolean hasAffiliationsField() {
    return hasField(C1_FIELD_INDEX);
  }

  /**
   * Authors count as present when either AF or AU set its flag; in the delimited path AU is only
   * parsed for rows whose AF gave no authors, so AU's flag can stay false even when the column
   * exists.
   */
  public boolean hasAuthorsField() {
    return hasField(AF_FIELD_INDEX) || hasField(AU_FIELD_INDEX);
  }

  public boolean hasAuthorKeywordsField() {
    return hasField(DE_FIELD_INDEX);
  }

  public boolean hasDatabaseKeywordsField() {
    return hasField(ID_FIELD_INDEX);
  }

  /**
   * Either tag counts, since both readers fall back from PY to EY for a document's year.
   */
  public boolean hasPublicationYearField() {
    return hasField(PY_FIELD_INDEX) || hasField[EY_FIELD_INDEX];
  }

  public boolean hasReferencesField() {
    return hasField(CR_FIELD_INDEX);
  }

  public boolean hasSourceField() {
    return hasField(SO_FIELD_INDEX);
  }

  public boolean hasTimesCitedField() {
    return hasField(TC_FIELD_INDEX);
  }

  public boolean hasTitleField() {
    return hasField(TI_FIELD_INDEX);
  }

  /**
   * Reads a delimited export: the first line is a header naming the columns and each later line
   * with more than one field becomes a Document. The column map built from the header stays fixed
   * for every row.
   */
  private void readDelimitedWOSFile(InputStream pInputStream, Charset pCharset) throws IOException { // Delimited Web of Science file
    LineNumberReader lineNumberReader = null;
    // Column position for each tag, or -1 when the header has no accepted column for it; -1 later
    // means that tag is skipped for every row.
    int[] fieldIndices = new int[FIELD_NAMES.length];
    for (int i = 0; i < fieldIndices.length; i++) {
      fieldIndices[i] = -1;
    }
    try {
      lineNumberReader = new LineNumberReader(new CharsetInputStreamReader(pInputStream, pCharset));
      String line = lineNumberReader.readLine();
      // The delimiter is detected once from the header and reused for every data line; rows are
      // never re-examined for a different delimiter.
      char delimiter = WOSFileParser.detectDelimiter(line);
      ArrayList<String> fields = WOSFileParser.parseDelimitedLine(line, delimiter, lineNumberReader.getLineNumber());
      if (fields == null) {
        throw new FileReadException("File is empty.");
      } else {
        // Header names are matched case-insensitively against FIELD_NAMES. In term-map-only mode
        // only AB, EY, PY, TC, TI and UT are accepted; otherwise every tag except AB and ER. Other
        // names, including tags the mode excludes, are ignored, and a repeated accepted name fails
        // with the header's line number. For example a full-mode header "ZZ, AU, TI" maps AU to
        // column 1 and TI to column 2.
        for (int columnIndex = 0; columnIndex < fields.size(); columnIndex++) {
          String fieldName = fields.get(columnIndex).toLowerCase();
          if ((parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AB_FIELD_INDEX]))) {
            if (fieldIndices[AB_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple AB fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[AB_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AF_FIELD_INDEX]))) {
            if (fieldIndices[AF_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple AF fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[AF_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AU_FIELD_INDEX]))) {
            if (fieldIndices[AU_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple AU fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[AU_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[BP_FIELD_INDEX]))) {
            if (fieldIndices[BP_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple BP fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[BP_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[C1_FIELD_INDEX]))) {
            if (fieldIndices[C1_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple C1 fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[C1_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[CR_FIELD_INDEX]))) {
            if (fieldIndices[CR_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple CR fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[CR_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[DE_FIELD_INDEX]))) {
            if (fieldIndices[DE_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple DE fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[DE_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[DI_FIELD_INDEX]))) {
            if (fieldIndices[DI_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple DI fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[DI_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[EP_FIELD_INDEX]))) {
            if (fieldIndices[EP_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple EP fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[EP_FIELD_INDEX] = columnIndex;
            }
          } else if ((fieldName.equals(FIELD_NAMES[EY_FIELD_INDEX]))) {
            if (fieldIndices[EY_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple EY fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[EY_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[ID_FIELD_INDEX]))) {
            if (fieldIndices[ID_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple ID fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[ID_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[IS_FIELD_INDEX]))) {
            if (fieldIndices[IS_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple IS fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[IS_FIELD_INDEX] = columnIndex;
            }
          } else if ((fieldName.equals(FIELD_NAMES[PY_FIELD_INDEX]))) {
            if (fieldIndices[PY_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple PY fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[PY_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[SO_FIELD_INDEX]))) {
            if (fieldIndices[SO_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple SO fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[SO_FIELD_INDEX] = columnIndex;
            }
          } else if ((fieldName.equals(FIELD_NAMES[TC_FIELD_INDEX]))) {
            if (fieldIndices[TC_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple TC fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[TC_FIELD_INDEX] = columnIndex;
            }
          } else if ((fieldName.equals(FIELD_NAMES[TI_FIELD_INDEX]))) {
            if (fieldIndices[TI_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple TI fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[TI_FIELD_INDEX] = columnIndex;
            }
          } else if ((fieldName.equals(FIELD_NAMES[UT_FIELD_INDEX]))) {
            if (fieldIndices[UT_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple UT fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[UT_FIELD_INDEX] = columnIndex;
            }
          } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[VL_FIELD_INDEX]))) {
            if (fieldIndices[VL_FIELD_INDEX] != -1) {
              throw new FileReadException("Multiple VL fields.", lineNumberReader.getLineNumber());
            } else {
              fieldIndices[VL_FIELD_INDEX] = columnIndex;
            }
          }
        }

        // nColumns fixes the width every data row is checked against.
        int nColumns = fields.size();
        // The loop below ends only when parseDelimitedLine returns null; the code relies on that
        // happening once readLine reaches the end of the file.
        line = lineNumberReader.readLine();
        fields = WOSFileParser.parseDelimitedLine(line, delimiter, lineNumberReader.getLineNumber());
        while (fields != null) {
          // Rows shorter than the header are rejected unless they have just one field; one-field
          // rows pass this check and are then skipped by the size test below without creating a
          // document.
          if (fields.size() > 1 && fields.size() < nColumns) {
            throw new FileReadException("Incorrect number of columns.", lineNumberReader.getLineNumber());
          } else if (fields.size() > nColumns) {
            boolean emptyColumns = true;
            // The scan stops at the first non-empty extra field, leaving emptyColumns false.
            for (int columnIndex = nColumns; emptyColumns && columnIndex < fields.size(); columnIndex++) {
              emptyColumns = fields.get(columnIndex).isEmpty();
            }
            if (!emptyColumns) {
              throw new FileReadException("Incorrect number of columns.", lineNumberReader.getLineNumber());
            }
          }

          // Only rows with at least two fields produce a document.
          if (fields.size() > 1) {
            Document document = new Document();
            // Each accepted column is parsed on its own; a column missing from the header leaves
            // the Document's default value. A flag is set only when the parse gave a non-null
            // value, a non-empty list, or a year or count other than -1, so a column whose values
            // never parse keeps its flag false.
            if (fieldIndices[AB_FIELD_INDEX] != -1) {
              document.docAbstract = WOSFileParser.parseAB(fields.get(fieldIndices[AB_FIELD_INDEX]));
              if (document.docAbstract != null) {
                hasField[AB_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[AF_FIELD_INDEX] != -1) {
              document.authors = WOSFileParser.parseAF(fields.get(fieldIndices[AF_FIELD_INDEX]));
              if (!document.authors.isEmpty()) {
                hasField[AF_FIELD_INDEX] = true;
              }
            }
            // AU is a fallback, parsed only when AF is absent or gave an empty list. This relies
            // on a new Document starting with a non-null, empty authors list, as the isEmpty calls
            // here and at the match-key step assume.
            if (fieldIndices[AU_FIELD_INDEX] != -1 && document.authors.isEmpty()) {
              document.authors = WOSFileParser.parseAU(fields.get(fieldIndices[AU_FIELD_INDEX]));
              if (!document.authors.isEmpty()) {
                hasField[AU_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[BP_FIELD_INDEX] != -1) {
              document.beginPage = WOSFileParser.parseBP(fields.get(fieldIndices[BP_FIELD_INDEX]));
              if (document.beginPage != null) {
                hasField[BP_FIELD_INDEX] = true;
              }
            }
            // The same C1 text is parsed twice, once for organizations and once for countries; the
            // flag is set if either list is non-empty.
            if (fieldIndices[C1_FIELD_INDEX] != -1) {
              document.organizations = WOSFileParser.parseC1Organizations(fields.get(fieldIndices[C1_FIELD_INDEX]));
              document.countries = WOSFileParser.parseC1Countries(fields.get(fieldIndices[C1_FIELD_INDEX]));
              if (!document.organizations.isEmpty() || !document.countries.isEmpty()) {
                hasField[C1_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[CR_FIELD_INDEX] != -1) {
              document.references = WOSFileParser.parseCR(fields.get(fieldIndices[CR_FIELD_INDEX]));
              if (!document.references.isEmpty()) {
                hasField[CR_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[DE_FIELD_INDEX] != -1) {
              document.authorKeywords = WOSFileParser.parseDE(fields.get(fieldIndices[DE_FIELD_INDEX]));
              if (document.authorKeywords != null) {
                hasField[DE_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[DI_FIELD_INDEX] != -1) {
              document.doi = WOSFileParser.parseDI(fields.get(fieldIndices[DI_FIELD_INDEX]));
              if (document.doi != null) {
                hasField[DI_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[EP_FIELD_INDEX] != -1) {
              document.endPage = WOSFileParser.parseEP(fields.get(fieldIndices[EP_FIELD_INDEX]));
              if (document.endPage != null) {
                hasField[EP_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[ID_FIELD_INDEX] != -1) {
              document.databaseKeywords = WOSFileParser.parseID(fields.get(fieldIndices[ID_FIELD_INDEX]));
              if (document.databaseKeywords != null) {
                hasField[ID_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[IS_FIELD_INDEX] != -1) {
              document.issue = WOSFileParser.parseIS(fields.get(fieldIndices[IS_FIELD_INDEX]));
              if (document.issue != null) {
                hasField[IS_FIELD_INDEX] = true;
              }
            }  
            if (fieldIndices[PY_FIELD_INDEX] != -1) {
              document.year = WOSFileParser.parsePY(fields.get(fieldIndices[PY_FIELD_INDEX]));
              if (document.year != -1) {
                hasField[PY_FIELD_INDEX] = true;
              }
            }
            // PY is parsed first, so EY fills the year only when PY is missing or parsed to -1.
            // EY's flag depends on EY alone: if PY gives -1 and EY gives a year, the year comes
            // from EY and only EY's flag is set.
            if (fieldIndices[EY_FIELD_INDEX] != -1) {
              int year = WOSFileParser.parseEY(fields.get(fieldIndices[EY_FIELD_INDEX]));
              if (document.year == -1) {
                document.year = year;
              }
              if (year != -1) {
                hasField[EY_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[SO_FIELD_INDEX] != -1) {
              document.source = WOSFileParser.parseSO(fields.get(fieldIndices[SO_FIELD_INDEX]));
              if (document.source != null) {
                hasField[SO_FIELD_INDEX] = true;
              }
            }
            // -1 marks an unknown citation count, which leaves the flag unset.
            if (fieldIndices[TC_FIELD_INDEX] != -1) {
              document.nCitations = WOSFileParser.parseTC(fields.get(fieldIndices[TC_FIELD_INDEX]));
              if (document.nCitations != -1) {
                hasField[TC_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[TI_FIELD_INDEX] != -1) {
              document.title = WOSFileParser.parseTI(fields.get(fieldIndices[TI_FIELD_INDEX]));
              if (document.title != null) {
                hasField[TI_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[UT_FIELD_INDEX] != -1) {
              document.id = WOSFileParser.parseUT(fields.get(fieldIndices[UT_FIELD_INDEX]));
              if (document.id != null) {
                hasField[UT_FIELD_INDEX] = true;
              }
            }
            if (fieldIndices[VL_FIELD_INDEX] != -1) {
              document.volume = WOSFileParser.parseVL(fields.get(fieldIndices[VL_FIELD_INDEX]));
              if (document.volume != null) {
                hasField[VL_FIELD_INDEX] = true;
              }
            }
            // A match key is built only for documents with at least one author; it combines the
            // first author, the year as text (a missing year enters as "-1"), source, volume and
            // begin page. Documents without authors keep the matchKey a new Document has.
            if (!document.authors.isEmpty()) {
              document.matchKey = WOSFileParser.makeMatchKey(document.authors.get(0), "" + document.year, document.source, document.volume, document.beginPage);
            }
            // Documents are added in file order, one per qualifying row.
            documents.addDocument(document);
          }
          line = lineNumberReader.readLine();
          fields = WOSFileParser.parseDelimitedLine(line, delimiter, lineNumberReader.getLineNumber());
        }

      }
      // As in openFile, the finally block closes again to cover exceptions; a second close of a
      // closed reader does nothing.
      lineNumberReader.close();
    } finally {
      if (lineNumberReader != null) {
        lineNumberReader.close();
      }
    }
  }

  /**
   * Reads the tagged layout: each line starts with a two-character tag and a space, lines
   * beginning with two spaces continue the previous field, and an ER line closes a record. Values
   * are gathered across lines first and parsed only when ER arrives.
   */
  private void readTaggedWOSFile(InputStream pInputStream, Charset pCharset) throws IOException { // Tagged Web of Science file
    LineNumberReader lineNumberReader = null;
    // Text collected for each tag in the current record; null means the tag has not appeared since
    // the last ER, which is also how a repeated tag within one record is detected.
    StringBuffer[] fields = new StringBuffer[FIELD_NAMES.length];
    // Index of the field that continuation lines extend, or -1 after ER or after a tag that is not
    // collected.
    int currentFieldIndex = -1;
    // Read lines
    try {
      lineNumberReader = new LineNumberReader(new CharsetInputStreamReader(pInputStream, pCharset));
      // The stream is fresh, so this re-reads the line openFile peeked at; an empty file fails
      // here without a line number.
      String line = lineNumberReader.readLine();
      if (line == null) {
        throw new FileReadException("File is empty.");
      }
      // Counts completed records; a file with lines but no ER is rejected at the end.
      int nDocuments = 0;
      while (line != null) {
        // Parse line
        if (line.length() >= 2) {
          // The third character must be a space; a two-character line like "ER" has none and is
          // allowed. For example "TI Some title" passes while "TIX" fails with its line number.
          if (line.length() >= 3 && line.charAt(2) != ' ') {
            throw new FileReadException("File is invalid.", lineNumberReader.getLineNumber());
          } else {
            // Lowercasing makes tags case-insensitive; a continuation line keeps its two leading
            // spaces as the name, which the "  " branch below matches. The value drops the tag and
            // is trimmed on both sides.
            String fieldName = line.substring(0, 2).toLowerCase();
            String value = line.substring(2).trim();

            // Tag acceptance mirrors the delimited header: in term-map-only mode AB, EY, PY, TC,
            // TI and UT are collected, otherwise all but AB and ER. A second occurrence of an
            // accepted tag before ER fails with the current line number; a new tag starts a fresh
            // buffer and becomes the target for continuation lines.
            if ((parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AB_FIELD_INDEX]))) {
              if (fields[AB_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple AB fields.", lineNumberReader.getLineNumber());
              } else {
                fields[AB_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = AB_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AF_FIELD_INDEX]))) {
              if (fields[AF_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple AF fields.", lineNumberReader.getLineNumber());
              } else {
                fields[AF_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = AF_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[AU_FIELD_INDEX]))) {
              if (fields[AU_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple AU fields.", lineNumberReader.getLineNumber());
              } else {
                fields[AU_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = AU_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[BP_FIELD_INDEX]))) {
              if (fields[BP_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple BP fields.", lineNumberReader.getLineNumber());
              } else {
                fields[BP_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = BP_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[C1_FIELD_INDEX]))) {
              if (fields[C1_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple C1 fields.", lineNumberReader.getLineNumber());
              } else {
                fields[C1_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = C1_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[CR_FIELD_INDEX]))) {
              if (fields[CR_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple CR fields.", lineNumberReader.getLineNumber());
              } else {
                fields[CR_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = CR_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[DE_FIELD_INDEX]))) {
              if (fields[DE_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple DE fields.", lineNumberReader.getLineNumber());
              } else {
                fields[DE_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = DE_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[DI_FIELD_INDEX]))) {
              if (fields[DI_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple DI fields.", lineNumberReader.getLineNumber());
              } else {
                fields[DI_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = DI_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[EP_FIELD_INDEX]))) {
              if (fields[EP_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple EP fields.", lineNumberReader.getLineNumber());
              } else {
                fields[EP_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = EP_FIELD_INDEX;
              }
            } else if ((fieldName.equals(FIELD_NAMES[EY_FIELD_INDEX]))) {
              if (fields[EY_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple EY fields.", lineNumberReader.getLineNumber());
              } else {
                fields[EY_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = EY_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[ID_FIELD_INDEX]))) {
              if (fields[ID_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple ID fields.", lineNumberReader.getLineNumber());
              } else {
                fields[ID_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = ID_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[IS_FIELD_INDEX]))) {
              if (fields[IS_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple IS fields.", lineNumberReader.getLineNumber());
              } else {
                fields[IS_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = IS_FIELD_INDEX;
              }
            } else if ((fieldName.equals(FIELD_NAMES[PY_FIELD_INDEX]))) {
              if (fields[PY_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple PY fields.", lineNumberReader.getLineNumber());
              } else {
                fields[PY_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = PY_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[SO_FIELD_INDEX]))) {
              if (fields[SO_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple SO fields.", lineNumberReader.getLineNumber());
              } else {
                fields[SO_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = SO_FIELD_INDEX;
              }
            } else if ((fieldName.equals(FIELD_NAMES[TC_FIELD_INDEX]))) {
              if (fields[TC_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple TC fields.", lineNumberReader.getLineNumber());
              } else {
                fields[TC_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = TC_FIELD_INDEX;
              }
            } else if ((fieldName.equals(FIELD_NAMES[TI_FIELD_INDEX]))) {
              if (fields[TI_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple TI fields.", lineNumberReader.getLineNumber());
              } else {
                fields[TI_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = TI_FIELD_INDEX;
              }
            } else if ((fieldName.equals(FIELD_NAMES[UT_FIELD_INDEX]))) {
              if (fields[UT_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple UT fields.", lineNumberReader.getLineNumber());
              } else {
                fields[UT_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = UT_FIELD_INDEX;
              }
            } else if ((!parseFieldsForTermMapOnly && fieldName.equals(FIELD_NAMES[VL_FIELD_INDEX]))) {
              if (fields[VL_FIELD_INDEX] != null) {
                throw new FileReadException("Multiple VL fields.", lineNumberReader.getLineNumber());
              } else {
                fields[VL_FIELD_INDEX] = new StringBuffer(value);
                currentFieldIndex = VL_FIELD_INDEX;
              }
            } else if (fieldName.equals("  ")) {
              if (currentFieldIndex == AB_FIELD_INDEX) {
                fields[AB_FIELD_INDEX].append(" " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == AF_FIELD_INDEX) {
                fields[AF_FIELD_INDEX].append("; " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == AU_FIELD_INDEX) {
                fields[AU_FIELD_INDEX].append("; " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == C1_FIELD_INDEX) {
                fields[C1_FIELD_INDEX].append("; " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == CR_FIELD_INDEX) {
                fields[CR_FIELD_INDEX].append("; " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == DE_FIELD_INDEX) {
                fields[DE_FIELD_INDEX].append(" " + value);
              } else if (!parseFieldsForTermMapOnly && currentFieldIndex == ID_FIELD_INDEX) {
                fields[ID_FIELD_INDEX].append(" " + value);
              } else if (currentFieldIndex == TI_FIELD_INDEX) {
                fields[TI_FIELD_INDEX].append(" " + value);
              }
            } else if (fieldName.equals(FIELD_NAMES[ER_FIELD_INDEX])) {
              Document document = new Document();
              if (fields[AB_FIELD_INDEX] != null) {
                document.docAbstract = WOSFileParser.parseAB(fields[AB_FIELD_INDEX].toString());
                hasField[AB_FIELD_INDEX] = true;
                fields[AB_FIELD_INDEX] = null;
              }
              // When an AF line is present, AU's buffer is discarded too, so AU is parsed only for
              // records with no AF line at all; an AF that parses to no authors does not fall back
              // to AU here.
              if (fields[AF_FIELD_INDEX] != null) {
                document.authors = WOSFileParser.parseAF(fields[AF_FIELD_INDEX].toString());
                hasField[AF_FIELD_INDEX] = true;
                fields[AF_FIELD_INDEX] = null;
                fields[AU_FIELD_INDEX] = null;
              }
              // The isEmpty check relies on a new Document's authors list being non-null and empty
              // when AF was absent.
              if (fields[AU_FIELD_INDEX] != null && document.authors.isEmpty()) { 
                document.authors = WOSFileParser.parseAU(fields[AU_FIELD_INDEX].toString());
                hasField[AU_FIELD_INDEX] = true;
                fields[AU_FIELD_INDEX] = null;
              }
              if (fields[BP_FIELD_INDEX] != null) {
                document.beginPage = WOSFileParser.parseBP(fields[BP_FIELD_INDEX].toString());
                hasField[BP_FIELD_INDEX] = true;
                fields[BP_FIELD_INDEX] = null;
              }
              if (fields[C1_FIELD_INDEX] != null) {
                document.organizations = WOSFileParser.parseC1Organizations(fields[C1_FIELD_INDEX].toString());
                document.countries = WOSFileParser.parseC1Countries(fields[C1_FIELD_INDEX].toString());
                hasField[C1_FIELD_INDEX] = true;
                fields[C1_FIELD_INDEX] = null;
              }
              if (fields[CR_FIELD_INDEX] != null) {
                document.references = WOSFileParser.parseCR(fields[CR_FIELD_INDEX].toString());
                hasField[CR_FIELD_INDEX] = true;
                fields[CR_FIELD_INDEX] = null;
              }
              if (fields[DE_FIELD_INDEX] != null) {
                document.authorKeywords = WOSFileParser.parseDE(fields[DE_FIELD_INDEX].toString());
                hasField[DE_FIELD_INDEX] = true;
                fields[DE_FIELD_INDEX] = null;
              }
              if (fields[DI_FIELD_INDEX] != null) {
                document.doi = WOSFileParser.parseDI(fields[DI_FIELD_INDEX].toString());
                hasField[DI_FIELD_INDEX] = true;
                fields[DI_FIELD_INDEX] = null;
              }
              if (fields[EP_FIELD_INDEX] != null) {
                document.endPage = WOSFileParser.parseEP(fields[EP_FIELD_INDEX].toString());
                hasField[EP_FIELD_INDEX] = true;
                fields[EP_FIELD_INDEX] = null; 
              }
              if (fields[ID_FIELD_INDEX] != null) {
                document.databaseKeywords = WOSFileParser.parseID(fields[ID_FIELD_INDEX].toString());
                hasField[ID_FIELD_INDEX] = true;
                fields[ID_FIELD_INDEX] = null;
              }
              if (fields[IS_FIELD_INDEX] != null) {
                document.issue = WOSFileParser.parseIS(fields[IS_FIELD_INDEX].toString());
                hasField[IS_FIELD_INDEX] = true;
                fields[IS_FIELD_INDEX] = null;
              }
              if (fields[PY_FIELD_INDEX] != null) {
                document.year = WOSFileParser.parsePY(fields[PY_FIELD_INDEX].toString());
                hasField[PY_FIELD_INDEX] = true;
                fields[PY_FIELD_INDEX] = null;
              }
              // As in the delimited path, EY supplies the year only when PY is absent or parsed to
              // -1; its flag is set whenever an EY line was present.
              if (fields[EY_FIELD_INDEX] != null) {
                int year = WOSFileParser.parseEY(fields[EY_FIELD_INDEX].toString());
                if (document.year == -1) {
                  document.year = year;
                }
                hasField[EY_FIELD_INDEX] = true;
                fields[EY_FIELD_INDEX] = null;
              }
              if (fields[SO_FIELD_INDEX] != null) {
                document.source = WOSFileParser.parseSO(fields[SO_FIELD_INDEX].toString());
                hasField[SO_FIELD_INDEX] = true;
                fields[SO_FIELD_INDEX] = null;
              }
              if (fields[TC_FIELD_INDEX] != null) {
                document.nCitations = WOSFileParser.parseTC(fields[TC_FIELD_INDEX].toString());
                hasField[TC_FIELD_INDEX] = true;
                fields[TC_FIELD_INDEX] = null;
              }
              if (fields[TI_FIELD_INDEX] != null) {
                document.title = WOSFileParser.parseTI(fields[TI_FIELD_INDEX].toString());
                hasField[TI_FIELD_INDEX] = true;
                fields[TI_FIELD_INDEX] = null;
              }
              if (fields[UT_FIELD_INDEX] != null) {
                document.id = WOSFileParser.parseUT(fields[UT_FIELD_INDEX].toString());
                hasField[UT_FIELD_INDEX] = true;
                fields[UT_FIELD_INDEX] = null;
              }
              if (fields[VL_FIELD_INDEX] != null) {
                document.volume = WOSFileParser.parseVL(fields[VL_FIELD_INDEX].toString());
                hasField[VL_FIELD_INDEX] = true;
                fields[VL_FIELD_INDEX] = null;
              }
              // Built exactly as in the delimited path, from the first author, the year as text,
              // source, volume and begin page.
              if (!document.authors.isEmpty()) {
                document.matchKey = WOSFileParser.makeMatchKey(document.authors.get(0), "" + document.year, document.source, document.volume, document.beginPage);
              }
              documents.addDocument(document);
              nDocuments++;
              // Without this reset, a continuation line after ER would try to append to a buffer
              // that was just set to null.
              currentFieldIndex = -1;
            } else {
              // Any other tag, including ones the mode excludes, ends the current field so its
              // continuation lines are dropped instead of being appended to the previous field.
              currentFieldIndex = -1;
            }
          }
        }
        line = lineNumberReader.readLine();
      }
      lineNumberReader.close();
      // Tags collected after the last ER never become a document and are discarded here; a file
      // with no ER line at all fails without a line number.
      if (nDocuments == 0) {
        throw new FileReadException("File is invalid.");
      }
    } finally {
      if (lineNumberReader != null) {
        lineNumberReader.close();
      }
    }
  }
  
}
