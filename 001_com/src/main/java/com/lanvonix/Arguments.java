/*
 * Parses a command-line token array into per-option results that callers later query by index. The
 * constructor walks the array once with a shared cursor. Each recognised option name, compared
 * ignoring case, goes to a typed handler. The handler marks the option present, tries to take the
 * next token as its value, checks its type and range, and moves the cursor past whatever it took.
 * Results sit in three parallel arrays indexed by the option constants, and unrecognised tokens
 * are collected in a list; the Object from getArgumentValue must be cast to the type its handler
 * stored.
 */
package com.lanvonix;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Vector;

public class Arguments
{
	/**
	 * Option indices, numbered 0 to 73 in alphabetical order of their labels. Each is both the
	 * position of its label in ARGUMENT and the slot in the per-option state arrays. Adding an
	 * option means adding a constant, a label at the same position, and a branch in the
	 * constructor.
	 */
	public static final int ATTRACTION					= 0;
	public static final int BLACK_BACKGROUND			= 1;
	public static final int CIRCLES_FRAMES				= 2;
	public static final int CLUSTER_COLORS				= 3;
	public static final int COLORED_LINES				= 4;
	public static final int COLORS						= 5;
	public static final int CORPUS						= 6;
	public static final int COUNTING_METHOD				= 7;
	public static final int CURVED_LINES				= 8;
	public static final int DENSITY						= 9;
	public static final int DENSITY_COLORS				= 10;
	public static final int DENSITY_VISUALIZATION		= 11;
	public static final int ENCODING					= 12;
	public static final int FILE_LOCATION				= 13;
	public static final int GML							= 14;
	public static final int KERNEL_WIDTH				= 15;
	public static final int LABEL_SIZE_VARIATION		= 16;
	public static final int LARGEST_COMPONENT			= 17;
	public static final int LINE_SIZE_VARIATION			= 18;
	public static final int MAP							= 19;
	public static final int MAX_LABEL_LENGTH			= 20;
	public static final int MAX_N_LINES					= 21;
	public static final int MAX_SCORE					= 22;
	public static final int MERGE_SMALL_CLUSTERS		= 23;
	public static final int MIN_CLUSTER_SIZE			= 24;
	public static final int MIN_LINE_STRENGTH			= 25;
	public static final int MIN_N_OCCURRENCES			= 26;
	public static final int MIN_N_SCORE_OCCURRENCES		= 27;
	public static final int MIN_SCORE					= 28;
	public static final int N_TERMS						= 29;
	public static final int NETWORK						= 30;
	public static final int NETWORK_VISUALIZATION		= 31;
	public static final int NO_CLUSTERING				= 32;
	public static final int NORMALIZED_LINES			= 33;
	public static final int OVERLAY_COLORS				= 34;
	public static final int OVERLAY_VISUALIZATION		= 35;
	public static final int PAJEK_NETWORK				= 36;
	public static final int PAJEK_PARTITION				= 37;
	public static final int PAJEK_VECTOR				= 38;
	public static final int PAN_STEP_SIZE				= 39;
	public static final int REPULSION					= 40;
	public static final int RESOLUTION					= 41;
	public static final int RUN_CLUSTERING				= 42;
	public static final int RUN_LAYOUT					= 43;
	public static final int SAVE_GML					= 44;
	public static final int SAVE_MAP					= 45;
	public static final int SAVE_NETWORK				= 46;
	public static final int SAVE_PAJEK_NETWORK			= 47;
	public static final int SAVE_PAJEK_PARTITION		= 48;
	public static final int SAVE_PAJEK_VECTOR			= 49;
	public static final int SAVE_SCREENSHOT_BMP			= 50;
	public static final int SAVE_SCREENSHOT_EMF			= 51;
	public static final int SAVE_SCREENSHOT_EPS			= 52;
	public static final int SAVE_SCREENSHOT_GIF			= 53;
	public static final int SAVE_SCREENSHOT_JPG			= 54;
	public static final int SAVE_SCREENSHOT_PDF			= 55;
	public static final int SAVE_SCREENSHOT_PNG			= 56;
	public static final int SAVE_SCREENSHOT_SVG			= 57;
	public static final int SAVE_SCREENSHOT_SWF			= 58;
	public static final int SAVE_SCREENSHOT_TIFF		= 59;
	public static final int SCALE						= 60;
	public static final int SCORE_COLORS				= 61;
	public static final int SCORES						= 62;
	public static final int SCORES_NORMALIZATION		= 63;
	public static final int SHOW_ITEM					= 64;
	public static final int SKIP_CLUSTERING				= 65;
	public static final int THESAURUS					= 66;
	public static final int VIEW						= 67;
	public static final int VIEW_ONLY					= 68;
	public static final int VISUALIZATION				= 69;
	public static final int WHITE_BACKGROUND			= 70;
	public static final int ZOOM_LEVEL					= 71;
	public static final int ZOOM_SPEED					= 72;
	public static final int ZOOM_STEP_SIZE				= 73;

