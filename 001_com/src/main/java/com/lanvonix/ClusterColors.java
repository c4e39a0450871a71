/*
 * Keeps one color per cluster number from 0 to maxNClusters-1, starting from a fixed palette, and
 * lets callers read, change, import and export those colors. The constructor builds defaultColors
 * once and copies it into colors, and restoreDefaultColors repeats that copy. importColorsFile
 * reads a delimited file with cluster, red, green and blue columns and overwrites only the
 * clusters it lists. exportColorsFile writes chosen clusters back in the same layout with
 * one-based numbers. clone copies both vectors, so changing colors on the clone leaves the
 * original's vectors as they were.
 */
package com.lanvonix;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Vector;

/***
 * The class handles cluster colors: reading cluster colors from an external file, writing cluster colors to an external
 * file, and using the (default) cluster colors. Typically, every cluster number has a different color. We work with a
 * default color for every cluster number. Colors that differ with respect to a color in the cluster colors file are
 * stored in the colors vector.
 */
public class ClusterColors implements Cloneable {
    /**
     * Eighteen palette colors, assigned in order to cluster numbers 0 through 17.
     */
    public static final Color[] DEFAULT_CLUSTER_COLORS = new Color[] { new Color(214, 39, 40), new Color(44, 160, 44),
            new Color(31, 119, 180), new Color(188, 189, 34), new Color(148, 103, 189), new Color(23, 190, 207),
            new Color(255, 127, 14), new Color(140, 86, 75), new Color(227, 119, 194), new Color(255, 152, 150),
            new Color(152, 223, 138), new Color(174, 199, 232), new Color(219, 219, 141), new Color(197, 176, 213),
            new Color(158, 218, 229), new Color(255, 187, 120), new Color(196, 156, 148), new Color(247, 182, 210) };
    /**
     * Grey used for every cluster number from 18 upward, once the palette is exhausted.
     */
    public static final Color DEFAULT_CLUSTER_COLOR = new Color(191, 191, 191);
    public static final String CLUSTER_COLUMN_HEADER = "cluster";
    public static final String RED_COLUMN_HEADER = "red";
    public static final String GREEN_COLUMN_HEADER = "green";
    public static final String BLUE_COLUMN_HEADER = "blue";

    private FileSettings fileSettings;
    private int maxNClusters; // Maximum number of clusters.
    private Vector<Color> defaultColors; // The defaultColors vector contains default colors for all cluster numbers from 0 up to maxNClusters-1.
    private Vector<Color> colors; // The colors vector is initially equal to defaultColors but may be changed by the user.

    public ClusterColors(FileSettings fileSettings, int maxNClusters) {
        this.fileSettings = fileSettings;
        this.maxNClusters = maxNClusters;

        initDefaultColors(maxNClusters);
        // colors begins as a separate copy, so setColor and imports never alter defaultColors.
        restoreDefaultColors();
    }

    @Override
    public ClusterColors clone() {
        try {
            ClusterColors clone = (ClusterColors) super.clone();
            // Both vectors are copied so the clone and the original hold separate lists; the Color
            // instances themselves are shared.
            clone.defaultColors = (Vector<Color>) defaultColors.clone();
            clone.colors = (Vector<Color>) colors.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, since the class implements Cloneable.
            return null;
        }
    }

    /**
     * i is zero-based; Vector.get throws ArrayIndexOutOfBoundsException outside 0..size()-1.
     */
    public Color getColor(int i) {
        return colors.get(i);
    }

    public void setColor(int i, Color color) {
        colors.set(i, color);
    }

    public int size() {
        return colors.size();
    }

