/*
 * Parses the text of SNMP MIB modules into a tree of MibNode objects and resolves names that a
 * module imports by finding and parsing the other MIB files in known directories. A load runs from
 * loadMib into a constructor and then loadSource, which detects the character set and creates a
 * MibTokenizer. parseModule then walks the tokens and hands each construct to a specialised
 * parser, and finishModule places nodes that are still unresolved, fills in trap variable OIDs and
 * registers the module. Static tables are shared by every parser: they cache loaded and failed
 * files, module names, syntax types and the well-known top nodes. Because of that, parsing one
 * file can recursively build parsers for the modules it imports. unloadMib and unloadAllMibs clear
 * these caches so files can be parsed again.
 */
package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;
import com.fenbetix.protocol.snmp.ModuleIdentityProperty;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.bratavik.server.msp.Command;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Instances are Serializable, but the tokenizer field is transient, so a deserialized parser keeps
 * its tree and tables yet cannot read further input.
 */
public class MibParser implements Serializable
{

	private static final long serialVersionUID = -68497944707546670L;
	public static final String DELIMITER = "_#919#_";
	/**
	 * Passed as the stop sequence when a DESCRIPTION is read, so a description that lacks its
	 * closing quote ends at a line starting with this assignment instead of consuming the rest of
	 * the file.
	 */
	public static final String ASSIGN = "::=";
	public static final String COLON = ":";
	/**
	 * Full depth is the only depth at which a parser is recorded in the checked and loaded file
	 * caches and in the module info set.
	 */
	public final static int DEPTH_ALL = 1000;
	/**
	 * At this depth parseModule returns right after the DEFINITIONS header, leaving a module name
	 * but no root; fileToModuleName uses it to learn module names cheaply.
	 */
	public final static int DEPTH_MODULE_NAME = 10;
	/**
	 * At this depth parseModule returns as soon as the IMPORTS clause has been read, so the
	 * imports map is filled but no definitions are parsed.
	 */
	public final static int DEPTH_IMPORTS = 20;
	/**
	 * A one-character string of code 65279, cut from the start of the module name when a decoder
	 * left it in front of the first word.
	 */
	public final static String ZWNBSP = new String(new char[]
	{ (char) 65279 });

	/**
	 * Type of a non-trap object.
	 */
	public final static byte OBJECT_TYPE = 1;
	/**
	 * Type of an OBJECT-IDENTITY definition.
	 */
	public final static byte OBJECT_IDENTITY = 2;
	/**
	 * Type of a trap.
	 */
	public final static byte NOTIFICATION = 3;
	/**
	 * Type of a notification group.
	 */
	public final static byte NOTIFICATION_GROUP = 4;
	/**
	 * Type of any other definition.
	 */
	public final static byte OTHER = 15;

	/**
	 * Created as a MibRoot once the header is accepted; it stays null for SNMPv2-SMI and name-only
	 * parses, which makes insertNode refuse every insertion.
	 */
	MibNode _root = null;
	/**
	 * Maps node names to nodes of this parser's tree, including subtrees copied in from imported
	 * modules; lookupNode falls back to it after the file-scope table.
	 */
	Hashtable _nodeList = new Hashtable(371);
	/**
	 * Names defined while reading the current source; cleared before and after each parse and
	 * consulted first by lookupNode.
	 */
	Hashtable _fileScopeNodeList = new Hashtable();
	/**
	 * Maps an imported module name to the HashSet of symbols imported from it, filled from the
	 * IMPORTS clause and searched by findModuleForSymbol.
	 */
	Map _importsHashTable = Collections.synchronizedMap(new HashMap());
	/**
	 * Holds a TrapInfo for every TRAP-TYPE and NOTIFICATION-TYPE parsed; finishModule later fills
	 * in variable OIDs that could not be resolved at first.
	 */
	Vector _trapList = new Vector();
	String _mibName;

	transient MibTokenizer _streamTokenizer;
	/**
	 * Absolute paths of the directories of every file loaded so far plus those given to
	 * addMibDirectory; listMibFiles scans them when an imported module must be found.
	 */
	static Set _mibDirectoryList = Collections.synchronizedSet(new HashSet());
	/**
	 * Set to the directory count by listMibFiles and reset to -1 by releaseStaticMem.
	 */
	static int _directoryCount = -1;

	String _mibFileName;

	int _depth = DEPTH_ALL;

	/**
	 * Placeholder nodes, keyed by name, for symbols that are referenced but not yet defined or
	 * imported; finishModule tries to graft them into the tree and reports the ones it cannot
	 * place.
	 */
	Hashtable _unknownNodes = new Hashtable();
	/**
	 * Well-known top nodes built once by initKnownNodes from the TOP_NODES arrays;
	 * findOrCreateNode copies from here when a name is not in this tree.
	 */
	static Hashtable _knownMibTreeNodes = new Hashtable();
	/**
	 * Cache of file path to module name filled by fileToModuleName, so each candidate file's
	 * header is parsed at most once per cache lifetime.
	 */
	static Hashtable _fileNameToMibModule = new Hashtable();
	/**
	 * Maps module names to their parsers; entries come from finishModule and from
	 * resolveImportedNode after it parses or reuses an imported module.
	 */
	static Hashtable _loadedMibModules = new Hashtable();
	/**
	 * Absolute path to parser, written only after a full-depth parse succeeds; getMibParser and
	 * the loadMib variants read it to reuse parsers.
	 */
	static Hashtable _loadedMibFiles = new Hashtable();
	/**
	 * Written before parsing starts and removed again on failure, so a recursive import that
	 * reaches a file already being parsed reuses that parser's root instead of reading the file
	 * again.
	 */
	static Hashtable _checkedMibFiles = new Hashtable();

	/**
	 * Maps a textual convention name to its DISPLAY-HINT text; entries survive until
	 * unloadAllMibs.
	 */
	static Hashtable _displayHint = new Hashtable();

	/**
	 * Created on first use; maps an index name marked IMPLIED to the name of the object whose
	 * INDEX clause declared it.
	 */
	HashMap _impliedNodeMap = null;

	/**
	 * Files or sources whose parse failed; loadSource returns at once for them until unloadMib or
	 * unloadAllMibs removes the entry.
	 */
	static Set _nonMibFiles = Collections.synchronizedSet(new HashSet());
	/**
	 * Keys of the form symbol@module for imports that could not be resolved, so
	 * resolveImportedNode does not search for them again.
	 */
	static Set _nonModules = Collections.synchronizedSet(new HashSet());
	/**
	 * One MibModuleInfo per loaded module, added either from a MODULE-IDENTITY or by addModuleInfo
	 * after the parse.
	 */
	static Set _moduleInfo = Collections.synchronizedSet(new HashSet());

	/**
	 * When set, resolveImportedNode merges the imports of the parsers it used into this parser's
	 * imports map.
	 */
	static boolean _resolveSyntax = false;

	/**
	 * Nodes created for unnamed numeric arcs, keyed by their SnmpOID, so a later named definition
	 * at the same OID renames the node instead of adding a second one.
	 */
	private Hashtable _nameUnknownNodes = new Hashtable();
	// When _isStrict is false, most unknown-node and unknown-type problems
	// are logged instead of being raised as parse errors.
	boolean _isStrict = true;
	/**
	 * When true, finishModule returns at once; fileToModuleName builds such parsers only to read a
	 * module name.
	 */
	private boolean _intermediate = false;
	/**
	 * Upper-case type name to SyntaxDescriptor, seeded with the base types and extended by every
	 * type definition parsed by any parser; a name keeps its first definition here.
	 */
	static Hashtable _realSyntaxTypeMap = new Hashtable();
	/**
	 * This module's own definitions of type names that were already in the shared map;
	 * getSyntaxFromMap prefers it, and finishModule clears it at the end.
	 */
	private Hashtable _localRealSyntaxMap = new Hashtable();
	/**
	 * Records the parser that defined a type whose underlying type was unknown at that moment, so
	 * resolveBaseType can resolve that underlying type through the defining module's imports.
	 */
	static Hashtable _realSyntaxTypeParserMap = new Hashtable();

	static
	{
		initSyntaxTypes();
	}

	/**
	 * Keys are upper case because every lookup upper-cases the name first; the byte is the data
	 * type code that resolveBaseType returns, and several names share one code, such as GAUGE and
	 * GAUGE32.
	 */
	private static void initSyntaxTypes()
	{

		_realSyntaxTypeMap.put("INTEGER", new SyntaxDescriptor(
				(byte) 2, "INTEGER"));
		_realSyntaxTypeMap.put("INTEGER32", new SyntaxDescriptor(
				(byte) 2, "INTEGER32"));
		// ROWSTATUS is the only seeded type that also carries an enumeration text.
		_realSyntaxTypeMap.put("ROWSTATUS", new SyntaxDescriptor(
				(byte) 2, "ROWSTATUS",
				"INTEGER {" + "active(1), notInService(2), notReady(3),"
						+ " createAndGo(4), createAndWait(5), destroy(6) }"));
		_realSyntaxTypeMap.put("UNSIGNED32", new SyntaxDescriptor(
				(byte) 3, "UNSIGNED32"));
		_realSyntaxTypeMap.put("GAUGE", new SyntaxDescriptor(
				(byte) 4, "GAUGE"));
		_realSyntaxTypeMap.put("GAUGE32", new SyntaxDescriptor(
				(byte) 4, "GAUGE32"));
		_realSyntaxTypeMap.put("COUNTER", new SyntaxDescriptor(
				(byte) 5, "COUNTER"));
		_realSyntaxTypeMap.put("COUNTER32", new SyntaxDescriptor(
				(byte) 5, "COUNTER32"));
		_realSyntaxTypeMap.put("COUNTER64", new SyntaxDescriptor(
				(byte) 6, "COUNTER64"));
		_realSyntaxTypeMap.put("TIMETICKS", new SyntaxDescriptor(
				(byte) 7, "TIMETICKS"));
		_realSyntaxTypeMap.put("TIMESTAMP", new SyntaxDescriptor(
				(byte) 7, "TIMESTAMP"));
		_realSyntaxTypeMap.put("OPAQUE", new SyntaxDescriptor(
				(byte) 10, "OPAQUE"));
		_realSyntaxTypeMap.put("OBJECT IDENTIFIER", new SyntaxDescriptor(
				(byte) 0, "OBJECT IDENTIFIER"));
		_realSyntaxTypeMap.put("OCTET STRING", new SyntaxDescriptor(
				(byte) 1, "OCTET STRING"));
		_realSyntaxTypeMap.put("DISPLAYSTRING", new SyntaxDescriptor(
				(byte) 1, "DISPLAYSTRING"));
		_realSyntaxTypeMap.put("PHYSADDRESS", new SyntaxDescriptor(
				(byte) 1, "PHYSADDRESS"));
		_realSyntaxTypeMap.put("IPADDRESS", new SyntaxDescriptor(
				(byte) 8, "IPADDRESS"));
		_realSyntaxTypeMap.put("NETWORKADDRESS", new SyntaxDescriptor(
				(byte) 8, "NETWORKADDRESS"));
		_realSyntaxTypeMap.put("BITS", new SyntaxDescriptor(
				(byte) 9, "BITS"));
		_realSyntaxTypeMap.put("TESTANDINCR", new SyntaxDescriptor(
				(byte) 2, "TESTANDINCR"));
		_realSyntaxTypeMap.put("SNMPADMINSTRING", new SyntaxDescriptor(
				(byte) 1, "SNMPADMINSTRING"));
	}

	private MibParser(Reader reader) throws IOException, MibParseException
	{
		this(reader, true);
	}

	private MibParser(Reader reader, boolean isStrict) throws IOException,
			MibParseException
	{
		this(reader, isStrict, null);
	}

	/**
	 * The marker file name is replaced by fileName inside loadSource when one is given;
	 * resolveImportedNode compares against the marker by reference to recognise reader sources.
	 */
	private MibParser(Reader reader, boolean isStrict, String fileName)
			throws IOException, MibParseException
	{
		_mibFileName = "MIB loaded from reader";
		_isStrict = isStrict;
		_depth = DEPTH_ALL;
		loadSource(reader, fileName);
	}

	private MibParser(String fileName, boolean intermediate, boolean strict)
			throws IOException, MibParseException
	{
		this(fileName, DEPTH_ALL, intermediate, strict);
	}