	/**
	 * Command-line labels, one per index constant and in the same order, so ARGUMENT[COLORS] is
	 * "-colors". Its length sizes the state arrays, and matching ignores case, so "-COLORS" is
	 * recognised too.
	 */
	public static final String[] ARGUMENT = {
		"-attraction",
		"-black_background",
		"-circles_frames",
		"-cluster_colors",
		"-colored_lines",
		"-colors",
		"-corpus",
		"-counting_method",
		"-curved_lines",
		"-density",
		"-density_colors",
		"-density_visualization",
		"-encoding",
		"-file_location",
		"-gml",
		"-kernel_width",
		"-label_size_variation",
		"-largest_component",
		"-line_size_variation",
		"-map",
		"-max_label_length",
		"-max_n_lines",
		"-max_score",
		"-merge_small_clusters",
		"-min_cluster_size",
		"-min_line_strength",
		"-min_n_occurrences",
		"-min_n_score_occurrences",
		"-min_score",
		"-n_terms",
		"-network",
		"-network_visualization",
		"-no_clustering",
		"-normalized_lines",
		"-overlay_colors",
		"-overlay_visualization",
		"-pajek_network",
		"-pajek_partition",
		"-pajek_vector",
		"-pan_step_size",
		"-repulsion",
		"-resolution",
		"-run_clustering",
		"-run_layout",
		"-save_gml",
		"-save_map",
		"-save_network",
		"-save_pajek_network",
		"-save_pajek_partition",
		"-save_pajek_vector",
		"-save_screenshot_bmp",
		"-save_screenshot_emf",
		"-save_screenshot_eps",
		"-save_screenshot_gif",
		"-save_screenshot_jpg",
		"-save_screenshot_pdf",
		"-save_screenshot_png",
		"-save_screenshot_svg",
		"-save_screenshot_swf",
		"-save_screenshot_tiff",
		"-scale",
		"-score_colors",
		"-scores",
		"-scores_normalization",
		"-show_item",
		"-skip_clustering",
		"-thesaurus",
		"-view",
		"-view_only",
		"-visualization",
		"-white_background",
		"-zoom_level",
		"-zoom_speed",
		"-zoom_step_size"
	};

	/**
	 * Raw tokens, read by the handlers through the shared cursor.
	 */
	private String[] args;
	/**
	 * Set to true when the option's label appears at least once, even if no usable value follows
	 * it.
	 */
	private boolean[] argumentExists;
	/**
	 * True only once a value has passed its handler's parse and range check; never set without the
	 * matching argumentExists entry.
	 */
	private boolean[] argumentValueIsValid;
	/**
	 * Parsed value per option: Integer, Double, Boolean, String (plain text, or a URI string for
	 * file options), Charset for the encoding, or File for the file location. Null until a valid
	 * value is seen, and a later valid occurrence of the same option replaces an earlier value.
	 */
	private Object[] argumentValue;
	/**
	 * Tokens that matched no label and were not taken as a value, in the order they appear.
	 */
	private Vector<String> invalidArguments;

	/**
	 * Cursor into args shared by the constructor loop and all handlers; each branch must advance
	 * it at least once, or the loop never ends.
	 */
	private int i;

