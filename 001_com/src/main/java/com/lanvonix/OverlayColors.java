package com.lanvonix;

import com.lanvonix.util.Colors;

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
import java.util.Arrays;
import java.util.Vector;

/**
 * This class contains information about how the score of an item is used to determine the color of the item.
 */
public class OverlayColors implements Cloneable {
	
	
	/**
	 * Constant for not normalizing scores.
	 */
	public static final int NO_SCORES_NORMALIZATION = 0;
	
	
	/**
	 * Constant for dividing scores by the average score.
	 */
	public static final int DIVIDE_BY_MEAN_SCORES_NORMALIZATION = 1;
	
	
	/**
	 * Constant for subtracting the average score from scores.
	 */
	public static final int SUBSTRACT_MEAN_SCORES_NORMALIZATION = 2;
	
	
	/**
	 * Constant for subtracting the average score from scores and dividing the result by the standard deviation.
	 */
	public static final int SUBSTRACT_MEAN_AND_DIVIDE_BY_ST_DEV_SCORES_NORMALIZATION = 3;
	
	
	/**
	 * Default minimum score.
	 */
	public static final double MIN_SCORE = 0.0;
	
	
	/**
	 * Default maximum score.
	 */
	public static final double MAX_SCORE = 2.0;

	
	/**
	 * Default minimum score auto.
	 */
	public static final boolean MIN_SCORE_AUTO = true;
	
	
	/**
	 * Default maximum score auto.
	 */
	public static final boolean MAX_SCORE_AUTO = true;
	
	
	/**
	 * Default normalization method.
	 */
	public static final int SCORES_NOMALIZATION = NO_SCORES_NORMALIZATION;
	
	
	/**
	 * Default proportion of number of scores between minimum and maximum score.
	 */
	public static final double PROP_SCORES_BETWEEN_MIN_AND_MAX = 0.8;

	
	/**
	 * Default color scheme.
	 */
    public static final ColorScheme DEFAULT_COLOR_SCHEME = ColorScheme.VIRIDIS_COLOR_SCHEME;
    
    
    /**
     * Color for item with no score.
     */
    public static final Color COLOR_NO_SCORE = new Color(191, 191, 191);
	
	
	/**
	 * Name of column in colors file storing score color values.
	 */
	public static final String COLOR_VALUE_COLUMN_HEADER = "color value";
	
	
	/**
	 * Name of column in colors file storing red color values.
	 */
	public static final String RED_COLUMN_HEADER = "red";
	
	
	/**
	 * Name of column in colors file storing green color values.
	 */
	public static final String GREEN_COLUMN_HEADER = "green";
	
	
	/**
	 * Name of column in colors file storing blue color values.
	 */
	public static final String BLUE_COLUMN_HEADER = "blue";

	
	/**
	 * File settings.
	 */
	private FileSettings fileSettings;
	
	
	/**
	 * Minimum score.
	 */
    private double minScore;
    
    
    /**
     * Maximum score.
     */
    private double maxScore;

    
    /**
     * Indicates whether the minimum score is automatically determined.
     */
    private boolean minScoreAuto;
    
    
    /**
     * Indicates whether the maximum score is automatically determined.
     */
    private boolean maxScoreAuto;
    
    
    /**
     * Proportion of number of scores between minimum and maximum score.
     */
    private double propScoresBetweenMinAndMax;
    
    
    /**
     * Normalization method.
     */
    private int scoresNormalization;
    
	
	/**
	 * Color scheme.
	 */
	private ColorScheme colorScheme;

	
	/**
	 * Creates a modifiable object that determines the color of an item based on its score.
	 * 
     * @param fileSettings file settings
	 */
	public OverlayColors(FileSettings fileSettings) {
		// Kept by reference and shared with clones; it supplies charset detection on import and
		// the charset used on export.
		this.fileSettings = fileSettings;
    	
        minScore = MIN_SCORE;
        maxScore = MAX_SCORE;
        minScoreAuto = MIN_SCORE_AUTO;
        maxScoreAuto = MAX_SCORE_AUTO;
        propScoresBetweenMinAndMax = PROP_SCORES_BETWEEN_MIN_AND_MAX;
        scoresNormalization = SCORES_NOMALIZATION;
        colorScheme = DEFAULT_COLOR_SCHEME;
	}
	
	
	/**
	 * Returns a clone of this object.
	 * 
	 * @return clone
	 */
	public OverlayColors clone() {
		try {
	        OverlayColors clone = (OverlayColors)super.clone();
	        // The clone gets its own ColorScheme object, while the FileSettings reference stays
	        // shared.
	        clone.colorScheme = colorScheme.clone();
	        return clone;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only if super.clone throws, which Object.clone does not do for a class
		// implementing Cloneable.
		return null;
	}

	
	/**
	 * Returns the minimum score.
	 * 
	 * @return minimum score
	 */
	public double getMinScore() {
		return minScore;
	}


	/**
	 * Sets the minimum score.
	 * 
	 * @param minScore minimum score
	 */
	public void setMinScore(double minScore) {
		this.minScore = minScore;
	}


	/**
	 * Returns the maximum score.
	 * 
	 * @return maximum score
	 */
	public double getMaxScore() {
		return maxScore;
	}


	/**
	 * Sets the maximum score.
	 * 
	 * @param maxScore maximum score
	 */
	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}