    public void importColorsFile(String colorsFile) throws IOException {
        try {
            URI colorsFileURI = new URI(colorsFile);
            // The URI is opened twice: one stream is passed to charset detection, and a fresh
            // stream is read from its start.
            readColorsFile(FileParser.getInputStream(colorsFileURI), fileSettings.detectCharset(FileParser.getInputStream(colorsFileURI)));
        } catch (Exception e) {
            // Every failure, including a malformed URI, becomes an IOException; the line number is
            // added only when a FileReadException carries one, with -1 meaning no line.
            if (e instanceof FileReadException && ((FileReadException) e).getLineNumber() != -1)
                throw new IOException("Error while reading LanvoNix cluster colors file (line " + ((FileReadException) e).getLineNumber()
                        + "): " + e.getMessage());
            else
                throw new IOException("Error while reading LanvoNix cluster colors file: " + e.getMessage());
        }
    }

    public void exportColorsFile(File colorsfile, Vector<Integer> clusterNumbers, char delimiter) throws IOException {
        try {
            // FileOutputStream creates the file or truncates an existing one before writing.
            writeColorsFile(new FileOutputStream(colorsfile), clusterNumbers, delimiter);
        } catch (IOException e) {
            throw new IOException("Error while writing LanvoNix cluster colors file: " + e.getMessage());
        }
    }

    public void restoreDefaultColors() {
        colors = (Vector<Color>) defaultColors.clone();
    }

    private void readColorsFile(InputStream inputStream, Charset charset) throws IOException {
        LineNumberReader reader = null;
        Vector<Vector<String>> l = new Vector<Vector<String>>(); // All data lines (header line is excluded).
        Vector<Integer> lineNumbers = new Vector<>(); // Line numbers for data lines elements in l.
        int clusterColumn = -1, redColumn = -1, greenColumn = -1, blueColumn = -1; // Column indices.

        try {
            reader = new LineNumberReader(new CharsetInputStreamReader(inputStream, charset));

            String headerLine = reader.readLine();
            // The delimiter is found from the header line alone and then applied to every data
            // line.
            char delimiter = FileParser.detectHeaderLineDelimiter(headerLine);
            Vector<String> parsedHeaderLine = FileParser.parseDelimitedLine(headerLine, delimiter, reader.getLineNumber());
            if (parsedHeaderLine == null)
                throw new FileReadException("File is empty.");

            for (int i = 0; i < parsedHeaderLine.size(); i++) {
                // Header matching ignores case; the four columns may come in any order, but each
                // must appear exactly once and no other header is allowed.
                String header = parsedHeaderLine.get(i).toLowerCase();

                if (header.equals(""))
                    throw new FileReadException("Column header is empty.", reader.getLineNumber());
                else if (header.equals(CLUSTER_COLUMN_HEADER)) {
                    if (clusterColumn != -1)
                        throw new FileReadException("Multiple CLUSTER columns.", reader.getLineNumber());
                    clusterColumn = i;
                } else if (header.equals(RED_COLUMN_HEADER)) {
                    if (redColumn != -1)
                        throw new FileReadException("Multiple RED columns.", reader.getLineNumber());
                    redColumn = i;
                } else if (header.equals(GREEN_COLUMN_HEADER)) {
                    if (greenColumn != -1)
                        throw new FileReadException("Multiple GREEN columns.", reader.getLineNumber());
                    greenColumn = i;
                } else if (header.equals(BLUE_COLUMN_HEADER)) {
                    if (blueColumn != -1)
                        throw new FileReadException("Multiple BLUE columns.", reader.getLineNumber());
                    blueColumn = i;
                } else
                    throw new FileReadException(FileParser.formatFileNameForErrorMessage(header.toUpperCase()) + " is not a valid column header.",
                            reader.getLineNumber());
            }

            if (clusterColumn == -1)
                throw new FileReadException("There must be a CLUSTER column.", reader.getLineNumber());
            if (redColumn == -1)
                throw new FileReadException("There must be a RED column.", reader.getLineNumber());
            if (greenColumn == -1)
                throw new FileReadException("There must be a GREEN column.", reader.getLineNumber());
            if (blueColumn == -1)
                throw new FileReadException("There must be a BLUE column.", reader.getLineNumber());

            int nColumns = parsedHeaderLine.size();
            // Data lines are read until parseDelimitedLine returns null.
            Vector<String> parsedLine = FileParser.parseDelimitedLine(reader.readLine(), delimiter, reader.getLineNumber());

            while (parsedLine != null) {
                // Every data line must have as many fields as the header.
                if (parsedLine.size() != nColumns)
                    throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());

                l.add(parsedLine);
                // Line numbers are saved because values are parsed after the reader is closed, and
                // errors must still point at the right line.
                lineNumbers.add(reader.getLineNumber());

                parsedLine = FileParser.parseDelimitedLine(reader.readLine(), delimiter, reader.getLineNumber());
            }

            reader.close();
        } finally {
            if (reader != null)
                reader.close();
        }