	/**
	 * Parses args at once. The minimum/maximum pairs give inclusive ranges for the numeric options
	 * that have them, and the other numeric options use fixed bounds written in the branches
	 * below. Some pairs are shifted up by one before use. An empty array leaves every option
	 * absent and no invalid tokens.
	 */
	public Arguments(String[] args,
					 int minimumAttraction,
					 int maximumAttraction,
					 int minimumCirclesFrames,
					 int maximumCirclesFrames,
					 int minimumColors,
					 int maximumColors,
					 int minimumDensity,
					 int maximumDensity,
					 double minimumKernelWidth,
					 double maximumKernelWidth,
					 double minimumLabelSizeVariation,
					 double maximumLabelSizeVariation,
					 double minimumLineSizeVariation,
					 double maximumLineSizeVariation,
					 int minimumMaxLabelLength,
					 int maximumMaxLabelLength,
					 int minimumMaxNLines,
					 int maximumMaxNLines,
					 int minimumMinClusterSize,
					 int maximumMinClusterSize,
					 double minimumMinLineStrength,
					 double maximumMinLineStrength,
					 double minimumMinScore,
					 double maximumMinScore,
					 double minimumMaxScore,
					 double maximumMaxScore,
					 int minimumRepulsion,
					 int maximumRepulsion,
					 double minimumResolution,
					 double maximumResolution,
					 double minimumScale,
					 double maximumScale,
					 int minimumScoresNormalization,
					 int maximumScoresNormalization,
					 int minimumView,
					 int maximumView,
					 int minimumVisualization,
					 int maximumVisualization,
					 double minimumZoomLevel) 
	{
		this.args = args;

		// All three arrays start as false or null, so an option never mentioned reads as absent
		// with no value.
		argumentExists = new boolean[ARGUMENT.length];
		argumentValueIsValid = new boolean[ARGUMENT.length];
		argumentValue = new Object[ARGUMENT.length];
		invalidArguments = new Vector<String>();

		i = 0;

		// Each branch takes the label and at most one value token, so each token is visited once.
		while (i < args.length) 
		{
			if (args[i].equalsIgnoreCase(ARGUMENT[ATTRACTION])) {
				checkAndSetIntegerArgument(ATTRACTION, minimumAttraction, maximumAttraction);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[BLACK_BACKGROUND])) {
				// true means the flag may be followed by an explicit true or false, as in
				// "-black_background false"; with no such token it means true.
				checkAndSetBooleanArgument(BLACK_BACKGROUND, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[CIRCLES_FRAMES])) {
				// Bounds are shifted up by one here and for colors, density, scores normalization,
				// view and visualization, so input is one-based. With minimum 0 and maximum 2,
				// accepted inputs are 1, 2 and 3, and "3" is stored as 3, unshifted.
				checkAndSetIntegerArgument(CIRCLES_FRAMES, minimumCirclesFrames + 1, maximumCirclesFrames + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[CLUSTER_COLORS])) {
				checkAndSetFileArgument(CLUSTER_COLORS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[COLORED_LINES])) {
				checkAndSetBooleanArgument(COLORED_LINES, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[COLORS])) {
				checkAndSetIntegerArgument(COLORS, minimumColors + 1, maximumColors + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[CORPUS])) {
				checkAndSetFileArgument(CORPUS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[COUNTING_METHOD])) {
				// Fixed range: only 1 or 2 is accepted.
				checkAndSetIntegerArgument(COUNTING_METHOD, 1, 2);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[CURVED_LINES])) {
				checkAndSetBooleanArgument(CURVED_LINES, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[DENSITY])) {
				checkAndSetIntegerArgument(DENSITY, minimumDensity + 1, maximumDensity + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[DENSITY_COLORS])) {
				checkAndSetFileArgument(DENSITY_COLORS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[DENSITY_VISUALIZATION])) {
				// false means a bare switch that is always true and never takes the next token, so
				// in "-density_visualization true" the word "true" becomes an invalid argument.
				checkAndSetBooleanArgument(DENSITY_VISUALIZATION, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[ENCODING])) {
				// Handled inline because the value becomes a Charset rather than one of the types
				// the shared handlers produce.
				argumentExists[ENCODING] = true;
				i++;
				// Unlike the shared handlers, this refuses any token starting with a dash as a
				// value. The cursor stays on that token and it is read as the next option.
				if (i < args.length && !args[i].startsWith("-")) {
					String charset = args[i];
					try {
						// A well-formed but unsupported name leaves the option present but
						// invalid. A syntactically illegal name throws and is caught below, with
						// the same effect.
						if (Charset.isSupported(charset)) {
							argumentValueIsValid[ENCODING] = true;
							argumentValue[ENCODING] = Charset.forName(charset);
						}
					} catch (IllegalCharsetNameException e) {
						// an illegal charset name leaves the argument marked invalid
					}
					// The token is taken whether or not it named a usable charset.
					i++;
				}
			} else if (args[i].equalsIgnoreCase(ARGUMENT[FILE_LOCATION])) {
				// Also inline: unlike the file options, the value is kept as a File and must name
				// an existing directory, checked at parse time.
				argumentExists[FILE_LOCATION] = true;
				i++;
				if (i < args.length && !args[i].startsWith("-")) {
					File file = new File(args[i]);
					if (file.isDirectory() && file.exists()) {
						argumentValueIsValid[FILE_LOCATION] = true;
						argumentValue[FILE_LOCATION] = file;
					}
					i++;
				}
			} else if (args[i].equalsIgnoreCase(ARGUMENT[GML])) {
				checkAndSetFileArgument(GML);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[KERNEL_WIDTH])) {
				checkAndSetDoubleArgument(KERNEL_WIDTH, minimumKernelWidth, maximumKernelWidth);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[LABEL_SIZE_VARIATION])) {
				checkAndSetDoubleArgument(LABEL_SIZE_VARIATION, minimumLabelSizeVariation, maximumLabelSizeVariation);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[LARGEST_COMPONENT])) {
				checkAndSetBooleanArgument(LARGEST_COMPONENT, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[LINE_SIZE_VARIATION])) {
				checkAndSetDoubleArgument(LINE_SIZE_VARIATION, minimumLineSizeVariation, maximumLineSizeVariation);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MAP])) {
				checkAndSetFileArgument(MAP);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MAX_LABEL_LENGTH])) {
				checkAndSetIntegerArgument(MAX_LABEL_LENGTH, minimumMaxLabelLength, maximumMaxLabelLength);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MAX_N_LINES])) {
				checkAndSetIntegerArgument(MAX_N_LINES, minimumMaxNLines, maximumMaxNLines);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MAX_SCORE])) {
				checkAndSetDoubleArgument(MAX_SCORE, minimumMaxScore, maximumMaxScore);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MERGE_SMALL_CLUSTERS])) {
				checkAndSetBooleanArgument(MERGE_SMALL_CLUSTERS, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MIN_CLUSTER_SIZE])) {
				checkAndSetIntegerArgument(MIN_CLUSTER_SIZE, minimumMinClusterSize, maximumMinClusterSize);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MIN_LINE_STRENGTH])) {
				checkAndSetDoubleArgument(MIN_LINE_STRENGTH, minimumMinLineStrength, maximumMinLineStrength);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MIN_N_OCCURRENCES])) {
				// No practical upper limit; a number beyond int range fails to parse and leaves
				// the option invalid.
				checkAndSetIntegerArgument(MIN_N_OCCURRENCES, 1, Integer.MAX_VALUE);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MIN_N_SCORE_OCCURRENCES])) {
				checkAndSetIntegerArgument(MIN_N_SCORE_OCCURRENCES, 1, Integer.MAX_VALUE);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[MIN_SCORE])) {
				checkAndSetDoubleArgument(MIN_SCORE, minimumMinScore, maximumMinScore);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[N_TERMS])) {
				// Fewer than 3 terms is rejected.
				checkAndSetIntegerArgument(N_TERMS, 3, Integer.MAX_VALUE);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[NETWORK])) {
				checkAndSetFileArgument(NETWORK);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[NETWORK_VISUALIZATION])) {
				checkAndSetBooleanArgument(NETWORK_VISUALIZATION, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[NO_CLUSTERING])) {
				checkAndSetBooleanArgument(NO_CLUSTERING, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[NORMALIZED_LINES])) {
				checkAndSetBooleanArgument(NORMALIZED_LINES, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[OVERLAY_COLORS])) {
				checkAndSetFileArgument(OVERLAY_COLORS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[OVERLAY_VISUALIZATION])) {
				checkAndSetBooleanArgument(OVERLAY_VISUALIZATION, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[PAJEK_NETWORK])) {
				checkAndSetFileArgument(PAJEK_NETWORK);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[PAJEK_PARTITION])) {
				checkAndSetFileArgument(PAJEK_PARTITION);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[PAJEK_VECTOR])) {
				checkAndSetFileArgument(PAJEK_VECTOR);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[PAN_STEP_SIZE])) {
				// Step sizes here and for zoom are fractions, inclusive of 0.0 and 1.0.
				checkAndSetDoubleArgument(PAN_STEP_SIZE, 0.0, 1.0);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[REPULSION])) {
				checkAndSetIntegerArgument(REPULSION, minimumRepulsion, maximumRepulsion);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[RESOLUTION])) {
				checkAndSetDoubleArgument(RESOLUTION, minimumResolution, maximumResolution);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[RUN_CLUSTERING])) {
				checkAndSetBooleanArgument(RUN_CLUSTERING, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[RUN_LAYOUT])) {
				checkAndSetBooleanArgument(RUN_LAYOUT, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_GML])) {
				checkAndSetFileArgument(SAVE_GML);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_MAP])) {
				checkAndSetFileArgument(SAVE_MAP);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_NETWORK])) {
				checkAndSetFileArgument(SAVE_NETWORK);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_PAJEK_NETWORK])) {
				checkAndSetFileArgument(SAVE_PAJEK_NETWORK);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_PAJEK_PARTITION])) {
				checkAndSetFileArgument(SAVE_PAJEK_PARTITION);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_PAJEK_VECTOR])) {
				checkAndSetFileArgument(SAVE_PAJEK_VECTOR);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_BMP])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_BMP);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_EMF])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_EMF);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_EPS])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_EPS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_GIF])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_GIF);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_JPG])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_JPG);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_PDF])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_PDF);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_PNG])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_PNG);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_SVG])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_SVG);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_SWF])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_SWF);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SAVE_SCREENSHOT_TIFF])) {
				checkAndSetFileArgument(SAVE_SCREENSHOT_TIFF);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SCALE])) {
				checkAndSetDoubleArgument(SCALE, minimumScale, maximumScale);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SCORE_COLORS])) {
				checkAndSetFileArgument(SCORE_COLORS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SCORES])) {
				checkAndSetFileArgument(SCORES);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SCORES_NORMALIZATION])) {
				checkAndSetIntegerArgument(SCORES_NORMALIZATION, minimumScoresNormalization + 1, maximumScoresNormalization + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SHOW_ITEM])) {
				// Any non-option token is accepted verbatim, with no further check.
				checkAndSetStringArgument(SHOW_ITEM);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[SKIP_CLUSTERING])) {
				checkAndSetBooleanArgument(SKIP_CLUSTERING, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[THESAURUS])) {
				checkAndSetFileArgument(THESAURUS);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[VIEW])) {
				checkAndSetIntegerArgument(VIEW, minimumView + 1, maximumView + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[VIEW_ONLY])) {
				checkAndSetBooleanArgument(VIEW_ONLY, false);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[VISUALIZATION])) {
				checkAndSetIntegerArgument(VISUALIZATION, minimumVisualization + 1, maximumVisualization + 1);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[WHITE_BACKGROUND])) {
				checkAndSetBooleanArgument(WHITE_BACKGROUND, true);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[ZOOM_LEVEL])) {
				// Open-ended above: "Infinity" parses but exceeds Double.MAX_VALUE and is
				// rejected, while any finite value at or above the minimum passes.
				checkAndSetDoubleArgument(ZOOM_LEVEL, minimumZoomLevel, Double.MAX_VALUE);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[ZOOM_SPEED])) {
				checkAndSetDoubleArgument(ZOOM_SPEED, 0.0, 1.0);
			} else if (args[i].equalsIgnoreCase(ARGUMENT[ZOOM_STEP_SIZE])) {
				checkAndSetDoubleArgument(ZOOM_STEP_SIZE, 0.0, 1.0);
			} else {
				// Catches unknown labels and also stray values, such as a second token after an
				// option that took only one. Each is skipped one token at a time.
				invalidArguments.add(args[i]);
				i++;
			}
		}
	}

	/**
	 * Label for an index constant, for instance in messages; an index outside 0 to 73 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getArgumentLabel(int argument) {
		return ARGUMENT[argument];
	}

	/**
	 * True if any token was left unrecognised during parsing.
	 */
	public boolean containsInvalidArgument() {
		if (invalidArguments.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter what
	 * containsInvalidArgument reports.
	 */
	public Vector<String> getInvalidArguments() {
		return invalidArguments;
	}

	/**
	 * Presence only; pair it with argumentValueIsValid to tell a missing value from a bad one.
	 */
	public boolean argumentExists(int argument) {
		return argumentExists[argument];
	}

	public boolean argumentValueIsValid(int argument) {
		return argumentValueIsValid[argument];
	}

	/**
	 * Whether an option can be used: given on the command line with a value that passed its
	 * checks.
	 */
	public boolean argumentExistsAndValueIsValid(int argument) {
		if (argumentExists[argument] && argumentValueIsValid[argument]) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null unless a valid value was parsed. The runtime type depends on the handler, so callers
	 * cast accordingly: Integer for colors, Double for scale, Boolean for switches, String for
	 * file options.
	 */
	public Object getArgumentValue(int argument) {
		return argumentValue[argument];
	}

	/**
	 * Marks a switch present and records its Boolean value. On entry the cursor is on the label
	 * and always moves past it, and past one more token only when that token was examined as an
	 * explicit value.
	 */
	private void checkAndSetBooleanArgument(int argument, boolean optionalArgument) 
	{
		argumentExists[argument] = true;
		i++;
		// The value defaults to true when the switch takes no explicit value, when nothing
		// follows, or when the next token looks like another option (a dash then a letter).
		if (!optionalArgument
			|| i >= args.length
			|| args[i].matches("[-][A-Za-z].*"))
		{
			argumentValueIsValid[argument] = true;
			argumentValue[argument] = true;
		} else {
			// Any other word, such as "yes", is taken but leaves the option invalid.
			if (args[i].equalsIgnoreCase("true")) {
				argumentValueIsValid[argument] = true;
				argumentValue[argument] = true;
			} else if (args[i].equalsIgnoreCase("false")) {
				argumentValueIsValid[argument] = true;
				argumentValue[argument] = false;
			}
			i++;
		}
	}

	/**
	 * Parses the token after the label as a double and accepts it if it lies within the inclusive
	 * bounds. A missing value, or a following option label, leaves the option present but invalid
	 * without taking that label.
	 */
	private void checkAndSetDoubleArgument(int argument, double minimumValue, double maximumValue)
	{
		argumentExists[argument] = true;
		i++;
		// The value test only excludes a dash followed by a letter, so negative numbers such as
		// "-0.5" or "-5" are taken as values rather than options.
		if (i < args.length && !args[i].matches("[-][A-Za-z].*")) {
			try {
				double value = Double.parseDouble(args[i]);
				// NaN parses but fails both comparisons, so it is rejected.
				if (value >= minimumValue && value <= maximumValue) {
					argumentValueIsValid[argument] = true;
					argumentValue[argument] = value;
				}
			} catch (NumberFormatException e) {
				// an unparsable value leaves the argument marked invalid
			}
			// Taken even when parsing or the range check failed, so a bad value is not later
			// reported as an unknown argument.
			i++;
		}		
	}

	/**
	 * File options need only a non-option token. The path is not checked for existence here and is
	 * stored as a URI string.
	 */
	private void checkAndSetFileArgument(int argument) {
		argumentExists[argument] = true;
		i++;
		if (i < args.length && !args[i].matches("[-][A-Za-z].*")) {
			argumentValueIsValid[argument] = true;
			argumentValue[argument] = getFileArgumentURI(args[i]);
			i++;
		}
	}

	/**
	 * Integer counterpart of the double handler, with the same cursor and value rules.
	 */
	private void checkAndSetIntegerArgument(int argument, int minimumValue, int maximumValue)
	{
		argumentExists[argument] = true;
		i++;
		if (i < args.length && !args[i].matches("[-][A-Za-z].*")) {
			try {
				// Decimal text such as "2.5", or a number outside int range, throws and leaves the
				// option invalid.
				int value = Integer.parseInt(args[i]);
				if (value >= minimumValue && value <= maximumValue) {
					argumentValueIsValid[argument] = true;
					argumentValue[argument] = value;
				}
			} catch (NumberFormatException e) {
				// an unparsable value leaves the argument marked invalid
			}
			i++;
		}		
	}

	/**
	 * Stores the next non-option token unchanged.
	 */
	private void checkAndSetStringArgument(int argument)
	{
		argumentExists[argument] = true;
		i++;
		if (i < args.length && !args[i].matches("[-][A-Za-z].*")) {
			argumentValueIsValid[argument] = true;
			argumentValue[argument] = args[i];
			i++;
		}		
	}

	/**
	 * Values that already start with an http, https, ftp or file scheme are passed through
	 * unchanged; anything else is resolved as a local path into a file: URI, so a relative name
	 * (such as "files/map.txt") becomes absolute against the working directory.
	 */
	private String getFileArgumentURI(String arg) 
	{	
		// The scheme test is case-sensitive and needs a colon right after one of the four schemes.
		// A Windows path like "C:\maps\a.txt" matches none of them, so it goes through File and
		// becomes a file: URI.
		if (arg.matches("(http|https|ftp|file):.*")) {
			return arg;
		} else {
			return (new File(arg)).toURI().toString();
		}
	}
}