	private MibParser(String fileName, int depth) throws IOException,
			MibParseException
	{
		this(fileName, depth, false, true);
	}

	/**
	 * The whole parse runs inside the constructor, so a failure reaches the caller as an exception
	 * and no partly built parser is returned.
	 */
	private MibParser(String fileName, int depth, boolean intermediate,
			boolean isStrict) throws IOException, MibParseException
	{
		_depth = depth;
		_isStrict = isStrict;
		_intermediate = intermediate;
		load(fileName);
	}

	public static MibParser loadMib(Reader reader) throws IOException,
			MibParseException
	{
		Object datalock = null;
		return new MibParser(reader);
	}

	public static MibParser loadMib(Reader reader, boolean isStrict)
			throws IOException, MibParseException
	{
		return loadMib(reader, isStrict, null);
	}

	/**
	 * With a null fileName getMibParser returns null, so every call builds a fresh parser; with a
	 * name, a parser already cached under that absolute path is returned and the reader is not
	 * touched.
	 */
	public static MibParser loadMib(Reader reader, boolean isStrict,
			String fileName) throws IOException, MibParseException
	{
		MibParser parser = getMibParser(fileName);
		if (parser == null)
		{
			parser = new MibParser(reader, isStrict, fileName);
		}
		return parser;
	}

	public static MibParser loadMib(String fileName) throws IOException,
			MibParseException
	{
		return loadMib(fileName, true);
	}

	/**
	 * Returns the cached parser for the file's absolute path when there is one; otherwise parses
	 * the file fully with intermediate set to false.
	 */
	public static MibParser loadMib(String fileName, boolean isStrict)
			throws IOException, MibParseException
	{
		MibParser parser = getMibParser(fileName);
		if (parser == null)
		{
			parser = new MibParser(fileName, false, isStrict);
		}
		return parser;
	}

	/**
	 * Skips the cache lookup, so a partial-depth parse of an already loaded file still builds a
	 * new parser.
	 */
	public static MibParser loadMib(String fileName, int depth)
			throws IOException, MibParseException
	{
		return new MibParser(fileName, depth);
	}