	/**
	 * Indicates whether the minimum score is automatically determined.
	 * 
	 * @return true if minimum score is automatically determined
	 */
	public boolean getMinScoreAuto() {
		return minScoreAuto;
	}


	/**
	 * Sets a value that indicates whether the minimum score is automatically determined.
	 * 
	 * @param minScoreAuto minimum score auto
	 */
	public void setMinScoreAuto(boolean minScoreAuto) {
		this.minScoreAuto = minScoreAuto;
	}


	/**
	 * Indicates whether the maximum score is automatically determined.
	 * 
	 * @return true if maximum score is automatically determined
	 */
	public boolean getMaxScoreAuto() {
		return maxScoreAuto;
	}


	/**
	 * Sets a value that indicates whether the maximum score is automatically determined.
	 * 
	 * @param maxScoreAuto maximum score auto
	 */
	public void setMaxScoreAuto(boolean maxScoreAuto) {
		this.maxScoreAuto = maxScoreAuto;
	}


	/**
	 * Returns the proportion of number of scores between minimum and maximum score.
	 * 
	 * @return proportion of number of scores between minimum and maximum score
	 */
	public double getPropScoresBetweenMinAndMax() {
		return propScoresBetweenMinAndMax;
	}


	/**
	 * Sets the proportion of number of scores between minimum and maximum score.
	 * 
	 * @param propScoresBetweenMinAndMax proportion of number of scores between minimum and maximum score
	 */
	public void setPropScoresBetweenMinAndMax(double propScoresBetweenMinAndMax) {
		this.propScoresBetweenMinAndMax = propScoresBetweenMinAndMax;
	}


	/**
	 * Returns the normalization method.
	 * 
	 * @return normalization method
	 */
	public int getScoresNormalization() {
		return scoresNormalization;
	}


	/**
	 * Sets the normalization method.
	 * 
	 * @param scoresNormalization normalization method
	 */
	public void setScoresNormalization(int scoresNormalization) {
		this.scoresNormalization = scoresNormalization;
	}


