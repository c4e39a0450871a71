/*
 * Loads this package's localized dialog text once, when the class initializes, and exposes it as
 * static final strings beside fixed Swing sizes. Most strings come from a NetBeans bundle looked
 * up through NbBundle. A few are copied from ICommonBundle instead. Selected strings are then
 * gathered into arrays for combo boxes and option dialogs, with int constants giving array
 * positions. Static initializers run in textual order, so _bundle must come first and each array
 * must follow the fields it lists.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.ICommonBundle;

import java.awt.Dimension;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class DialogConstants {

	/**
	 * NbBundle.getBundle(Class) resolves the Bundle properties of this class's package, so every
	 * key read below must exist in that file.
	 */
	private static final ResourceBundle _bundle = NbBundle
			.getBundle(DialogConstants.class);

	/**
	 * Only static members exist here, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private DialogConstants() {

	}

	/**
	 * Looks a key up at call time, for text that has no field below. ResourceBundle.getString
	 * throws MissingResourceException for an unknown key and NullPointerException for a null key.
	 */
	public static String getBundledString(String key) {
		return _bundle.getString(key);
	}

	// Button Name Constants
	public static final String BUTTON_OK = ICommonBundle.OK;
	/**
	 * Values taken from ICommonBundle are shared with other code, so their text is changed there,
	 * not in this package's bundle.
	 */
	public static final String BUTTON_CANCEL = ICommonBundle.CANCEL;
	/**
	 * Each bundle field is read once during class initialization, so its text follows the locale
	 * in effect then. A missing key throws MissingResourceException during initialization, and the
	 * class then fails to load.
	 */
	public static final String BUTTON_DEFAULT = _bundle.getString("default");
	public static final String BUTTON_REFRESH = _bundle.getString("refresh");
	public static final String BUTTON_CLOSE = ICommonBundle.CLOSE;
	public static final String BUTTON_NEW = _bundle.getString("new");
	public static final String BUTTON_REMOVE = _bundle.getString("remove");
	public static final String BUTTON_ADD = _bundle.getString("add");
	public static final String BUTTON_REMOVE_DEPENDENCIES = _bundle
			.getString("remove_dependencies");
	public static final String BUTTON_REMOVE_MONITORS = _bundle
			.getString("remove_monitors");
	public static final String BUTTON_MODIFY = _bundle
			.getString("modify");
	public static final String BUTTON_ADVANCED = _bundle.getString("advanced");
	public static final String BUTTON_IMPORT = _bundle.getString("import");
	public static final String BUTTON_CONFIGURE = ICommonBundle.CONFIGURE;
	public static final String BUTTON_SAVE = _bundle.getString("save");
	public static final String BUTTON_TEST_RUN = _bundle
			.getString("testrun");
	public static final String BUTTON_QUIT = _bundle.getString("quit");
	public static final String BUTTON_REMOVE_ALL = _bundle
			.getString("removeall");

	// Label Name Constants
	public static final String LABEL_NAME = ICommonBundle.NAME;
	public static final String LABEL_VALUE = ICommonBundle.VALUE;
	public static final String LABEL_DAY = _bundle.getString("day");
	public static final String LABEL_START_TIME = _bundle
			.getString("starttime");
	public static final String LABEL_END_TIME = _bundle.getString("endtime");
	public static final String LABEL_HOUR = _bundle.getString("hour");
	public static final String LABEL_MINUTE = _bundle.getString("minute");
	public static final String LABEL_SECOND = _bundle.getString("second");
	public static final String LABEL_SEVERITY = ICommonBundle.SEVERITY;
	public static final String LABEL_TIMEBUCKET = _bundle.getString(
			"label_timebucket");
	public static final String LABEL_HOST = ICommonBundle.HOST_NAME;
	public static final String LABEL_METRICS = _bundle.getString(
			"label_metrics");
	/**
	 * The field name and the ICommonBundle member it copies differ, so search for both when
	 * tracing uses.
	 */
	public static final String LABEL_HTTP_MATCH = ICommonBundle.CONTENT_MATCH_FOR_RESULT;
	public static final String LABEL_CONFIG_THRESHOLD = _bundle.getString(
			"label_configthreshold");
	public static final String LABEL_THRESHOLD = _bundle.getString(
			"label_threshold");
	/**
	 * The leading space is part of the value, so a caller that appends it after another label gets
	 * a separator without adding one.
	 */
	public static final String LABEL_ISOPTIONAL = " " + _bundle.getString("isoptional");
	public static final String LABEL_USER_NAME = _bundle.getString("user_name");
	public static final String LABEL_PASSWORD = _bundle.getString("password");
	public static final String LABEL_CONFIRM_PASSWORD = _bundle
			.getString("confirm_password");
	public static final String LABEL_GROUP = ICommonBundle.GROUP;
	public static final String LABEL_IN_USE = _bundle.getString("inUse");
	public static final String LABEL_DIGEST_AUTHENTICATION = _bundle
			.getString("label_digest_authentication");

	// Message Constants
	public static final String MESSAGE_HOUR = _bundle.getString("message_hour");
	public static final String MESSAGE_MINUTE = _bundle.getString("message_minute");
	public static final String MESSAGE_SELECT = _bundle.getString("message_select");
	public static final String MESSAGE_IS_POSITIVE = _bundle
			.getString("message_ispositive");
	public static final String MESSAGE_POSITIVE_OR_DEFAULT = _bundle
			.getString("message_positiveordefault");
	public static final String MESSAGE_IS_NUMBER = _bundle
			.getString("message_isnumber");
	public static final String MESSAGE_NOT_NULL = _bundle
			.getString("message_notnull");
	public static final String MESSAGE_LENGTH = _bundle
			.getString("message_length");
	public static final String MESSAGE_ONE_THRESHOLD = _bundle
			.getString("message_onethreshold");
	public static final String MESSAGE_ONE_ROW = _bundle
			.getString("message_onerow");
	public static final String MESSAGE_TIMEBUCKET_LAP = _bundle
			.getString("message_timebucketlap");
	public static final String MESSAGE_NAME_LAP = _bundle.getString("message_namelap");
	public static final String MESSAGE_NULL_RECORD = _bundle.getString("message_nullrecord");
	public static final String MESSAGE_OID = _bundle.getString("message_oid");
	public static final String MESSAGE_OID_EMPTY = _bundle
			.getString("message_oid_empty");
	public static final String MESSAGE_BREAKS = _bundle
			.getString("message_breaks");
	public static final String MESSAGE_PERIOD = _bundle
			.getString("message_period");
	public static final String MESSAGE_COMMAND = _bundle
			.getString("message_command");
	public static final String MESSAGE_PART_CONTENT = _bundle
			.getString("message_partcontent");
	public static final String MESSAGE_ADD_COMMAND = _bundle
			.getString("message_addcommand");
	public static final String MESSAGE_METRICS = _bundle
			.getString("message_metrics");
	/**
	 * The bundle key is "message_exceedlicense", not a name matching the field, so look the text
	 * up by that key.
	 */
	public static final String MESSAGE_EXCEED = _bundle
			.getString("message_exceedlicense");
	public static final String MESSAGE_ADD_GROUP = _bundle
			.getString("message_addgroup");
	public static final String MESSAGE_INVALID_HEX = _bundle
			.getString("message_invalidhex");
	public static final String MESSAGE_INVALID_PASSWORD = _bundle
			.getString("message_invalidpassword");
	public static final String MESSAGE_INVALID_HOST = _bundle
			.getString("message_invalidhost");
	public static final String MESSAGE_HOST_EXIST = _bundle
			.getString("message_hostexist");

	/**
	 * Joins three keys, each preceded by a line break. Parts "a", "b" and "c" give "\na\nb\nc", so
	 * the message starts on a new line.
	 */
	public static final String MESSAGE_REMOVE_SCHEDULE_DEP = "\n"
			+ _bundle.getString("message_deleteschedule1") + "\n"
			+ _bundle.getString("message_deleteschedule2") + "\n"
			+ _bundle.getString("message_deleteschedule3");
	public static final String MESSAGE_REMOVE_SCHEDULE = _bundle
			.getString("message_deleteschedule");
	public static final String MESSAGE_REMOVE_MORE_SCHEDULE = _bundle
			.getString("message_deletemoreschedule");

	// Title Constants
	public static final String TITLE_TESTRUN = _bundle.getString("title_testrun");

	// Warning Constants
	public static final String MESSAGE_START_END = _bundle
			.getString("message_startend");

	/**
	 * Widths and heights are in pixels. Every size from XLONG_SIZE to URL_SIZE uses height 23,
	 * while the VIEW and REAL sizes are larger boxes.
	 */
	public static final Dimension XLONG_SIZE = new Dimension(125, 23);

	public static final Dimension LONG_SIZE = new Dimension(105, 23);
	public static final Dimension OPERATE_SIZE = new Dimension(100, 23);
	public static final Dimension CONFIRM_SIZE = new Dimension(75, 23);
	public static final Dimension SHORT_SIZE = new Dimension(61, 23);
	public static final Dimension URL_SIZE = new Dimension(190, 23);
	public static final Dimension VIEW_LONG_SIZE = new Dimension(105, 60);
	public static final Dimension REAL_LONG_SIZE = new Dimension(210, 105);
	public static final Dimension VIEW_XLONG_SIZE = new Dimension(500, 300);
	/**
	 * Repeats the literal 23 used in the sizes above but is not derived from them, so changing one
	 * does not change the others.
	 */
	public static final int HEIGHT = 23;

	/**
	 * Declared before YES_NO_OPTION because that array lists these two strings.
	 */
	public static final String BUTTON_YES = _bundle
			.getString("yes");
	public static final String BUTTON_NO = _bundle
			.getString("no");

	// week
	public static final String SUNDAY = _bundle.getString("sunday");
	public static final String MONDAY = _bundle.getString("monday");
	public static final String TUESDAY = _bundle.getString("tuesday");
	public static final String WEDNESDAY = _bundle.getString("wednesday");
	public static final String THURSDAY = _bundle.getString("thursday");
	public static final String FRIDAY = _bundle.getString("friday");
	public static final String SATURDAY = _bundle.getString("saturday");

	// fixed
	public static final String FIXED_ABOVE = _bundle.getString("fixed_above");
	public static final String FIXED_ABOVE_AND_EQUAL = _bundle
			.getString("fixed_above_and_equal");
	public static final String FIXED_EQUAL = _bundle.getString("fixed_equal");
	public static final String FIXED_NOT_EQUAL = _bundle
			.getString("fixed_not_equal");
	public static final String FIXED_BELOW = _bundle.getString("fixed_below");
	public static final String FIXED_BELOW_AND_EQUAL = _bundle
			.getString("fixed_below_and_equal");

	/**
	 * These four appear in COMBOBOX_FIXED_CONDITION. Of them, COMBOBOX_FIXED_NUMERIC_CONDITION
	 * keeps only BETWEEN and NOT_BETWEEN.
	 */
	public static final String INCLUDE = _bundle.getString("include");
	public static final String EXCLUDE = _bundle.getString("exclude");
	public static final String BETWEEN = _bundle.getString("between");
	public static final String NOT_BETWEEN = _bundle.getString("not_between");
	// statistic
	public static final String ABOVE = _bundle.getString("combobox_above");
	public static final String ABOVE_OR_WITHIN = _bundle.getString("combobox_aboveorwithin");
	public static final String WITHIN = _bundle.getString("combobox_within");
	public static final String ABOVE_OR_BELOW = _bundle.getString("combobox_aboveorbelow");
	public static final String BELOW = _bundle.getString("combobox_below");
	public static final String WITHIN_OR_BELOW = _bundle.getString(
			"combobox_withinorbelow");
	/**
	 * FIXED and STATISTICAL fill COMBOBOX_FIXED_STATISTICAL. The combined FIXED_AND_STATISTICAL
	 * and FIXED_OR_STATISTICAL strings are in no array here.
	 */
	public static final String FIXED = _bundle.getString("combobox_fixed");
	public static final String STATISTICAL = _bundle.getString(
			"combobox_statistical");
	public static final String FIXED_AND_STATISTICAL = _bundle
			.getString("combobox_fixedandstatistical");

	public static final String FIXED_OR_STATISTICAL = _bundle
			.getString("combobox_fixedorstatistical");

	/**
	 * Index 0 is Sunday and index 6 is Saturday, so code that maps a selected index to a weekday
	 * depends on this order.
	 */
	public static final String[] COMBOBOX_DAY = new String[]{SUNDAY,
		MONDAY, TUESDAY,
		WEDNESDAY,
		THURSDAY,
		FRIDAY,
		SATURDAY
	};

	/**
	 * Holds ten entries. The trailing comma adds no element. Positions differ between these
	 * arrays: index 3 is INCLUDE here but BETWEEN in COMBOBOX_FIXED_NUMERIC_CONDITION. Compare by
	 * string or by the array used, not by a shared index.
	 */
	public static final String[] COMBOBOX_FIXED_CONDITION = new String[]{FIXED_ABOVE,
		FIXED_ABOVE_AND_EQUAL, FIXED_EQUAL,
		INCLUDE, BETWEEN, NOT_BETWEEN, EXCLUDE, FIXED_NOT_EQUAL,
		FIXED_BELOW, FIXED_BELOW_AND_EQUAL,};
	/**
	 * Same entries as COMBOBOX_FIXED_CONDITION without INCLUDE and EXCLUDE, leaving eight.
	 */
	public static final String[] COMBOBOX_FIXED_NUMERIC_CONDITION = new String[]{
		FIXED_ABOVE,
		FIXED_ABOVE_AND_EQUAL,
		FIXED_EQUAL,
		BETWEEN, NOT_BETWEEN,
		FIXED_NOT_EQUAL,
		FIXED_BELOW, FIXED_BELOW_AND_EQUAL,};
	/**
	 * Six statistical choices. ABOVE_OR_BELOW sits at index 3, between WITHIN and BELOW.
	 */
	public static final String[] COMBOBOX_STATISTICAL_CONDITION = new String[]{
		ABOVE,
		ABOVE_OR_WITHIN,
		WITHIN,
		ABOVE_OR_BELOW, BELOW,
		WITHIN_OR_BELOW};

	/**
	 * Six fixed comparisons only, without the range or include/exclude entries of
	 * COMBOBOX_FIXED_CONDITION.
	 */
	public static final String[] COMBOBOX_BASELINE_CONDITION = new String[]{FIXED_ABOVE,
		FIXED_ABOVE_AND_EQUAL, FIXED_EQUAL,
		FIXED_NOT_EQUAL, FIXED_BELOW, FIXED_BELOW_AND_EQUAL};
	public static final String[] COMBOBOX_FIXED_STATISTICAL = new String[]{FIXED,
		STATISTICAL};

	/**
	 * Units run from smallest to largest and reuse the label strings, so index 0 is seconds and
	 * index 3 is days.
	 */
	public static final String[] COMBOBOX_UNIT = new String[]{LABEL_SECOND, LABEL_MINUTE,
		LABEL_HOUR, LABEL_DAY};

	/**
	 * YES_OPTION and NO_OPTION below are positions in this array, so reordering it requires
	 * changing them too.
	 */
	public static final String[] YES_NO_OPTION = new String[]{BUTTON_YES,
		BUTTON_NO};
	public static final int YES_OPTION = 0;
	public static final int NO_OPTION = 1;

	/**
	 * The three constants that follow are positions 0, 1 and 2 in this array and must be kept in
	 * step with it.
	 */
	public static final String[] DEPENDENCIES_MONITORS_QUIT_OPTION = new String[]{
		BUTTON_REMOVE_DEPENDENCIES,
		BUTTON_REMOVE_MONITORS, BUTTON_QUIT};
	public static final int REMOVE_DEPENDENCIES_OPTION = 0;
	public static final int REMOVE_MONITORS_OPTION = 1;
	public static final int QUIT_OPTION = 2;

	/**
	 * MODIFY_OPTION and SAVE_OPTION give positions 0 and 1. BUTTON_QUIT is at position 2 here as
	 * in DEPENDENCIES_MONITORS_QUIT_OPTION, so QUIT_OPTION also matches this array.
	 */
	public static final String[] MODIFY_SAVE_QUIT_OPTION = new String[]{BUTTON_MODIFY,
		BUTTON_SAVE, BUTTON_QUIT};
	public static final int MODIFY_OPTION = 0;
	public static final int SAVE_OPTION = 1;

}