	/**
	 * Removes one file from the static caches so the next loadMib parses it again; the module
	 * entry is removed only when a cached parser supplies its module name, and type definitions
	 * and display hints are left in place.
	 */
	public static void unloadMib(String fileName)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		fileName = new File(fileName).getAbsolutePath();
		MibParser parser = getMibParser(fileName);
		String moduleName = null;
		if (parser != null)
		{
			moduleName = parser.getMibModuleName();
		}
		if (moduleName != null)
		{
			_loadedMibModules.remove(moduleName);
		}
		_fileNameToMibModule.remove(fileName);
		_loadedMibFiles.remove(fileName);
		Log.debug("_checkedMibFiles .remove:<" + fileName + ">");
		_checkedMibFiles.remove(fileName);
		_nonMibFiles.remove(fileName);
		Iterator itr = _moduleInfo.iterator();
		while (itr.hasNext())
		{
			MibModuleInfo info = (MibModuleInfo) itr.next();
			if (fileName.equals(info.getFileName()))
			{
				itr.remove();
			}
			if (commands == null)
			{
				break;
			}
		}
	}

	/**
	 * Known top nodes, the shared syntax type map and the search directories are not cleared here,
	 * so types defined by earlier modules and the directory list remain in effect.
	 */
	public static void unloadAllMibs()
	{
		_loadedMibFiles.clear();
		_checkedMibFiles.clear();
		_loadedMibModules.clear();
		_fileNameToMibModule.clear();
		_nonModules.clear();
		_moduleInfo.clear();
		_displayHint.clear();
		_nonMibFiles.clear();
		releaseStaticMem();
	}

	public static Hashtable getDisplayHints()
	{
		return _displayHint;
	}

	public static boolean isMibFileLoaded(String mibFileFullPath)
	{
		mibFileFullPath = new File(mibFileFullPath).getAbsolutePath();
		return _loadedMibFiles.containsKey(mibFileFullPath);
	}

	public static boolean isMibFileLoaded()
	{
		return !_loadedMibFiles.isEmpty();
	}

	/**
	 * Paths are turned into absolute form so a file is found under the same key whether the caller
	 * passes a relative or an absolute path.
	 */
	public static MibParser getMibParser(String mibFileFullPath)
	{
		if (mibFileFullPath == null)
		{
			return null;
		}
		File mibFile = new File(mibFileFullPath);
		String mibFileAbsolutePath = mibFile.getAbsolutePath();
		return (MibParser) _loadedMibFiles.get(mibFileAbsolutePath);
	}

	public String getMibModuleName()
	{
		return _mibName;
	}

	public MibNode getRoot()
	{
		return _root;
	}

	public Vector getTraps()
	{
		return _trapList;
	}

	private void load(Object source) throws IOException, MibParseException
	{
		loadSource(source, null);
	}

	/**
	 * For a file path it rejects failed files, reuses the root of a file already being parsed,
	 * sniffs the encoding and opens the file; then it marks the source as checked, parses,
	 * finishes, and caches the parser when the depth is full.
	 */
	private void loadSource(Object source, String sourceId) throws IOException,
			MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		Reader in = null;
		try
		{
			// The shared top-node tree must exist before any definition can be attached to it.
			initKnownNodes();
			if (source instanceof String)
			{
				String mibFile = (String) source;
				File _mibFile = (new File(mibFile)).getAbsoluteFile();
				_mibFileName = _mibFile.getAbsolutePath();
				if (_nonMibFiles.contains(_mibFileName))
				{
					Log.debug("Non-mib file:" + _mibFileName);
					return;
				}
				// A hit here means the file is being parsed or was parsed at full depth; this
				// parser then shares that tree but keeps a null module name.
				MibParser referenceMpser = (MibParser) _checkedMibFiles
						.get(_mibFileName);
				if (referenceMpser != null)
				{
					_root = referenceMpser.getRoot();
					return;
				}
				else
				{
					Log.debug("Start loading MIB file:"
							+ _mibFile.getAbsolutePath() + ", depth=" + _depth);
					if (FileUtils.getParentFile(_mibFile) != null)
					{
						_mibDirectoryList.add(FileUtils.getParentFile(_mibFile)
								.getAbsolutePath());
					}
					// The first six bytes are read only to choose a charset; the file is then
					// opened again so decoding starts at its first byte.
					byte[] tmp = new byte[6];
					FileInputStream fx = new FileInputStream(_mibFile);
					fx.read(tmp);
					fx.close();
					String charset = getCharset(tmp);
					in = new BufferedReader(new InputStreamReader(
							new FileInputStream(_mibFile), charset));
					// For UTF-16 a leading character 65279 is consumed; mark and reset put the
					// first character back when it is anything else.
					if (("UTF-16LE".equals(charset))
							|| ("UTF-16BE".equals(charset)))
					{
						char[] tmp2 = new char[1];
						((BufferedReader) in).mark(100);
						((BufferedReader) in).read(tmp2, 0, 1);
						if (tmp2[0] != 65279)
						{
							((BufferedReader) in).reset();
						}
					}
				}
			}
			else if ((source instanceof Reader))
			{
				if (sourceId != null)
				{
					_mibFileName = sourceId;
					if (_nonMibFiles.contains(_mibFileName))
					{
						return;
					}
					// For a reader source, only a parser already in the loaded cache is reused; a
					// source that is merely marked as checked is parsed again from the reader.
					if (_checkedMibFiles.containsKey(_mibFileName))
					{
						MibParser cachedMpser = (MibParser) _loadedMibFiles
								.get(_mibFileName);
						if (cachedMpser != null)
						{
							_root = cachedMpser.getRoot();
							return;
						}
					}
					File _mibFile = (new File(sourceId)).getAbsoluteFile();
					if (FileUtils.getParentFile(_mibFile) != null)
					{
						_mibDirectoryList.add(FileUtils.getParentFile(_mibFile)
								.getAbsolutePath());
					}
				}
				in = (Reader) source;
			}
			// Marking before parsing is what stops a cycle: if an imported module imports this
			// file back, the nested load finds this parser in the checked cache.
			if (_depth == DEPTH_ALL)
			{
				if (_mibFileName != null)
				{
					Log.debug("Checked MIB file:" + _mibFileName);
					_checkedMibFiles.put(_mibFileName, this);
				}
			}
			_streamTokenizer = new MibTokenizer(in);
			// File-scope names from an earlier source must not be found while this one is parsed.
			_fileScopeNodeList.clear();
			try
			{
				parseModule();
			}
			catch (MibParseException e)
			{
				// A syntax failure blacklists the source, so later lookups skip it until it is
				// unloaded.
				_nonMibFiles.add(_mibFileName);
				_checkedMibFiles.remove(_mibFileName);
				throw e;
			}
			if (getMibModuleName() == null)
			{
				if (_mibFileName != null)
				{
					_nonMibFiles.add(_mibFileName);
					_checkedMibFiles.remove(_mibFileName);
					String msg = "No MIB module name";
					throw new MibParseException(msg, 0);
				}
			}
			try
			{
				finishModule();
			}
			catch (MibParseException e)
			{
				// A failure while finishing, such as an unresolved node in strict mode, only
				// clears the checked mark and does not blacklist the file, so it can be retried
				// once its dependencies are loaded.
				_checkedMibFiles.remove(_mibFileName);
				throw e;
			}
			if (_depth == DEPTH_ALL)
			{
				addModuleInfo();
			}
			onParseDone();
			_fileScopeNodeList.clear();
			if (_mibName == null && _mibFileName != null)
			{
				_nonMibFiles.add(_mibFileName);
				_checkedMibFiles.remove(_mibFileName);
				if (commands != null)
				{
					return;
				}
			}
			// Partial-depth parsers, such as those built to read a module name, are never cached
			// as loaded files.
			if (_depth == DEPTH_ALL)
			{
				if (_mibFileName != null)
				{
					Log.debug("Loaded MIB file:" + _mibFileName);
					_loadedMibFiles.put(_mibFileName, this);
				}
			}
		}
		finally
		{
			// A caller's Reader is closed here as well; on the early return taken for an already
			// loaded reader source, in is still null and that reader is left open.
			if (in != null)
				in.close();
		}
	}

	/**
	 * Needs an array of at least six bytes, because positions up to 5 are read. For a file without
	 * a signature, text written as UTF-16LE has zero high bytes after ASCII characters: the
	 * letters DE become bytes D, 0, E, 0, so positions 1, 3 and 5 are zero. Zeros at positions 0,
	 * 2 and 4 are the big-endian pattern. Anything else falls back to ISO-8859-1.
	 */
	public static String getCharset(byte[] tmp)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		String charset = "ISO-8859-1";
		if ((tmp[0] == -17) && (tmp[1] == -69) && (tmp[2] == -65))
		{
			charset = "UTF-8";
			if (commands != null)
				return charset;
		}
		if ((tmp[0] == -1) && (tmp[1] == -2))
		{
			charset = "UTF-16LE";
			if (commands != null)
				return charset;
		}
		if ((tmp[1] == 0) && (tmp[3] == 0) && (tmp[5] == 0))
		{
			charset = "UTF-16LE";
			if (commands != null)
				return charset;
		}
		if ((tmp[0] == -2) && (tmp[1] == -1))
		{
			charset = "UTF-16BE";
			if (commands != null)
				return charset;
		}
		if ((tmp[0] == 0) && (tmp[2] == 0) && (tmp[4] == 0))
			return "UTF-16BE";
		return charset;
	}

	/**
	 * Skips modules that already have an entry in the shared set, which happens when a
	 * MODULE-IDENTITY clause added a richer entry during parsing.
	 */
	private void addModuleInfo()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (_mibName == null)
		{
			return;
		}
		Iterator itr = _moduleInfo.iterator();
		while (itr.hasNext())
		{
			MibModuleInfo info = (MibModuleInfo) itr.next();
			boolean redundant = _mibName.equals(info.getModuleName());
			if (commands == null)
				return;
			if (redundant)
				return;
		}
		MibModuleInfo moduleInfo = new MibModuleInfo(_mibFileName,
				_mibName, "", null, getImportsInfo());
		boolean success = _moduleInfo.add(moduleInfo);
	}

	private void onParseDone()
	{
	}

	/**
	 * Only the directory count is reset; the directory list itself is kept.
	 */
	public static void releaseStaticMem()
	{
		_directoryCount = -1;
	}

	/**
	 * Runs once per process while the known-node table is empty. Each child's parent is looked up
	 * by name, which works because every name in TOP_NODES_PARENT other than root appears earlier
	 * in TOP_NODES_CHILD. A child's OID is its parent's OID with the arc from TOP_NODES_OIDS
	 * appended, and its string OID is the parent's string plus the child name.
	 */
	private static void initKnownNodes()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (!_knownMibTreeNodes.isEmpty())
		{
			return;
		}

		MibNode rootNode = new MibNode("root");
		_knownMibTreeNodes.put("root", rootNode);
		MibNode ccittNode = null;
		for (int i = 0; i < TOP_NODES_CHILD.length; i++)
		{
			ccittNode = new MibNode(TOP_NODES_CHILD[i]);
			MibNode topNode = (MibNode) _knownMibTreeNodes
					.get(TOP_NODES_PARENT[i].toString());
			ccittNode.setParent(topNode);
			if (topNode != null)
			{
				topNode.appendChild(ccittNode, 1);
				// For example mgmt, parent internet and arc 2, gets internet's OID with .2
				// appended and the string OID of internet followed by .mgmt.
				SnmpOID oid = new SnmpOID(topNode._oid.toString() + "."
						+ TOP_NODES_OIDS[i]);
				ccittNode._oid = oid;
				ccittNode._stroid = (topNode._stroid + "." + TOP_NODES_CHILD[i]);

				ccittNode.setModuleName("SNMPv2-SMI");

				_knownMibTreeNodes.put(TOP_NODES_CHILD[i], ccittNode);
			}
			if (topNode == null || commands == null)
			{
				Log.error("error: " + TOP_NODES_CHILD[i]);
			}
			if (commands == null)
				break;
		}
	}

	private void throwParseError(String msg, int _errCode)
			throws MibParseException
	{
		throwParseErrorAt(msg, true, null, _errCode);
	}

	/**
	 * The module name, when known, prefixes the message. Syntax errors add the tokenizer's current
	 * line, while semantic errors report line -1. The exception also carries the module that
	 * should have supplied the missing symbol, so a caller can tell which MIB to load.
	 */
	private void throwParseErrorAt(String msg, boolean isSyntax,
			String mibModuleName, int _errCode) throws MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		String prefix = getMibModuleName();
		if (prefix == null)
		{
			prefix = "";
			if (commands == null)
			{
				prefix = prefix + ": ";
			}
		}
		else
		{
			prefix = prefix + ": ";
		}
		// Semantic errors are found after parsing, when the tokenizer position no longer points at
		// the cause, so no line is reported for them.
		int line = -1;
		if (isSyntax)
		{
			line = _streamTokenizer.lineno();
		}
		if (isSyntax)
		{
			msg = prefix + msg + "; line: " + line;
			if (commands == null)
			{
				msg = prefix + msg;
			}
		}
		else
		{
			msg = prefix + msg;
		}
		MibParseException mpe = new MibParseException(msg, line);
		mpe.setImportMibModuleName(mibModuleName);
		mpe.setMibModuleName(getMibModuleName());
		mpe.setErrorCode(_errCode);
		throw mpe;
	}

	private void skipUntil(String untilToken) throws IOException
	{
		while (!(nextWord().equals(untilToken)))
		{
		}
	}

	/**
	 * Called after one ':' has already been consumed; because ':' and '=' are ordinary characters,
	 * the rest of the assignment arrives as two separate tokens. Returns true or throws.
	 */
	private boolean expectColonEquals() throws IOException, MibParseException
	{
		if (!(nextWord().equals(COLON)))
		{
			throwParseError("Colon expected", 2);
		}
		if (!(nextWord().equals("=")))
		{
			throwParseError("Equals expected", 2);
		}
		return true;
	}

	/**
	 * Consumes the tokens it reads even when it returns false; the header arrives as DEFINITIONS,
	 * ':', ':', '=' and BEGIN.
	 */
	private boolean isDefinitionsHeader() throws IOException,
			MibParseException
	{
		if (!("DEFINITIONS".equals(nextWord())))
		{
			return false;
		}
		String word = nextWord();
		if (!":".equals(word))
		{
			return false;
		}
		word = nextWord();
		if (!":".equals(word))
		{
			return false;
		}
		word = nextWord();
		if (!"=".equals(word))
		{
			return false;
		}
		if (!"BEGIN".equals(nextWord()))
		{
			return false;
		}
		return true;
	}

	/**
	 * Reads the module name and the DEFINITIONS header, then slides over the body one token at a
	 * time. Each pass treats the previous token as a symbol name and the token just read as the
	 * keyword that selects a construct parser. After a construct, the next pass reads the
	 * following definition name and finds no keyword, and the pass after that pairs this name with
	 * its keyword.
	 */
	private void parseModule() throws IOException, MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		// Characters from '#' to 'z' become word characters, so names containing digits and '-'
		// stay in one word.
		_streamTokenizer.wordChars('#', 'z');
		// These characters are returned as single-character tokens, which is why the rest of the
		// parser sees the assignment as ':', ':' and '='.
		_streamTokenizer.ordinaryChar('"');
		_streamTokenizer.ordinaryChar(';');
		_streamTokenizer.ordinaryChar('(');
		_streamTokenizer.ordinaryChar(')');
		_streamTokenizer.ordinaryChar('.');
		_streamTokenizer.ordinaryChar(',');
		_streamTokenizer.ordinaryChar(':');
		_streamTokenizer.ordinaryChar('=');
		String word = null;
		String moduleName = null;
		moduleName = nextWord();
		if (moduleName == null)
		{
			throwParseError("Expected token not found", 2);
		}
		// A byte order mark decoded as a char is glued to the front of the first word and must be
		// cut off.
		if (moduleName.startsWith(ZWNBSP))
		{
			moduleName = moduleName.substring(ZWNBSP.length());
			if (moduleName.length() == 0)
			{
				moduleName = nextWord();
			}
		}
		// Peeks at the token after the module name; pushBack leaves it in place for readBlock or
		// isDefinitionsHeader to read again.
		word = nextWord();
		_streamTokenizer.pushBack();
		if (word == null)
		{
			throwParseError(
					"ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'",
					2);
		}
		// An OID value in braces after the module name is read and discarded so the header check
		// sees DEFINITIONS next.
		if (word.equals("{"))
		{
			readBlock('{', '}');
		}
		if (!isDefinitionsHeader())
		{
			throwParseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'", 2);
		}
		_mibName = moduleName;
		// No root is created for SNMPv2-SMI; its well-known nodes come from the static top-node
		// table instead.
		if ("SNMPv2-SMI".equals(_mibName))
		{
			return;
		}
		if (_depth == DEPTH_MODULE_NAME)
		{
			return;
		}
		_root = new MibRoot(_mibName);

		// Starting with the module name makes the first pass pair it with the token after BEGIN.
		word = moduleName;
		while (word != null && !word.equals("END"))
		{
			String beforeWord = word;
			boolean readNext = true;

			// Symbols collect until FROM, and the word after FROM names their module; an earlier
			// set for the same module is merged in. For example, the clause a, b FROM X c FROM Y ;
			// gives X mapped to {a, b} and Y mapped to {c}.
			if (word.equals("IMPORTS"))
			{
				HashSet symbolSet = new HashSet();
				while (!word.equals(";"))
				{
					word = nextWord();
					if (commands == null)
					{
						readNext = false;
						break;
					}
					if (word == null)
					{
						break;
					}
					if (word.equals(","))
					{
						continue;
					}
					else if (word.equals("FROM"))
					{
						// The module name is consumed here together with FROM, so it is never
						// added to the next module's symbol set.
						String moduleNameSymbol = word = nextWord();
						HashSet addedSymbols = (HashSet) _importsHashTable
								.get(moduleNameSymbol);
						if (addedSymbols != null)
							symbolSet.addAll(addedSymbols);
						_importsHashTable.put(moduleNameSymbol, symbolSet);
						symbolSet = new HashSet();
					}
					else
					{
						symbolSet.add(word);
					}
				}
				// An imports-depth parse stops here with its imports map filled and no definitions
				// read.
				if (readNext && _depth == DEPTH_IMPORTS)
				{
					Log.debug("Parsing return after getting imports");
					return;
				}
			}
			if (readNext)
			{
				word = nextWord();
			}
			// OBJECT IDENTIFIER is a single compound token from nextCompoundToken; the assignment
			// after it is read as ':' plus expectColonEquals.
			if ((word != null) && word.equals("OBJECT IDENTIFIER"))
			{
				String assign = nextWord();
				if (assign.equals(":"))
				{
					if (expectColonEquals())
					{
						parseObjectIdentifier(beforeWord);
					}
				}
			}
			else if ((word != null) && word.equals(COLON))
			{
				// A bare assignment after a name is a type definition such as Foo ::= INTEGER
				// (0..10).
				if (expectColonEquals())
				{
					parseTypeDefinition(beforeWord);
				}
			}
			else if ((word != null) && word.equals("MODULE-IDENTITY"))
			{
				// The root's description is set to the MODULE-IDENTITY's own name.
				parseObjectBody(word, beforeWord, OTHER);
				if (_root != null)
				{
					_root.setDescription(beforeWord);
				}
			}
			else if ((word != null) && word.equals("OBJECT-TYPE"))
			{
				parseObjectBody(word, beforeWord, OBJECT_TYPE);
			}
			else if ((word != null) && word.equals("TRAP-TYPE"))
			{
				parseTrap(beforeWord);
			}
			else if ((word != null) && word.equals("OBJECT-IDENTITY"))
			{
				parseObjectBody(word, beforeWord, OBJECT_IDENTITY);
			}
			else if ((word != null) && word.equals("NOTIFICATION-TYPE"))
			{
				parseObjectBody(word, beforeWord, NOTIFICATION);
			}
			else if ((word != null) && word.equals("MODULE-COMPLIANCE"))
			{
				parseObjectBody(word, beforeWord, OTHER);
			}
			else if ((word != null) && word.equals("OBJECT-GROUP"))
			{
				parseObjectBody(word, beforeWord, OTHER);
			}
			else if ((word != null) && word.equals("NOTIFICATION-GROUP"))
			{
				parseObjectBody(word, beforeWord, NOTIFICATION_GROUP);
			}
			else if ((word != null) && word.equals("TEXTUAL-CONVENTION"))
			{
				// This form is skipped up to the next END token without recording anything.
				skipUntil("END");
			}
			else if ((word != null) && word.equals("EXPORTS"))
			{
				skipUntil(";");
			}
			if (commands == null)
				break;
		}
	}

	/**
	 * Counts node and its ancestors, so a node without a parent gives 1 and null gives 0.
	 */
	int depthOf(MibNode node)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		int d = 0;
		while (node != null)
		{
			d++;
			node = (MibNode) node.getParent();
			if (commands == null)
				break;
		}
		return d;
	}

	/**
	 * Compares the names of node and of its ancestors, walking up the tree, against the given name
	 * and reports true on an exact match.
	 */
	boolean hasAncestorNamed(MibNode node, Comparable string)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		while (node != null)
		{
			int cmp = node.getName().compareTo(string);
			if (commands == null)
			{
				return (cmp & 1) != 0;
			}
			if (cmp == 0)
			{
				return true;
			}
			node = (MibNode) node.getParent();
		}
		return false;
	}

	private String _errorString = null;

	public String getErrorString()
	{
		return _errorString;
	}

	/**
	 * Grafts each remaining placeholder into the tree, fills in trap variable OIDs that are still
	 * missing, runs NodeVisitor over the whole tree and registers the module under its name. The
	 * per-module type and unnamed-node tables are cleared at the end.
	 */
	private void finishModule() throws MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		// Parsers built only to read a module name stop before any placement or registration.
		if (_intermediate)
			return;
		MibNode unknownRoot = null;
		registration:
		{
			resolution:
			{
				// The placeholders are copied into a list and sorted with NodeComparator before
				// grafting, so the order of grafting does not come from hash order.
				if (_unknownNodes.size() > 0)
				{
					Collection nodeList = _unknownNodes.values();
					ArrayList sortedNodes = new ArrayList(nodeList);
					Collections.sort(sortedNodes, new NodeComparator(this, null));
					Iterator iterator = sortedNodes.iterator();
					while (iterator.hasNext())
					{
						MibNode curNode = (MibNode) iterator.next();
						String nodeName = (String) curNode.getName();
						unknownRoot = addOtherSubTree(curNode);
						if (commands == null)
						{
							break resolution;
						}
						// When a placeholder that is an SNMPv2 trap node gets placed, the TrapInfo
						// entries with the same name are updated to the placed node.
						if (unknownRoot != null)
						{
							if (curNode.isSnmpV2TrapNode() && _trapList != null)
							{
								for (int i = 0; i < _trapList.size(); i++)
								{
									TrapInfo trapInfo = (TrapInfo) _trapList
											.get(i);
									if (trapInfo._mibNode.getName().equals(
											unknownRoot.getName()))
									{
										trapInfo.setValue(unknownRoot);
									}
								}
							}
						}
						else
						{
							// A placeholder with no grandchildren has nothing of consequence
							// hanging from it and is only logged. If curNode has a child that
							// itself has a child, depth stays 0 and the case becomes an error.
							int depth = 0;
							MibNode child = (MibNode) curNode.getFirstChild();
							if ((child == null)
									|| ((MibNode) child.getFirstChild() == null))
							{
								depth = 1;
							}
							if (depth == 1)
							{
								// Non-fatal error.
								Log.info("Node was not defined correctly but it is not in use: "
										+ nodeName);
							}
							else
							{
								String moduleOfNodeName = findModuleForSymbol(nodeName);
								String message = _mibFileName + " contains unknown MIB node: "
										+ nodeName + " (from module " + moduleOfNodeName
										+ ")." + "\nThe corresponding MIB" + " needs to be"
										+ " loaded beforehand or it should be in"
										+ " the same directory as the current MIB";
								// In strict mode the error is thrown. Otherwise it is thrown only
								// when the placeholder hangs directly below a top node, with that
								// parent's module named in the message; other cases are logged and
								// kept in _errorString.
								if (_isStrict)
								{
									throwParseErrorAt(message, false, moduleOfNodeName, 1);
								}
								else
								{
									if (curNode.getParent() != null
											&& curNode.getParent().getParent() == null)
									{
										moduleOfNodeName = findModuleForSymbol(curNode
												.getParent().getName().toString());
										message = _mibFileName + " contains unknown MIB node: "
												+ nodeName + " (from module "
												+ moduleOfNodeName + ")." + "\nThe corresponding MIB"
												+ " needs to be"
												+ " loaded beforehand or it should be in"
												+ " the same directory as the current MIB";
										throwParseErrorAt(message, false, moduleOfNodeName,
												1);
									}
									_errorString = message;
									Log.error(message);
								}
							}
						}
					}
					// Cleared after one pass, so placeholders are not retried on a later finish.
					_unknownNodes.clear();
				}
				// Null OIDs here are variables that were unresolved while the trap was parsed;
				// they are recomputed by name against the finished tree.
				if (_trapList != null)
				{
					// check whether all variables of a trap have been resolved.
					int j = 0;
					while (j < _trapList.size())
					{
						TrapInfo trapInfo = (TrapInfo) _trapList.get(j);
						String vOids[] = trapInfo.getVariableOIDs();
						if (commands == null)
						{
							break registration;
						}
						if (vOids != null)
						{
							for (int i = 0; i < vOids.length; i++)
							{
								String oid = vOids[i];
								if (oid == null)
								{
									String[] _variableOIDs = toOidStrings(trapInfo
											.getVariables());
									if (trapInfo._mibNode != null)
									{
										trapInfo._mibNode
												.setObjectsOIDs(_variableOIDs);
										trapInfo.setValue(trapInfo._mibNode);
									}
								}
							}
						}
						j++;
					}
				}
				// On this path the visitor runs whenever a root exists.
				unknownRoot = _root;
			}
			if (unknownRoot != null)
			{

				// NodeVisitor aborts traversal with a RuntimeException; if it recorded a
				// MibParseException, that exception is rethrown instead so callers see a parse
				// error.
				NodeVisitor visitor = new NodeVisitor(this);
				try
				{
					MibNode.traverse(_root, visitor);
				}
				catch (RuntimeException e)
				{
					if (visitor.parseEx != null)
						throw visitor.parseEx;
					throw e;
				}
			}

			Log.info("MIB module " + getMibModuleName() + " has been added");
			_loadedMibModules.put(getMibModuleName(), this);
		}
		// These tables only matter while one module is parsed, so they are emptied after
		// registration.
		_nameUnknownNodes.clear();
		_localRealSyntaxMap.clear();
	}

	public static void setResolveSyntax(boolean resolve)
	{
		_resolveSyntax = resolve;
	}

	/**
	 * Handles Name ::= Type assignments. A SEQUENCE type, the row layout of a table, is ignored. A
	 * TEXTUAL-CONVENTION reads DISPLAY-HINT, DESCRIPTION and SYNTAX clauses and returns right
	 * after SYNTAX. Any other type is stored with its optional constraint or enumeration block.
	 * Each result is registered under the upper-case name in the shared or local syntax map.
	 */
	private void parseTypeDefinition(String name) throws IOException,
			MibParseException
	{
		boolean invalidType = false;
		String type = null;
		String displayHint = null;
		MibObject realType = null;

		Command[] commands = MibBrowserUtil.getCommands();
		String word = nextWord();
		if (word.equals("OCTET"))
		{
			word = nextWord();
			if (!word.equals("STRING"))
			{
				throwParseError("Expect STRING", 2);
			}
			type = "OCTET STRING";
		}
		else if (word.equals("SEQUENCE"))
		{
			// Nothing is recorded for SEQUENCE types.
			invalidType = true;
		}
		else if (word.equals("TEXTUAL-CONVENTION"))
		{
			realType = new MibObject();
			realType._name = name;
			String symbolOfProperty = null;
			int currLineNo = -1;
			boolean readNextWord = false;
			String nextWord = nextWord();
			while (true)
			{
				// only the first token of each line is inspected
				if (readNextWord || _streamTokenizer.lineno() != currLineNo)
				{
					readNextWord = false;
					currLineNo = _streamTokenizer.lineno();
					if (nextWord.equals("DESCRIPTION"))
					{
						// The description text is also stored in nextWord, so that iteration
						// compares no further keywords against it.
						symbolOfProperty = nextWord = readBlock('"', '"');
						realType._description = symbolOfProperty;
					}
					else if (nextWord.equals("SYNTAX"))
					{
						String dataType = "";
						symbolOfProperty = nextWord();
						if (symbolOfProperty.equals("OCTET"))
						{
							symbolOfProperty = nextWord();
							if (!symbolOfProperty.equals("STRING"))
							{
								throwParseError("Expect STRING", 2);
							}
							dataType = "OCTET STRING";
						}
						else
						{
							dataType = symbolOfProperty;
						}
						realType._type = dataType;
						String tmpWord = nextWord();
						_streamTokenizer.pushBack();
						SyntaxDescriptor sd = null;
						String syntaxStr = null;
						// The block is kept with its brackets as the syntax string; INTEGER {
						// up(1), down(2) } gives data type INTEGER and the string { up(1), down(2)
						// }.
						if (tmpWord.equals("{"))
						{
							syntaxStr = readBlock('{', '}');
							sd = new SyntaxDescriptor(dataType, syntaxStr);
						}
						else if (tmpWord.equals("("))
						{
							syntaxStr = readBlock('(', ')');
							sd = new SyntaxDescriptor(dataType, syntaxStr);
						}
						else
						{
							syntaxStr = null;
							sd = new SyntaxDescriptor(dataType, null);
						}
						realType._syntax = sd;
						String nameUpper = realType._name.toUpperCase();
						String dataTypeUpper = realType._type.toUpperCase();

						if (realType._syntax != null)
							realType._syntax.setDisplayHint(displayHint);
						// The first module to define a name owns the shared entry; a later
						// redefinition lands only in this module's local map, so this module sees
						// its own version while others keep the first one.
						if (!_realSyntaxTypeMap.containsKey(nameUpper))
						{
							_realSyntaxTypeMap.put(nameUpper, realType._syntax);
							if (commands == null)
							{
								_localRealSyntaxMap.put(nameUpper, realType._syntax);
							}
						}
						else
						{
							_localRealSyntaxMap.put(nameUpper, realType._syntax);
						}
						// Example: MyType with SYNTAX OtherTC, where OtherTC is not yet known,
						// records this parser so resolveBaseType can later resolve OtherTC through
						// this module's imports.
						if (!_realSyntaxTypeMap.containsKey(dataTypeUpper))
						{
							_realSyntaxTypeParserMap.put(nameUpper, this);
						}
						// Any clauses after SYNTAX are left for parseModule's token loop to step
						// over.
						return;
					}
					else if (nextWord.equals("DISPLAY-HINT"))
					{
						symbolOfProperty = readBlock('"', '"');
						symbolOfProperty = symbolOfProperty.replace('\"', ' ');
						symbolOfProperty = symbolOfProperty.trim();
						displayHint = symbolOfProperty;
						_displayHint.put(name, displayHint);
					}
				}
				else
				{
					currLineNo = _streamTokenizer.lineno();
				}
				// Reaching end of input inside a textual convention only logs a warning before
				// returning.
				if ((nextWord = nextWord()) == null)
				{
					Log.warn("This MIB is not well-formed. " + getMibModuleName());
					if (commands != null)
						return;
					readNextWord = true;
				}
			}
		}
		else
		{
			// Any other word is taken as the underlying type name, for example Foo ::= INTEGER
			// (0..10) gives type INTEGER and syntax string (0..10).
			type = word;
		}
		if (invalidType)
			return;
		MibObject mibObject = new MibObject();
		mibObject._name = name;
		mibObject._type = type;
		word = nextWord();
		_streamTokenizer.pushBack();
		SyntaxDescriptor sd = null;
		String syntaxStr = null;
		if (word.equals("("))
		{
			syntaxStr = readBlock('(', ')');
			sd = new SyntaxDescriptor(mibObject._type, syntaxStr);
		}
		else if (word.equals("{"))
		{
			syntaxStr = readBlock('{', '}');
			sd = new SyntaxDescriptor(mibObject._type, syntaxStr);
		}
		else
		{
			syntaxStr = null;
			sd = new SyntaxDescriptor(mibObject._type, null);
		}
		mibObject._syntax = sd;
		String nameUpper = mibObject._name.toUpperCase();

		if (!_realSyntaxTypeMap.containsKey(nameUpper))
		{
			_realSyntaxTypeMap.put(nameUpper, mibObject._syntax);
			if (commands == null)
			{
				_localRealSyntaxMap.put(nameUpper, mibObject._syntax);
			}
		}
		else
		{
			_localRealSyntaxMap.put(nameUpper, mibObject._syntax);
		}
	}

	/**
	 * Lookups are case-insensitive because both maps use upper-case keys; the local map wins so
	 * the current module sees its own redefinitions. A null type gives null.
	 */
	public SyntaxDescriptor getSyntaxFromMap(String type)
	{
		if (type == null)
			return null;
		type = type.toUpperCase();
		SyntaxDescriptor sd = (SyntaxDescriptor) _localRealSyntaxMap.get(type);
		if (sd != null)
			return sd;
		else
		{
			return (SyntaxDescriptor) _realSyntaxTypeMap.get(type);
		}
	}

	/**
	 * Tries the name cache, then the blacklist, then a loaded parser, and finally parses only the
	 * file's header at module-name depth as an intermediate parser. Any exception yields null, and
	 * only non-null names are cached.
	 */
	private String fileToModuleName(String fileName)
	{
		Object dataLock = null;
		String mibModuleName = (String) _fileNameToMibModule.get(fileName);
		if (mibModuleName != null)
			return mibModuleName;
		if (_nonMibFiles.contains(fileName))
		{
			return null;
		}
		MibParser parser = getMibParser(fileName);
		if (parser != null)
			return parser.getMibModuleName();
		try
		{
			// The strictness of this parser is passed on, but at module-name depth only the header
			// is read.
			parser = new MibParser(fileName, DEPTH_MODULE_NAME, true, _isStrict);
		}
		catch (Exception e)
		{
			return null;
		}
		mibModuleName = parser.getMibModuleName();
		Log.debug("retrieve Mib Module Name. fileName:" + fileName);
		if (mibModuleName != null)
		{
			_fileNameToMibModule.put(fileName, mibModuleName);

		}
		return mibModuleName;
	}

	/**
	 * Case-insensitive search of the imports map; returns the first module whose symbol set holds
	 * the name, or null when the symbol was not imported.
	 */
	private String findModuleForSymbol(String symbol)
	{
		Collection col = _importsHashTable.entrySet();
		Command[] commands = MibBrowserUtil.getCommands();
		for (Iterator entryItr = col.iterator(); entryItr.hasNext();)
		{
			Map.Entry entry = (Map.Entry) entryItr.next();
			String moduleName = (String) entry.getKey();
			HashSet symbols = (HashSet) entry.getValue();
			for (Iterator itr = symbols.iterator(); itr.hasNext();)
			{
				String currSymbol = (String) itr.next();
				boolean found = currSymbol.equalsIgnoreCase(symbol);
				if (commands == null)
					return null;
				if (found)
				{
					return moduleName;
				}
			}
			if (commands == null)
				return null;
		}
		return null;
	}

	public static Set getModulesInfo()
	{
		return _moduleInfo;
	}

	public Map getImportsInfo()
	{
		return _importsHashTable;
	}

	/**
	 * Collects the files found in every directory of the shared list, plus entries that are plain
	 * files; the HashSet gives no particular order.
	 */
	static HashSet listMibFiles()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		_directoryCount = _mibDirectoryList.size();
		HashSet set = new HashSet();
		for (Iterator it = _mibDirectoryList.iterator(); it.hasNext();)
		{
			String dir = (String) it.next();
			File f = new File(dir);
			if (f.isDirectory())
			{
				String[] fileArray = FileUtil2.getFileNames(dir, true);
				set.addAll(Arrays.asList(fileArray));
			}
			else if (f.isFile())
			{
				set.add(f.getAbsolutePath());
			}
			if (commands == null)
				break;
		}
		return set;
	}

	/**
	 * Finds which module the symbol is imported from, scans the search directories for the file
	 * declaring that module, parses it or reuses its loaded parser, and copies every imported
	 * symbol's subtree into this tree. It then returns this tree's node for the name. In strict
	 * mode a miss can prompt for a MIB path and retry.
	 */
	private MibNode resolveImportedNode(String _nodeName)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		String moduleName = findModuleForSymbol(_nodeName);
		if (moduleName == null)
		{
			return null;
		}
		// The failure cache key joins symbol and module, for example ifIndex@IF-MIB, so one failed
		// symbol does not block other symbols from the same module.
		if (_nonModules.contains(_nodeName + "@" + moduleName))
		{
			Log.debug("Non-mib:" + moduleName);
			return null;
		}
		String fileName = null;
		search:
		{
			// Each candidate file's module name comes from fileToModuleName, which may parse the
			// header of many files the first time; the results are cached.
			Iterator dirIt = listMibFiles().iterator();
			while (dirIt.hasNext())
			{
				fileName = (String) dirIt.next();
				String nodeNameStr = fileToModuleName(fileName);
				boolean isOwnFile = fileName.equals(_mibFileName);
				if (commands == null)
				{
					if (isOwnFile)
					{
						return null;
					}
					break search;
				}
				if (isOwnFile)
				{
					continue;
				}
				if (_nonMibFiles.contains(nodeNameStr))
				{
					continue;
				}
				if (moduleName.equals(nodeNameStr))
				{
					break;
				}
			}
			// reference comparison with the marker set for reader sources
			if (_mibFileName != "MIB loaded from reader")
			{
				// For file sources, the search fails when no candidate was found or only this file
				// itself matched.
				if (fileName == null || fileName.equals(_mibFileName))
				{
					return null;
				}
			}
		}
		ArrayList<MibParser> newParsers = new ArrayList<MibParser>();
		imports:
		{
			HashSet hSet = (HashSet) _importsHashTable.get(moduleName);
			if (hSet != null)
			{
				// A module already registered is reused; otherwise the file is parsed fully, which
				// may in turn resolve that module's own imports recursively.
				MibParser mibParser = (MibParser) _loadedMibModules.get(moduleName);
				if (mibParser == null && fileName != null)
				{
					try
					{
						Log.debug("Module " + moduleName + " not found yet." + " To parse:"
								+ fileName + "; _mibFile:" + _mibFileName);
						mibParser = new MibParser(fileName, false, _isStrict);
					}
					catch (Exception e)
					{
						Log.error(e);
						_nonModules.add(_nodeName + "@" + moduleName);
						return null;
					}
				}
				if (mibParser == null)
				{
					_nonModules.add(_nodeName + "@" + moduleName);
					return null;
				}
				// Every imported symbol not yet in this tree is copied, not just the one
				// requested, so later lookups for the same module find their names directly.
				for (Iterator itr = hSet.iterator(); itr.hasNext();)
				{
					String symbol = (String) itr.next();
					boolean known = _nodeList.containsKey(symbol);
					if (commands == null)
					{
						break imports;
					}
					if (known)
					{
						continue;
					}
					MibNode curr = (MibNode) mibParser._nodeList.get(symbol);
					if (curr == null)
					{
						continue;
					}
					// A table column is copied from its grandparent, the table, so the table, its
					// entry and all columns arrive together with consistent OIDs.
					if (curr.isTableColumnNode())
					{
						// a column is added together with its whole table
						MibNode nodeToBeAdded = (MibNode) curr.getParent()
								.getParent();
						this.addOtherSubTree(nodeToBeAdded);
					}
					else
					{
						this.addOtherSubTree(curr);
					}
					// The parser is added once per copied symbol, so the list can hold the same
					// parser several times.
					newParsers.add(mibParser);
				}

				if (mibParser != null && mibParser.getMibModuleName() != null)
				{
					Log.debug("Add MIB module:" + mibParser.getMibModuleName());
					_loadedMibModules.put(mibParser.getMibModuleName(), mibParser);
				}
			}
			if (_resolveSyntax)
			{
				for (int i = 0; i < newParsers.size(); i++)
				{
					MibParser parser = newParsers.get(i);
					for (Iterator it1 = parser._importsHashTable.entrySet()
							.iterator(); it1.hasNext();)
					{
						Map.Entry entry = (Map.Entry) it1.next();
						Object key = entry.getKey();
						HashSet value = (HashSet) entry.getValue();
						HashSet destValue = (HashSet) this._importsHashTable.get(key);
						if (destValue != null)
						{
							for (Iterator it2 = value.iterator(); it2.hasNext();)
							{
								destValue.add(it2.next());
							}
						}
						else
						{
							// When this parser has no set for the key, the other parser's set
							// object itself is stored, so both maps then share that set.
							destValue = value;
						}
						this._importsHashTable.put(key, destValue);
					}
				}
			}
		}
		MibNode theNode = (MibNode) _nodeList.get(_nodeName);
		// Non-strict parsers return whatever was found, including null. Strict parsers return null
		// without prompting when the name is a known type rather than a node.
		if (!_isStrict || theNode != null)
		{
			return theNode;
		}
		// Investigative approach
		if (_realSyntaxTypeMap.get(_nodeName.toUpperCase()) != null)
			return theNode;
		// Returns null if no new path is supplied; otherwise the lookup is retried against the
		// updated directory list.
		if (!MibFileFinder.promptForMibPath(_nodeName, _mibDirectoryList))
			return null;
		return resolveImportedNode(_nodeName);
	}

	/**
	 * Copies curr, then recursively its first child and its next sibling, so passing a node copies
	 * that node, all its descendants, and all later siblings with their descendants. For node A
	 * with children B and C, the copies are made for A, B with B's subtree, then C. Returns the
	 * copy of curr, or null when any part could not be inserted.
	 */
	public MibNode addOtherSubTree(MibNode curr)
	{
		String curModuleName = curr.getModuleName();
		MibNode insertedNode = insertNode(curr, curModuleName);
		if (insertedNode == null)
			return null;
		insertedNode.setModuleName(curModuleName);

		MibNode child = (MibNode) curr.getFirstChild();
		if (child != null)
		{
			if (addOtherSubTree(child) == null)
			{
				return null;
			}
		}
		MibNode sibling = (MibNode) curr.getNextSibling();
		if (sibling != null)
		{
			if (addOtherSubTree(sibling) == null)
			{
				return null;
			}
		}
		return insertedNode;
	}

	/**
	 * Search order: nodes of this tree, the static top nodes (copied in), imported modules, an
	 * existing placeholder, and finally a new placeholder attached under _root and marked unknown.
	 */
	private MibNode findOrCreateNode(String oidName)
			throws MibParseException
	{
		MibNode objectNode = lookupNode(oidName);
		if (objectNode == null)
		{
			MibNode statNode = (MibNode) _knownMibTreeNodes.get(oidName);
			if (statNode != null)
			{
				objectNode = this.insertNode(statNode, statNode.getModuleName());
			}
			else
			{
				objectNode = resolveImportedNode(oidName);
				if (objectNode != null)
					return objectNode;
				objectNode = (MibNode) _unknownNodes.get(oidName);
				if (objectNode != null)
					return objectNode;
				objectNode = new MibNode(oidName, _root);
				objectNode._isUnknown = true;
				_unknownNodes.put(oidName, objectNode);
			}
		}
		return objectNode;
	}

	/**
	 * Only paths that exist are added, stored in absolute form.
	 */
	public static void addMibDirectory(String dir)
	{
		File file = new File(dir);
		if (file.exists())
		{
			_mibDirectoryList.add(file.getAbsolutePath());
		}
	}

	/**
	 * Walks both ancestor chains upward in step and reports a difference when one side lacks a
	 * parent or two parent names differ. The walk stops and reports no difference once parent1's
	 * OID has four or fewer arcs.
	 */
	private boolean hasDifferentParent(MibNode node1, MibNode node2)
	{
		if ((node1 == null && node2 != null)
				|| (node1 != null && node2 == null))
		{
			return true;
		}
		MibNode parent1 = (MibNode) node1.getParent();
		MibNode parent2 = (MibNode) node2.getParent();
		if (parent1 == null && parent2 == null)
		{
			return false;
		}
		if (parent1 != null && parent1.getOID().getLength() <= 4)
		{
			return false;
		}
		if (parent2 == null && parent1 != null || parent1 == null
				&& parent2 != null)
		{
			return true;
		}
		if (!parent1.getName().equals(parent2.getName()))
		{
			return true;
		}
		if (hasDifferentParent(parent1, parent2))
		{
			return true;
		}
		return false;
	}

	/**
	 * Walks upward from curr, copying each ancestor not yet in this tree and chaining the copies
	 * child to parent. When it meets a name already in this tree under a parent of the same name,
	 * it hangs the chain there and returns the copy of curr. If the walk reaches the top of curr's
	 * tree instead, the chain is attached to _root only when its topmost copy is iso or ccitt;
	 * otherwise null is returned.
	 */
	private MibNode insertNode(MibNode curr, String module)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		// Without a root there is nowhere to attach, so nothing is inserted.
		if (_root == null)
			return null;
		if (curr.getParent() != null)
		{
			MibNode pNode = (MibNode) curr.getParent();
			MibNode exNode = (MibNode) _nodeList.get(pNode.getName());
		}
		// The walk stops at curr's tree top, so the source tree's own root is never copied.
		MibNode topNode = (MibNode) curr.getRoot();
		Comparable currName = curr.getName();
		MibNode lastNode = null;
		MibNode newNode = null;
		MibNode child = null;
		Comparable topName = null;
		while (curr != null)
		{
			if (commands == null)
			{
				topName = curr;
				break;
			}
			if (curr == topNode)
			{
				break;
			}
			// A node of the same name already exists here; it is used only when its placement
			// agrees with curr's.
			if ((lastNode = (MibNode) _nodeList.get(curr.getName())) != null)
			{
				final MibNode parentNode = (MibNode) lastNode.getParent();
				final MibNode parentNode1 = (MibNode) curr.getParent();
				if (parentNode == null)
				{
					return null;
				}
				SnmpOID oidValue = parentNode.getOID();
				boolean badParent = (oidValue == null) || (oidValue.getLength() == 0);
				// The existing node is accepted when it is iso whose parent has no OID, when curr
				// has no parent, or when both parents share a name; hasDifferentParent then checks
				// further ancestors.
				if (("iso".equals(lastNode.getName()) && badParent)
						|| parentNode1 == null
						|| parentNode.getName().equals(parentNode1.getName()))
				{
					boolean differentParent = parentNode1 != null
							&& hasDifferentParent(parentNode, parentNode1);
					if (!differentParent)
					{
						// the branch already exists: hang the new part below it
						if (child != null)
						{
							lastNode.appendChild(child, 2);
							adjustChildrenOids(lastNode);
						}
						return (MibNode) _nodeList.get(currName);
					}
				}
			}
			// The copy gets its data from curr via MibNode.shallowCopy; OIDs are corrected later
			// against the parent in this tree.
			newNode = new MibNode(curr.getName(), _root);
			MibNode.shallowCopy(curr, newNode);
			// Well-known top names keep SNMPv2-SMI as their module even when copied from another
			// module's tree.
			if (_knownMibTreeNodes.containsKey(curr.getName()))
			{
				newNode.setModuleName("SNMPv2-SMI");
			}
			else if (module != null)
			{
				newNode.setModuleName(module);
			}
			_nodeList.put(newNode.getName(), newNode);
			_fileScopeNodeList.put(newNode.getName(), newNode);
			if (child != null)
			{
				newNode.appendChild(child, 1);
				adjustChildOid(newNode, child);
			}
			curr = (MibNode) curr.getParent();
			child = newNode;
		}
		if (topName == null)
		{
			topName = newNode.getName();
		}
		// Only iso and ccitt may hang directly under this module's root.
		if (topName.compareTo("iso") == 0)
		{
			_root.appendChild(newNode, 1);
			return (MibNode) _nodeList.get(currName);
		}
		else if (topName.compareTo("ccitt") == 0)
		{
			_root.appendChild(newNode, 1);
			return (MibNode) _nodeList.get(currName);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Rebuilds the child's OID only when it is shorter than its parent's, as parent OID plus the
	 * child's last arc. For example, parent 1.3.6.1.4.1.9 and child 1.9.5 give 1.3.6.1.4.1.9.5,
	 * and the string OID becomes the parent's string plus the child name.
	 */
	private static void adjustChildOid(MibNode parent, MibNode child)
	{
		if (child._oid.getLength() < parent._oid.getLength())
		{
			SnmpOID newOID = new SnmpOID(parent._oid);
			long childLastOID = child._oid.get(child._oid.getLength() - 1);
			newOID.append(new long[]
			{ childLastOID });
			child._oid = newOID;
			child._stroid = parent._stroid + "." + child.getName();
		}
	}

	/**
	 * Applies the same shorter-OID correction to every descendant of curr, walking first-child and
	 * next-sibling links recursively, so a grafted subtree takes the OID prefix of its new parent.
	 */
	private static void adjustChildrenOids(MibNode curr)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		MibNode parent = curr;
		curr = (MibNode) parent._firstChild;

		while (curr != null)
		{
			if (curr._oid.getLength() < parent._oid.getLength())
			{
				SnmpOID newOID = new SnmpOID(parent._oid);
				long childLastOID = curr._oid.get(curr._oid.getLength() - 1);
				newOID.append(new long[]
				{ childLastOID });
				curr._oid = newOID;
				curr._stroid = parent._stroid + "." + curr.getName();
			}
			adjustChildrenOids(curr);
			curr = (MibNode) curr._nextSibling;
			if (commands == null)
				break;
		}
	}

	/**
	 * Parses the value that follows MODULE-IDENTITY, then sets the description and this module's
	 * name on the node, whether that node was found in the tree or is a placeholder.
	 */
	private void setNodeDescription(String oidName, String descr)
			throws IOException, MibParseException
	{
		MibNode objectNode;
		parseObjectIdentifier(oidName);
		objectNode = lookupNode(oidName);
		if (objectNode == null)
		{
			objectNode = (MibNode) _unknownNodes.get(oidName);
		}
		if (objectNode != null)
		{
			objectNode.setDescription(descr);
			objectNode.setModuleName(this.getMibModuleName());
		}
	}

	/**
	 * Reads a value such as { ifEntry 1 } into a list of names and numbers, resolves the first
	 * entry, then walks the numeric steps, creating or reusing one child per step. Unnamed
	 * intermediate steps get synthesized names, and the last step takes oidName. Returns the node
	 * named oidName, or a placeholder of that name.
	 */
	private MibNode parseObjectIdentifier(String oidName)
			throws IOException, MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		MibNode objectNode;
		Vector names = new Vector();
		String word = nextWord();
		String name = "";
		String nameParent = nextWord();
		String word2 = nextWord();
		// A value with a single element, such as { x }, defines no new arc and returns null.
		if ("}".equals(word2))
		{
			return null;
		}
		name = word2;
		word2 = nextWord();
		// A first element written as name(number), as in { iso(1) 3 }, leaves the name in
		// nameParent; the number and closing parenthesis are skipped, giving the list [iso, 3].
		if (name.equals("("))
		{
			nextWord();
			name = nextWord();
			word2 = nextWord();
		}
		names.add(nameParent);
		names.add(name);
		String word3 = word2;
		boolean expectNumberNext = false;
		boolean isIsoRoot;
		while (true)
		{
			if (word3.equals("}"))
			{
				isIsoRoot = oidName.equals("iso");
				break;
			}
			boolean isOpen = word3.equals("(");
			if (commands == null)
			{
				isIsoRoot = isOpen;
				break;
			}
			// Names inside or right after parentheses are taken as they are. A name directly after
			// a plain number is joined to it, so 2 followed by bar becomes 2bar, rebuilding names
			// that the tokenizer split at a leading digit.
			if (isOpen || word3.equals(")"))
			{
				expectNumberNext = true;
			}
			else if (StringUtil2.isDigit(word3) || expectNumberNext)
			{
				names.add(word3);
				expectNumberNext = false;
			}
			else
			{
				String tmpName = (String) names.get(names.size() - 1);
				if (StringUtil2.isDigit(tmpName))
				{
					names.remove(names.size() - 1);
					word3 = tmpName + word3;
				}
				names.add(word3);
			}
			word3 = nextWord();
		}
		// A definition of iso itself as { 1 ... } is ignored.
		if (isIsoRoot && nameParent.equals("1"))
		{
			return null;
		}
		name = (String) names.get(0);
		// A leading number is accepted only when it is 1. It is replaced by iso, and well-known
		// names are inserted before fixed steps: { 1 3 6 1 4 1 9 } becomes [iso, org, 3, dod, 6,
		// internet, 1, 4, 1, 9]. Any other leading number returns null.
		if (StringUtil2.isDigit(name))
		{
			if (name.equals("1"))
			{
				// insert the well-known names in front of their numbers
				name = "iso";
				Vector grandPapaNames = new Vector();
				int size = names.size();
				grandPapaNames.add("iso");
				for (int i = 1; i < size; i++)
				{
					String tmpStr = (String) names.get(i);
					if (i != size - 1)
					{
						if ((i == 1) && tmpStr.equals("3"))
						{
							grandPapaNames.add("org");
						}
						else if ((i == 2) && tmpStr.equals("6"))
						{
							grandPapaNames.add("dod");
						}
						else if ((i == 3) && tmpStr.equals("1"))
						{
							grandPapaNames.add("internet");
						}
						else if ((i == 4) && tmpStr.equals("2"))
						{
							grandPapaNames.add("mgmt");
						}
					}
					grandPapaNames.add(tmpStr);
				}
				names.clear();
				names = grandPapaNames;
				if (commands == null)
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}
		// Resolving the first element may pull in an imported module or create a placeholder.
		objectNode = findOrCreateNode(name);
		if (objectNode != null)
		{
			String fullOid = name;
			int size = names.size();
			String secondName = null;
			// A name in the list labels the number that follows it. The last number takes oidName.
			// An unnamed middle number extends a synthesized name, so { enterprises 9 1 } for foo
			// creates enterprises-9 and then foo below it.
			for (int i = 1; i < size; i++)
			{
				boolean skipNameList = false;
				String tmpStr = (String) names.get(i);
				if (!StringUtil2.isDigit(tmpStr))
				{
					secondName = tmpStr;
					if (commands != null)
						continue;
				}
				if (i == size - 1)
				{
					fullOid = oidName;
				}
				else if (secondName == null)
				{
					// Synthesized names are tracked by OID so a later named definition can take
					// them over.
					skipNameList = true;
					fullOid = fullOid + "-" + tmpStr;
				}
				else
				{
					// The preceding name in the list, such as org in the expanded iso form, names
					// this numeric step.
					fullOid = secondName;
				}
				if (commands == null)
				{
					fullOid = oidName;
				}
				MibNode tmpNode = lookupNode(fullOid);

				// tmpNode might have a fake parent node.
				if (tmpNode != null && objectNode != null)
				{
					MibNode oidParent = (MibNode) tmpNode.getParent();
					// A node found by name under a different parent is not reused; a new child is
					// created under the expected parent.
					if (oidParent != null
							&& !objectNode.getName().equals(oidParent.getName()))
					{
						tmpNode = null;
					}
				}

				if (tmpNode == null)
				{
					final MibNode parentNode = objectNode;
					SnmpOID myOid = new SnmpOID(parentNode._oid + "." + tmpStr);
					// A named step first looks for a synthesized node at the same OID and renames
					// it, so no duplicate child appears.
					if (!skipNameList)
					{
						MibNode curNode = (MibNode) _nameUnknownNodes.get(myOid);
						if (curNode != null)
						{
							curNode.setName(fullOid);
							tmpNode = curNode;
						}
					}
					if (tmpNode == null)
					{
						tmpNode = new MibNode(fullOid);
						parentNode.appendChild(tmpNode, 1);

						tmpNode._oid = myOid;
						tmpNode._stroid = parentNode._stroid + "." + fullOid;
					}
					if (skipNameList)
					{
						_nameUnknownNodes.put(myOid, tmpNode);
					}
					// Nodes below a placeholder stay in the unknown table until that branch is
					// grafted. Otherwise the node is registered by name, and if a placeholder of
					// the same name existed, its children are grafted onto the real node and the
					// placeholders are dropped.
					if (!isUnknownBranch(tmpNode))
					{
						_fileScopeNodeList.put(fullOid, tmpNode);
						_nodeList.put(fullOid, tmpNode);
						MibNode curNode = (MibNode) _unknownNodes
								.get(fullOid);
						if (curNode != null)
						{
							boolean removeUnknown = true;
							int children = curNode.getChildNodeCount();
							for (int j = 0; j < children; j++)
							{
								MibNode child = (MibNode) curNode.getChildNode(j);
								addOtherSubTree(child);
								_unknownNodes.remove(child.getName());
								if (commands == null)
								{
									removeUnknown = false;
									break;
								}
							}
							if (removeUnknown)
							{
								_unknownNodes.remove(fullOid);
							}
						}
						if (commands == null)
						{
							_unknownNodes.put(fullOid, tmpNode);
						}
					}
					else
					{
						_unknownNodes.put(fullOid, tmpNode);
					}
				}
				objectNode = tmpNode;
				secondName = null;
				if (commands == null)
					break;
			}
			// Looked up again by name because the walk may have stopped early or the node may be a
			// placeholder.
			objectNode = lookupNode(oidName);
			if (objectNode == null)
			{
				objectNode = (MibNode) _unknownNodes.get(oidName);
			}
			return objectNode;
		}
		else
		{
			String message = "Error in mib node : " + nameParent + " not found";
			throwParseError(message, 2);
			return null;
		}
	}

	/**
	 * The current file's names take precedence over names copied from other modules.
	 */
	private MibNode lookupNode(String oidName)
	{
		MibNode objectNode = (MibNode) _fileScopeNodeList.get(oidName);
		if (objectNode != null)
			return objectNode;

		objectNode = (MibNode) _nodeList.get(oidName);
		return objectNode;
	}

	/**
	 * Reads clauses of a macro-style definition until ::=. For MODULE-IDENTITY the clauses become
	 * ModuleIdentityProperty entries; for the other constructs the OID value is parsed and the
	 * collected attributes are stored on the node. Notifications are also added to the trap list.
	 */
	private void parseObjectBody(String mibObjectType, String oidName, byte type)
			throws IOException, MibParseException
	{
		String descr = null;
		String access = null;
		String status = null;
		String defVal = null;
		String units = null;
		String syntaxType = null;
		String syntaxStr = null;
		Command[] commands = MibBrowserUtil.getCommands();
		SyntaxDescriptor syntax = null;
		String augments = null;
		String[] indices = null;
		String[] objects = null;
		boolean isTable = false;
		boolean isFirstWord = true;
		String symbol = mibObjectType;
		boolean isModuleIdentity = "MODULE-IDENTITY".equals(mibObjectType);
		ArrayList values = null;

		parsing:
		while (true)
		{
			boolean checkProperty = true;
			// Each MODULE-IDENTITY clause after the keyword stores its quoted text as a property;
			// clauses without a quoted value add nothing. The first comparison relies on symbol
			// still being the very string passed in.
			if (isModuleIdentity)
			{
				if (symbol == mibObjectType)
				{
					checkProperty = false;
				}
				else
				{
					if (values == null)
					{
						values = new ArrayList();
					}
					String value = readBlockRaw('"', '"', false);
					if (value != null)
					{
						if (value.startsWith("\"") && value.endsWith("\""))
							value = value.substring(1, value.length() - 1);
						values.add(new ModuleIdentityProperty(symbol, value));
					}
					checkProperty = commands == null;
				}
			}
			if (!checkProperty)
			{
				// nothing more to read for this symbol
			}
			else if (symbol.equals("DESCRIPTION"))
			{
				// Only the first DESCRIPTION is kept, with comments retained and its surrounding
				// quotes removed; the ::= stop sequence limits damage from an unterminated quote.
				symbol = readBlockUntil('"', '"', true, ASSIGN);
				if (descr == null)
				{
					descr = symbol;

					if (descr != null && descr.startsWith("\"") && descr.endsWith("\""))
						descr = descr.substring(1, descr.length() - 1);
				}
			}
			else if (symbol.equals("ACCESS") || symbol.equals("MAX-ACCESS"))
			{
				access = symbol = nextWord();
			}
			else if (symbol.equals("STATUS"))
			{
				status = symbol = nextWord();
			}
			else if (symbol.equals("SYNTAX"))
			{
				// Reads the type and the token after it. SEQUENCE OF IfEntry marks a table and
				// gives syntaxType SEQUENCE OF IfEntry. pushBack lets readBlock reread a following
				// bracket.
				symbol = syntaxType = nextWord();
				String tableOf = nextWord();
				if (syntaxType.equals("SEQUENCE OF"))
				{
					isTable = true;
					syntaxType = syntaxType + " " + tableOf;
				}
				_streamTokenizer.pushBack();
				// A known type is copied so that setting the syntax string or derived type on this
				// node leaves the shared map entry unchanged.
				SyntaxDescriptor sd = getSyntaxFromMap(syntaxType);
				if (sd != null)
				{
					syntax = sd.copy();
					syntax.setDerivedType(syntaxType);
				}

				// An inline block becomes the syntax string, so SYNTAX INTEGER { up(1), down(2) }
				// yields a copy of the INTEGER descriptor with string { up(1), down(2) }.
				if (tableOf.equals("{"))
				{
					syntaxStr = readBlock('{', '}');
				}
				else if (tableOf.equals("("))
				{
					syntaxStr = readBlock('(', ')');
				}

				if (syntax == null)
				{
					syntax = new SyntaxDescriptor(syntaxType, syntaxStr);
				}
				else if (syntaxStr != null)
				{
					syntax.setSyntaxString(syntaxStr);
				}

				if (syntax != null)
					syntax.setDerivedType(syntaxType);
			}
			else if (symbol.equals("INDEX"))
			{
				// Braces are stripped and the list is split on commas. Only the last index is
				// checked for IMPLIED, so { ifIndex, IMPLIED name } yields [ifIndex, name] and
				// maps name to this object.
				String indList = readBlock('{', '}');
				indices = Tokenizer.parse(indList.substring(1, indList.length() - 1),
						',', true);
				String lastIndice = indices[indices.length - 1];
				String implied = "IMPLIED";
				int k = 0;
				if ((k = lastIndice.indexOf(implied)) >= 0)
				{
					indices[indices.length - 1] = StringUtil2.remove(lastIndice, implied)
							.trim();
					if (this._impliedNodeMap == null)
					{
						this._impliedNodeMap = new HashMap();
					}
					this._impliedNodeMap.put(indices[indices.length - 1], oidName);
				}
			}
			else if (symbol.equals("AUGMENTS"))
			{
				// The augmented entry is imported now if it is not yet in this tree.
				String value = readBlock('{', '}');
				augments = value.substring(1, value.length() - 1).trim();
				resolveIndexNode(new String[]
				{ augments });
			}
			else if (symbol.equals("OBJECTS"))
			{
				String value = readBlock('{', '}');
				objects = Tokenizer.parse(value.substring(1, value.length() - 1),
						',', true);
			}
			else if (symbol.equals("UNITS"))
			{
				// A quoted unit string arrives as one token with its quotes, which are removed
				// here.
				String value = nextWord();

				if (value.startsWith("\""))
					value = value.substring(1, value.length() - 1);
				units = value.trim();
			}
			else if (symbol.equals("DEFVAL"))
			{
				// DEFVAL { 0 } is reread as a block so the braces can be stripped, giving 0; a
				// quoted value loses its quotes.
				String value = nextWord();
				if (value.startsWith("\""))
					value = value.substring(1, value.length() - 1);
				else if (value.equals("{"))
				{
					_streamTokenizer.pushBack();
					String block = readBlock('{', '}');
					block = block.substring(1, block.length() - 1);
					value = block;
				}
				defVal = value.trim();
			}
			// MACRO right after the construct keyword marks the macro definition itself, which is
			// skipped to END.
			symbol = nextWord();
			if (isFirstWord && symbol.equals("MACRO"))
			{
				skipUntil("END");
				return;
			}
			isFirstWord = false;
			// End of input before ::= stores nothing.
			if (symbol == null)
				return;
			// "::=" ends the definition
			while (symbol.equals(":") && expectColonEquals())
			{
				// The clause loop ends at ::=, and the OID value is parsed below.
				if (commands != null)
					break parsing;
			}
		}

		if (isModuleIdentity)
		{
			this.setNodeDescription(oidName, descr);
			if (values == null)
			{
				return;
			}
			MibModuleInfo moduleInfo = new MibModuleInfo(_mibFileName,
					_mibName, oidName, values, this.getImportsInfo());
			if (_moduleInfo.add(moduleInfo))
			{
			}
			return;
		}
		// A construct with no preceding name is seen here as ::= and is ignored, as is
		// zeroDotZero.
		if (oidName.equals("::=") || oidName.equals("zeroDotZero"))
		{
			return;
		}
		MibNode node = parseObjectIdentifier(oidName);
		if (node != null)
		{
			MibNode parent = (MibNode) node.getParent();
			node.setNodeType(type);
			node.setDescription(descr);
			node.setAccess(access);
			node.setDefVal(defVal);
			node.setUnits(units);
			node.setStatus(status);
			if (syntaxType != null)
			{
				boolean isEntryStatus = syntaxType.equals("EntryStatus");
				// For a RowStatus or EntryStatus column, the grandparent, the table above the
				// entry, records the column's OID and which of the two kinds it is.
				if (syntaxType.equals("RowStatus") || isEntryStatus)
				{
					MibNode grandPa = (MibNode) parent.getParent();
					if (grandPa != null)
					{
						grandPa.setRowStatusOID(node.getOID());
						grandPa.setEntryStatus(isEntryStatus);
					}
				}
			}
			node.setSyntax(syntax);
			node.setTableNode(isTable);
			node.setAugments(augments);
			node.setIndice(indices);
			resolveIndexNode(indices);
			node.setObjects(objects);

			// Only notifications continue past this point.
			if (node.getNodeType() != NOTIFICATION)
			{
				return;
			}
			// OBJECTS not yet in the tree get null OIDs, which finishModule fills in later.
			if (objects != null)
			{
				node.setObjectsOIDs(toOidStrings(objects));
			}
			TrapInfo t = new TrapInfo(node);
			this._trapList.add(t);
		}
	}

	/**
	 * True when node or any ancestor below _root is a placeholder; such nodes are kept out of the
	 * name tables until their branch resolves.
	 */
	private boolean isUnknownBranch(MibNode node)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		boolean unknown = false;
		while ((node != null) && (node != _root))
		{
			if (node._isUnknown)
			{
				unknown = true;
				if (commands != null)
					break;
			}
			node = (MibNode) node.getParent();
			if (commands == null)
				break;
		}
		return unknown;
	}

	/**
	 * Returns the first index node that had to be imported, or null; callers use it for the side
	 * effect of copying imported index nodes into this tree.
	 */
	MibNode resolveIndexNode(String[] indice)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (indice == null)
		{
			return null;
		}

		for (int i = 0; i < indice.length; i++)
		{
			MibNode node = (MibNode) _nodeList.get(indice[i]);
			if (node == null)
			{
				MibNode tnode = resolveImportedNode(indice[i]);
				if (tnode != null)
					return tnode;
			}
			if (commands == null)
				break;
		}
		return null;
	}

	/**
	 * Each name is searched in this tree; names not found leave null in the result, which
	 * finishModule treats as unresolved.
	 */
	private String[] toOidStrings(String[] names)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		int i;

		String[] oids = new String[names.length];
		for (i = 0; i < names.length; i++)
		{
			// The result array matches the input by position, so a name that is not found leaves a
			// null at its index.
			MibNode rte = (MibNode) this._root.search(names[i]);
			if (rte != null)
			{
				oids[i] = rte.getOID().toString();
			}
			if (commands == null)
				break;
		}
		return oids;
	}

	/**
	 * Parses an SMIv1 trap: clause keyword and value pairs up to ::=, followed by the trap number.
	 * The resulting TrapInfo is added to the trap list even in non-strict mode when the number is
	 * missing.
	 */
	private void parseTrap(String mibNodeName) throws IOException,
			MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		TrapInfo t = new TrapInfo();
		String word = null;
		word = nextWord();

		// MACRO here means the TRAP-TYPE macro definition itself, which is skipped up to END.
		if (word.equals("MACRO"))
		{
			skipUntil("END");
			return;
		}
		t.setName(mibNodeName);
		parsing:
		while (word != null)
		{
			String tmpword = null;
			boolean expectColon = false;
			// 0: handle the pair (word, tmpword), 1: move to the next token,
			// 2: check for the end of the definition
			int step;
			if (word.equals("VARIABLES"))
			{
				// Braces are stripped and the list is split on commas; any prefix up to the first
				// '.' is removed, so IF-MIB.ifIndex becomes ifIndex before it is resolved or made
				// a placeholder.
				tmpword = readBlock('{', '}');
				if (tmpword == null)
				{
					throwParseError("Error in mib node : " + mibNodeName
							+ ". Something is wrong with trap VARIABLES.", 2);
				}
				tmpword = tmpword.substring(1, tmpword.length() - 1);
				t._variables = Tokenizer.parse(tmpword, ',', true);

				if (t._variables != null)
				{
					t._variableOIDs = new String[t._variables.length];
					step = 1;
					for (int i = 0; i < t._variables.length; i++)
					{
						// Each resolved variable has its OID stored at the same position in
						// _variableOIDs.
						int index_period = t._variables[i].indexOf(".");
						if (commands == null)
						{
							expectColon = index_period != 0;
							step = 2;
							break;
						}
						if (index_period > 0)
						{
							t._variables[i] = t._variables[i].substring(index_period + 1);
						}
						MibNode var = findOrCreateNode(t._variables[i]);
						if (var != null)
							t._variableOIDs[i] = var.getOID().toString();
					}
					if (commands == null && step != 2)
					{
						tmpword = nextWord();
						step = 0;
					}
				}
				else
				{
					step = 1;
				}
			}
			else
			{
				tmpword = nextWord();
				step = 0;
			}
			while (true)
			{
				if (step == 0)
				{
					if (word.equals("ENTERPRISE"))
					{
						t._enterprise = tmpword;
						boolean handled = false;
						// The enterprise snmp gets a fixed OID without a lookup.
						if (tmpword.equals("snmp"))
						{
							t._enterpriseOID = ".1.3.6.1.2.1.11";
							handled = commands != null;
						}
						if (!handled)
						{
							// For the braced form { name }, the name and the closing brace are
							// read.
							if (tmpword.equals("{"))
							{
								t._enterprise = nextWord();
								nextWord();
							}
							MibNode enterpriseNode = findOrCreateNode(t._enterprise);
							if (enterpriseNode != null)
							{
								t._enterpriseOID = enterpriseNode.getOID().toString();
							}
						}
					}
					else if (word.equals("DESCRIPTION"))
					{
						t._description = tmpword;
					}
					step = 1;
				}
				else if (step == 1)
				{
					// The token after a value becomes the next keyword; a ':' there may start the
					// closing ::=.
					word = tmpword;
					expectColon = ":".equals(tmpword);
					step = 2;
				}
				else
				{
					// After ::= the clause loop ends; otherwise parsing continues with the new
					// keyword.
					if (expectColon && expectColonEquals())
					{
						if (commands != null)
							break parsing;
						step = 0;
						continue;
					}
					continue parsing;
				}
			}
		}

		// The trap number follows ::=, so ::= 3 gives trap number 3.
		word = nextWord();
		boolean hasTrapNumber = word != null && StringUtil2.isDigit(word);
		if (hasTrapNumber)
		{
			t.setTrapNumber(Integer.parseInt(word));
		}
		// A missing number is logged and throws only in strict mode.
		if (!hasTrapNumber || commands == null)
		{
			Log.error("Trap number is missing for trap: " + mibNodeName);
			if (_isStrict)
			{
				String msg = "Error in mib node : " + mibNodeName
						+ ". Trap number not found";
				throwParseError(msg, 2);
			}
		}
		_trapList.add(t);
	}

	private String nextWord() throws IOException
	{
		return nextCompoundToken();
	}

	/**
	 * Joins OBJECT IDENTIFIER, OCTET STRING and SEQUENCE OF into single tokens with one space,
	 * which is the form every caller compares against. A second token that does not match is
	 * pushed back after OBJECT or SEQUENCE.
	 */
	private String nextCompoundToken() throws IOException
	{
		String token = readToken();
		if (token == null)
			return null;
		if (token.equals("OBJECT"))
		{
			String secondToken = readToken();
			if (secondToken.startsWith("IDENTIFIER"))
				return new String(token + " " + secondToken);
			else
			{
				_streamTokenizer.pushBack();
			}
		}
		if (token.equals("OCTET"))
		{
			String secondToken = readToken();
			if (secondToken.startsWith("STRING"))
				return new String(token + " " + secondToken);
		}
		if (token.equals("SEQUENCE"))
		{
			String secondToken = readToken();
			if (secondToken.equals("OF"))
				return new String(token + " " + secondToken);
			else
				_streamTokenizer.pushBack();
		}
		return token;
	}

	/**
	 * Returns the next meaningful token as a string: a whole quoted string including its quotes, a
	 * word, a number as integer text, or a single character. Comments starting with two dashes are
	 * skipped up to the end of their line.
	 */
	private String readToken() throws IOException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		while (true)
		{
			// Quoted strings are tried first so their contents are never split into words.
			String str = readBlock('"', '"');
			if (str != null)
			{
				return str;
			}
			int tt = _streamTokenizer.nextToken();
			if (tt == StreamTokenizer.TT_EOF)
			{
				return null;
			}
			// A second '-' or a nonpositive number after '-' starts a comment; the text --1
			// tokenizes as '-' followed by the number -1.
			if (_streamTokenizer.ttype != '-')
			{
				if (_streamTokenizer.ttype == StreamTokenizer.TT_WORD)
				{
					return _streamTokenizer.sval;
				}
				if (_streamTokenizer.ttype == StreamTokenizer.TT_NUMBER)
				{
					return Integer.toString((int) _streamTokenizer.nval);
				}
				return new Character((char) _streamTokenizer.ttype).toString();
			}
			// a '-' followed by another '-' starts a comment up to the end of the line
			int l = _streamTokenizer.lineno();
			_streamTokenizer.nextToken();
			if (_streamTokenizer.ttype == '-'
					|| (_streamTokenizer.ttype == StreamTokenizer.TT_NUMBER && _streamTokenizer.nval <= 0))
			{
				while (_streamTokenizer.nextToken() != StreamTokenizer.TT_EOF)
				{
					if (commands == null)
					{
						return null;
					}
					if (_streamTokenizer.lineno() > l)
					{
						break;
					}
				}
			}
			// After a comment the first token of the next line is pushed back. Without a comment,
			// the token after the lone '-' is pushed back, so that '-' itself is dropped.
			_streamTokenizer.pushBack();
			if (commands == null)
			{
				return null;
			}
		}
	}

	private String readBlock(char start, char end) throws IOException
	{
		return readBlockRaw(start, end, false);
	}

	private String readBlockRaw(char start, char end, boolean comments)
			throws IOException
	{
		return readBlockUntil(start, end, comments, null);
	}

	/**
	 * Returns null without consuming input unless the next token is the start character. Otherwise
	 * it reads raw text up to the matching end character, with nesting counted, and returns it
	 * including both brackets. Lines are joined with newlines, and comments are cut from each line
	 * unless comments is true.
	 */
	private String readBlockUntil(char start, char end, boolean comments,
			String commentExit) throws IOException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		_streamTokenizer.nextToken();
		if (_streamTokenizer.ttype != start)
		{
			_streamTokenizer.pushBack();
			return null;
		}
		// For quotes, start and end are the same character; the end check comes first, so the next
		// quote closes the block.
		int brackets = 1;
		StringBuffer buffer = new StringBuffer();
		buffer.append(start);
		int cur_line = _streamTokenizer.lineno();
		// Spaces, tabs, '.', '-' and ',' become word characters and digits are no longer parsed as
		// numbers, so the block text keeps its original spelling and spacing.
		_streamTokenizer.wordChars(' ', ' ');
		_streamTokenizer.wordChars('\t', '\t');
		_streamTokenizer.wordChars('.', '.');
		_streamTokenizer.wordChars('-', '-');
		_streamTokenizer.ordinaryChars('0', '9');
		_streamTokenizer.dontParseNumbers();

		// Parentheses become text inside other blocks; for a parenthesis block they stay single
		// characters so nesting can be counted.
		if (start != '(')
		{
			_streamTokenizer.wordChars('(', '(');
			_streamTokenizer.wordChars(')', ')');
		}
		_streamTokenizer.wordChars(',', ',');
		String leftOver = "";

		reading:
		while (_streamTokenizer.nextToken() != StreamTokenizer.TT_EOF)
		{
			if (commands == null)
			{
				return buffer.toString();
			}
			int commentPos = -1;
			// When the tokenizer moves to a new line, the text gathered for the finished line is
			// flushed into the buffer.
			while (cur_line < _streamTokenizer.lineno())
			{
				cur_line++;
				commentPos = leftOver.indexOf("--");
				if (commentPos >= 0)
				{
					if (!comments)
						leftOver = leftOver.substring(0, commentPos);
				}
				if (leftOver.length() > 0)
				{
					buffer.append(leftOver).append('\n');
				}
				leftOver = "";
			}
			if (_streamTokenizer.ttype == StreamTokenizer.TT_WORD)
			{
				leftOver += _streamTokenizer.sval;
			}
			else if (_streamTokenizer.ttype == StreamTokenizer.TT_NUMBER)
			{
				leftOver = leftOver + Integer.toString((int) _streamTokenizer.nval);
			}
			else
			{
				leftOver = leftOver + new Character((char) _streamTokenizer.ttype).toString();
			}
			// The closing line is flushed with its comment cut, then the loop stops.
			if (_streamTokenizer.ttype == end)
			{
				brackets--;
				if (brackets == 0)
				{
					if (leftOver.length() > 0)
					{
						commentPos = leftOver.indexOf("--");
						if (commentPos >= 0)
						{
							if (!comments)
								leftOver = leftOver.substring(0, commentPos);
						}
						if (leftOver.length() > 0)
						{
							buffer.append(leftOver);
						}
					}
					break reading;
				}
			}
			else if (_streamTokenizer.ttype == start)
			{
				brackets++;
			}
			if (commentExit != null && commentExit.length() > 0
					&& leftOver.length() == 1)
			{
				if (leftOver.charAt(0) == commentExit.charAt(0))
				{
					boolean foundExit = true;
					char[] peekEnd = _streamTokenizer.peek(commentExit.length() - 1);
					for (int i = 0; i < peekEnd.length; i++)
					{
						if (peekEnd[i] != commentExit.charAt(i + 1))
						{
							foundExit = false;
							break;
						}
					}
					if (foundExit)
					{
						_streamTokenizer.pushBack();
						break reading;
					}
				}
			}
		}
		// Restores the token settings that parseModule relies on once the block has been read.
		_streamTokenizer.parseNumbers();
		_streamTokenizer.whitespaceChars(0, ' ');
		_streamTokenizer.ordinaryChar('.');
		_streamTokenizer.ordinaryChar('(');
		_streamTokenizer.ordinaryChar(')');
		_streamTokenizer.ordinaryChar(',');
		return buffer.toString();
	}

	/**
	 * Follows a type name through the syntax maps until a descriptor has a non-negative data type,
	 * which is returned. If the chain ends at an unknown name, that name is imported, through the
	 * parser that defined the original type when one was recorded, and the chain is followed
	 * again. A name made of digits is parsed as the code itself.
	 */
	byte resolveBaseType(String baseType, String key, String nodeName)
			throws MibParseException
	{
		Command[] commands = MibBrowserUtil.getCommands();
		String realType = baseType;
		baseType = baseType.toUpperCase();
		SyntaxDescriptor sd;
		// DisplayString stops at once with its seeded code; for MyString ::= DisplayString the
		// first descriptor has type DisplayString and the loop continues with that name.
		do
		{
			sd = getSyntaxFromMap(baseType);
			if (sd == null)
				break;
			if (sd.getDataType() >= 0)
			{
				return sd.getDataType();
			}
			baseType = sd.getType().toUpperCase();
		}
		while (commands != null);
		// A digit string is already a data type code, so no import is tried.
		if (!(StringUtil2.isDigit(baseType)))
		{
			MibParser parser = (MibParser) _realSyntaxTypeParserMap.get(realType.toUpperCase());
			Log.debug("Type:" + realType + "; parser is null? "
					+ (parser == null));
			if (parser != null)
			{
				parser.resolveImportedNode(baseType);
				if (commands == null)
				{
					resolveImportedNode(baseType);
				}
			}
			else
			{
				resolveImportedNode(baseType);
			}
			do
			{
				sd = getSyntaxFromMap(baseType);
				if (sd == null)
					break;
				if (sd.getDataType() >= 0)
				{
					return sd.getDataType();
				}
				baseType = sd.getType().toUpperCase();
			}
			while (commands != null);
		}
		// In non-strict mode an unresolved type gives -1 after logging.
		if (!(StringUtil2.isDigit(baseType)))
		{
			String errModule = findModuleForSymbol(baseType);
			String msg = "Unknown SNMP data type: " + key + " (of node " + nodeName
					+ ").";
			String errMessage = msg + "\nThe corresponding MIB"
					+ " need to be placed in the same directory or loaded beforehand.";

			Log.error(errMessage);
			if (_isStrict)
			{
				throwParseErrorAt(errMessage, false, errModule, 1);
			}
			else
			{
				return -1;
			}
		}
		// For example, the string 2 gives code 2.
		return (byte) Integer.parseInt(baseType);
	}

	/**
	 * Indexed in step with TOP_NODES_PARENT and TOP_NODES_OIDS: entry i is a child of
	 * TOP_NODES_PARENT[i] with arc TOP_NODES_OIDS[i], and every parent is listed before its
	 * children.
	 */
	public static final String[] TOP_NODES_CHILD =
	{ "ccitt", "iso", "org", "dod", "internet", "directory", "mgmt", "experimental", "private", "snmpV2", "enterprises", "mib-2", "snmpDomains", "snmpProxys", "snmpModules", "system", "interfaces", "at", "ip", "icmp", "tcp", "udp", "egp", "transmission", "snmp" };
	public static final String[] TOP_NODES_PARENT =
	{ "root", "root", "iso", "org", "dod", "internet", "internet", "internet", "internet", "internet", "private", "mgmt", "snmpV2", "snmpV2", "snmpV2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2" };
	/**
	 * Each entry is appended to the parent's OID text; mib-2 at index 11 adds arc 1 below mgmt.
	 */
	public static final String[] TOP_NODES_OIDS =
	{ "0L", "1", "3", "6", "1", "1", "2", "3", "4", "6", "1", "1", "1", "2", "3", "1", "2", "3", "4", "5", "6", "7", "8", "10", "11" };
}