        // All lines are parsed before any entry of this.colors is set, so one bad value anywhere
        // leaves the current colors unchanged.
        int nLines = l.size();
        Vector<Integer> clusters = new Vector<Integer>(nLines); // Cluster numbers.
        Vector<Color> colors = new Vector<Color>(nLines); // Cluster colors.

        for (int i = 0; i < nLines; i++) {
            Vector<String> parsedLine = l.get(i);

            // The bounds 1 to maxNClusters match the one-based numbers that exportColorsFile
            // writes; the result is used directly as an index into this.colors.
            clusters.add(FileParser.parseCluster(parsedLine.get(clusterColumn), false, 1, maxNClusters, lineNumbers.get(i)));
            colors.add(FileParser.parseColor(parsedLine.get(redColumn), parsedLine.get(greenColumn), parsedLine.get(blueColumn), lineNumbers.get(i)));
        }

        // If a cluster appears twice, the later line wins; two rows for cluster 3 leave the second
        // row's color.
        for (int i = 0; i < nLines; i++)
            this.colors.set(clusters.get(i), colors.get(i));
    }

    private void writeColorsFile(OutputStream outputStream, Vector<Integer> clustersNumbers, char delimiter) throws IOException {
        // Output always uses the default charset from fileSettings, whatever charset an imported
        // file had.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, fileSettings.getDefaultCharset()));

        if (fileSettings.getDefaultCharset().equals(Charset.forName("UTF-8")))
            writer.write(0xfeff); // Byte order mark.

        // The header is written in a fixed order, although the importer accepts the columns in any
        // order.
        writer.write(CLUSTER_COLUMN_HEADER + delimiter + RED_COLUMN_HEADER + delimiter + GREEN_COLUMN_HEADER + delimiter + BLUE_COLUMN_HEADER);
        writer.newLine();

        for (int i = 0; i < clustersNumbers.size(); i++) {
            // clusterNumbers are zero-based indices into colors; each is written plus one. With a
            // comma delimiter and default colors, cluster 0 gives the row 1,214,39,40.
            int cluster = clustersNumbers.get(i);
            Color color = colors.get(cluster);

            writer.write(FileParser.formatInt(cluster + 1) + delimiter + FileParser.formatInt(color.getRed()) + delimiter
                    + FileParser.formatInt(color.getGreen()) + delimiter + FileParser.formatInt(color.getBlue()));
            writer.newLine();
        }

        // Closing flushes the BufferedWriter's buffer into the file; without it the last rows
        // could be lost.
        writer.close();
    }

    /**
     * Fills entries 0 to nClusters-1 from the palette, then with grey. For nClusters 20, entries 0
     * to 17 take palette colors and 18 and 19 are grey.
     */
    private void initDefaultColors(int nClusters) {
        defaultColors = new Vector<Color>(nClusters);

        for (int i = 0; i < nClusters; i++) {
            Color clusterColor;
            if (i < DEFAULT_CLUSTER_COLORS.length)
                clusterColor = DEFAULT_CLUSTER_COLORS[i];
            else
                clusterColor = ClusterColors.DEFAULT_CLUSTER_COLOR;

            defaultColors.add(clusterColor);
        }
    }
}