	/**
	 * Returns the color for the specified score.
	 * 
	 * @param score score
	 * @return color
	 */
	public Color getColorScore(double score) {
		// NaN marks an item without a score, and such an item is drawn in grey.
		if(Double.isNaN(score)) {
			return COLOR_NO_SCORE;
		}
		double normScore;
		// Maps minScore..maxScore linearly onto 0..1. For example, with min 0, max 2 and score
		// 1.5, the result is 0.75. Scores outside the range give values below 0 or above 1, which
		// getColorNormScore clamps to the end colors.
		if(maxScore > minScore) {
			normScore = (score - minScore) / (maxScore - minScore);
		} else {
			// An empty or inverted range would divide by zero or a negative number, so scores are
			// bucketed instead. When maxScore is below minScore, a score above maxScore gets 1
			// even if it is also below minScore.
			if(score > maxScore) {
				normScore = 1;
			} else if(score < minScore) {
				normScore = 0;
			} else {
				normScore = 0.5;
			}
		}
		return getColorNormScore(normScore);
	}

	
	/**
	 * Returns the color for the specified normalized score.
	 * 
	 * @param normScore normalized score
	 * @return color
	 */
	public Color getColorNormScore(double normScore) {
		// A NaN normalized score also maps to the no-score grey.
		if(Double.isNaN(normScore)) {
			return COLOR_NO_SCORE;
		}			
		
		double[] colorValues = colorScheme.getColorValues();
		Color[] colors = colorScheme.getColors();

        // Values at or beyond either end take the end color. This clamps the result and leaves
        // binarySearch an index from 1 to length - 1, so i - 1 is never negative.
        if(normScore <= colorValues[0]) {
        	return colors[0];
        } else if(normScore >= colorValues[colorValues.length - 1]) {
        	return colors[colors.length - 1];
        } else {
            // Requires colorValues sorted ascending, which readColorsFile ensures. A miss returns
            // -(insertion point) - 1, which is turned back into the first index whose value
            // exceeds normScore.
            int i = Arrays.binarySearch(colorValues, normScore);
            if(i < 0) {
            	i = -i - 1;
            } else {
            	return colors[i];
            }
            // Blends the two neighbouring colors in LAB space. For example, with values 0.25 and
            // 0.5 and normScore 0.3, the fraction is 0.05 / 0.25 = 0.2.
            return Colors.interpolateLAB(colors[i - 1], colors[i], (normScore - colorValues[i - 1]) / (colorValues[i] - colorValues[i - 1]));
        }
	}

	
	/**
	 * Reads a colors file.
	 * 
	 * @param colorsFile name of colors file
	 * @throws IOException throws IOException
	 */
	public void importColorsFile(String colorsFile) throws IOException {
		try {
			URI colorsFileURI = new URI(colorsFile);
			// Two streams are opened from the same URI, one for charset detection and one for
			// reading, so the read starts at the first byte.
			readColorsFile(FileParser.getInputStream(colorsFileURI), fileSettings.detectCharset(FileParser.getInputStream(colorsFileURI)));
		} catch(Exception e) {
			// Every failure, including a malformed URI, is rethrown as IOException. The line
			// number is added only when a FileReadException carries one other than -1.
			if(e instanceof FileReadException && ((FileReadException)e).getLineNumber() != -1) {
				throw new IOException("Error while reading LanvoNix overlay colors file (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
			} else {
				throw new IOException("Error while reading LanvoNix overlay colors file: " + e.getMessage());
			}
		}
	}

	
	/**
	 * Creates a colors file.
	 * 
	 * @param colorsFile name of colors file
	 * @param delimiter character to use for delimiting fields
	 * @throws IOException throws IOException
	 */
	public void exportColorsFile(File colorsFile, char delimiter) throws IOException {
		try {
			// The stream opened here is closed by writeColorsFile.
			writeColorsFile(new FileOutputStream(colorsFile), delimiter);
		} catch(IOException e) {
			throw new IOException("Error while writing LanvoNix overlay colors file: " + e.getMessage());
		}
	}
	
	
	/**
	 * Sets a color scheme.
	 * 
	 * @param colorScheme color scheme
	 */
	public void setColorScheme(ColorScheme colorScheme) {
		// The scheme is stored by reference, without cloning or a null check.
		this.colorScheme = colorScheme;
	}

	
	/**
	 * Reads a LanvoNix overlay colors file.
	 * 
	 * @param inputStream input stream
	 * @param charset charset
	 * @throws IOException throws IOException
	 */
	private void readColorsFile(InputStream inputStream, Charset charset) throws IOException {
		CharsetInputStreamReader inputStreamReader = null;
		LineNumberReader input = null;
		Vector<Vector<String>> parsedLines = new Vector<Vector<String>>();
		Vector<Integer> lineNumbers = new Vector<Integer>();
		int colorValueColumn = -1;
		int redColumn = -1;
		int greenColumn = -1;
		int blueColumn = -1;
		Vector<String> parsedLine;
		try {	
			char delimiter;
			String line;
			String columnHeader;
			int nColumns;
			inputStreamReader = new CharsetInputStreamReader(inputStream, charset);
			input = new LineNumberReader(inputStreamReader);
			// The first line is the header, and the delimiter detected from it is reused for every
			// data line.
			line = input.readLine();
			delimiter = FileParser.detectHeaderLineDelimiter(line);
		    parsedLine = FileParser.parseDelimitedLine(line, delimiter, input.getLineNumber());
			// A null header parse means there is no first line, which is reported as an empty
			// file.
			if(parsedLine == null) {
       			throw new FileReadException("File is empty.");
			}
			for(int i = 0; i < parsedLine.size(); i++) {
				// Headers match case-insensitively and may come in any order. Each of the four
				// must appear exactly once; an empty or unknown header rejects the file.
				columnHeader = parsedLine.get(i).toLowerCase();
				if(columnHeader.equals("")) {
           			throw new FileReadException("Column header is empty.", input.getLineNumber());
    			} else if(columnHeader.equals(COLOR_VALUE_COLUMN_HEADER)) {
    				if(colorValueColumn == -1) {
    					colorValueColumn = i;
    				} else {
	           			throw new FileReadException("Multiple " + COLOR_VALUE_COLUMN_HEADER.toUpperCase() + " columns.", input.getLineNumber());
    				}
    			} else if(columnHeader.equals(RED_COLUMN_HEADER)) {
    				if(redColumn == -1) {
    					redColumn = i;
    				} else {
	           			throw new FileReadException("Multiple " + RED_COLUMN_HEADER.toUpperCase() + " columns.", input.getLineNumber());
    				}
    			} else if(columnHeader.equals(GREEN_COLUMN_HEADER)) {
    				if(greenColumn == -1) {
    					greenColumn = i;
    				} else {
	           			throw new FileReadException("Multiple " + GREEN_COLUMN_HEADER.toUpperCase() + " columns.", input.getLineNumber());
    				}
    			} else if(columnHeader.equals(BLUE_COLUMN_HEADER)) {
    				if(blueColumn == -1) {
    					blueColumn = i;
    				} else {
	           			throw new FileReadException("Multiple " + BLUE_COLUMN_HEADER.toUpperCase() + " columns.", input.getLineNumber());
    				}
    			} else {
           			throw new FileReadException(FileParser.formatFileNameForErrorMessage(columnHeader.toUpperCase()) + " is not a valid column header.", input.getLineNumber());
    			}
			}
			if(colorValueColumn == -1) {
       			throw new FileReadException("There must be a " + COLOR_VALUE_COLUMN_HEADER.toUpperCase() + " column.", input.getLineNumber());
			}
			if(redColumn == -1) {
       			throw new FileReadException("There must be a " + RED_COLUMN_HEADER.toUpperCase() + " column.", input.getLineNumber());
			}
			if(greenColumn == -1) {
       			throw new FileReadException("There must be a " + GREEN_COLUMN_HEADER.toUpperCase() + " column.", input.getLineNumber());
			}
			if(blueColumn == -1) {
       			throw new FileReadException("There must be a " + BLUE_COLUMN_HEADER.toUpperCase() + " column.", input.getLineNumber());
			}
			// Every data line must have exactly as many fields as the header. Reading stops at the
			// first null parse.
			nColumns = parsedLine.size();					
			line = input.readLine();
			parsedLine = FileParser.parseDelimitedLine(line, delimiter, input.getLineNumber());
			while(parsedLine != null) {		    		
				if(parsedLine.size() == nColumns) {
					parsedLines.add(parsedLine);
					// File line numbers are kept so that value errors found after reading still
					// point to the right line.
					lineNumbers.add(input.getLineNumber());
				} else {
           			throw new FileReadException("Incorrect number of columns.", input.getLineNumber());
				}
				line = input.readLine();
				parsedLine = FileParser.parseDelimitedLine(line, delimiter, input.getLineNumber());
			}
			// The finally block also closes the reader when parsing throws; closing an already
			// closed Reader has no effect.
			input.close();
		} finally {	
			if(input != null) {
				input.close();
			}
		}
		
		int nLines = parsedLines.size();
		// At least two data lines are needed. Whether their values differ is checked only after
		// sorting.
		if(nLines < 2) {
   			throw new FileReadException("There must be at least two different color values.");

		}
		double[] colorValues = new double[nLines];
		Color[] colors = new Color[nLines];
		for(int i = 0; i < nLines; i++) {
			parsedLine = parsedLines.get(i);
			// Values are parsed only after the whole file is read, so a bad number is reported
			// after all lines have been consumed.
			colorValues[i] = FileParser.parseColorValue(parsedLine.get(colorValueColumn), false, lineNumbers.get(i));
			colors[i] = FileParser.parseColor(parsedLine.get(redColumn), parsedLine.get(greenColumn), parsedLine.get(blueColumn), lineNumbers.get(i));
		}
		
		int i;
        double tempColorValue;
        Color tempColor;
        boolean update;

		// Bubble sort by color value that swaps colors in step, so each color stays with its
		// value. The ascending order is what binarySearch in getColorNormScore needs. Each pass
		// shortens the range by one, the loop ends after a pass with no swap, and equal values
		// keep their file order.
		i = colorValues.length - 1;
		do {
			update = false;
			for(int j = 0; j < i; j++) {
				if(colorValues[j] > colorValues[j + 1]) {
					tempColorValue = colorValues[j];
					colorValues[j] = colorValues[j + 1];
					colorValues[j + 1] = tempColorValue;
					tempColor = colors[j];
					colors[j] = colors[j+1];
					colors[j+1] = tempColor;
					update = true;
				}
			}
			i = i - 1;
		} while(update);
		
		// Once sorted, equal first and last values mean all values are equal, which would leave no
		// range to interpolate over.
		if(colorValues[0] == colorValues[colorValues.length - 1]) {
   			throw new FileReadException("There must be at least two different color values.");

		}
		
		// The scheme is replaced only after every check passes, so a failed import keeps the
		// previous scheme.
		colorScheme = new ColorScheme(colorValues, colors);
	}

	
	/**
	 * Writes a LanvoNix overlay colors file.
	 * 
	 * @param outputStream output stream
	 * @param delimiter character to use for delimiting fields
	 * @throws IOException throws IOException
	 */
	private void writeColorsFile(OutputStream outputStream, char delimiter) throws IOException {
		// With UTF-8 as the default charset, a byte order mark is written first.
		BufferedWriter output = new BufferedWriter(new OutputStreamWriter(outputStream, fileSettings.getDefaultCharset()));
		if(fileSettings.getDefaultCharset().equals(Charset.forName("UTF-8"))) {
			output.write('\uFEFF');
		}	
		
		// write header line
		output.write(COLOR_VALUE_COLUMN_HEADER + delimiter + RED_COLUMN_HEADER + delimiter + GREEN_COLUMN_HEADER + delimiter + BLUE_COLUMN_HEADER);
		output.newLine();

		double[] colorValues = colorScheme.getColorValues();
		Color[] colors = colorScheme.getColors();
		Color color;
		
		// write remaining lines
		for(int i = 0; i < colorValues.length; i++) {
			color = colors[i];
			output.write(FileParser.formatDouble(colorValues[i]) + delimiter + FileParser.formatInt(color.getRed()) + delimiter + FileParser.formatInt(color.getGreen()) + delimiter + FileParser.formatInt(color.getBlue()));
			output.newLine();
		}
			
		// Closing flushes the BufferedWriter and closes the underlying FileOutputStream.
		output.close();			
	}


}
