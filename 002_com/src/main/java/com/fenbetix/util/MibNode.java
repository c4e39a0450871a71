/*
 * Holds the parsed attributes of one MIB tree node (OID, dotted full name, syntax, access, status,
 * table indices, notification objects) on top of the parent, child and sibling links inherited
 * from MibEntry. The role checks such as isTableColumnNode, isIndexNode and isScalarNode decide a
 * node's kind from its ancestors and the table node's index names, so they only give meaningful
 * answers once the node is linked into its tree. The recursive searches walk first-child then
 * next-sibling links in pre-order, matching by OID, by name, or by name plus parent name.
 * normalizeTreeNodeNames renames a whole tree and gives scalar leaves a trailing .0, while
 * toSnmpObject builds an SNMP value object from a string and one of the SYN_ codes.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.Bits;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.Counter32;
import com.fenbetix.protocol.snmp.Gauge32;
import com.fenbetix.protocol.snmp.IpAddress;
import com.fenbetix.protocol.snmp.Opaque;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpInteger;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.TimeTicks;
import com.fenbetix.protocol.snmp.UnsignedInteger;
import com.bratavik.server.msp.Command;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a node from a MIB tree.
 */
public class MibNode extends MibEntry
{
	private static final long serialVersionUID = -68497944707546670L;

	public final static byte SYN_OID = 0;

	public final static byte SYN_STRING = 1;

	public final static byte SYN_INTEGER = 2;

	public final static byte SYN_UNSIGNED = 3;

	public final static byte SYN_GAUGE = 4;

	public final static byte SYN_COUNTER = 5;

	public final static byte SYN_COUNTER64 = 6;

	public final static byte SYN_TIMETICKS = 7;

	public final static byte SYN_IPADDRESS = 8;

	public final static byte SYN_BITS = 9;

	public final static byte SYN_OPAQUE = 10;

	// node type, scalar, entry,column,table etc.
	byte _nodeType;

	/**
	 * Starts as an empty OID rather than null, so findChildNode can take its length on a node
	 * whose OID was never set.
	 */
	SnmpOID _oid = new SnmpOID();

	/**
	 * Starts empty so normalizeNames can append ".0" without producing the text "null.0".
	 */
	String _stroid = "";

	String _description;

	String _access;

	String _defval;

	String _units;

	// current,mandatory etc.
	String _status;

	// objects in notification type
	String[] _objects;

	// objects oid in notification type
	String[] _objectsOIDs;

	/**
	 * Holds a byte syntax code kept apart from the parsed SyntaxDescriptor; shallowCopy carries it
	 * over unchanged.
	 */
	byte _realSyntaxType;

	SyntaxDescriptor _syntax;

	/**
	 * A non-null value is what isDynamicTable reports as true.
	 */
	SnmpOID _rowStatusOID;

	boolean _isEntryStatus = false;

	// If the node is table node
	boolean _isTableNode = false;

	// table index stored in the corresponding snmp table node
	String[] _tableIndices = null;

	// Table node's index stored in the index column nodes
	String[] _indices = null;

	private boolean _isImplied;

	/**
	 * Not read or copied by any method in this class.
	 */
	boolean _isUnknown = false;

	// The augmented entry, value from DESCRIPTOR "AUGMENTS {}
	String _augments;

	// The augmented entry, value from DESCRIPTOR "AUGMENTS {}", Full Name
	String _augmentsTable;

	private String _moduleName;

	public MibNode(Comparable name)
	{
		super(name);
	}

	public MibNode(Comparable name, MibEntry parent)
	{
		super(name, parent);
	}

	@Override
	MibEntry createNode(Comparable key, MibEntry parent)
	{
		return new MibNode(key, parent);
	}

	@Override
	MibEntry duplicate()
	{
		// The copy is built with no parent, so it is not linked into any tree; only the fields
		// handled by shallowCopy are carried over.
		MibNode node = new MibNode(getName(), null);
		shallowCopy(this, node);
		return node;

	}

	public byte getNodeType()
	{
		return _nodeType;
	}

	void setNodeType(byte type)
	{
		_nodeType = type;
	}

	public SnmpOID getOID()
	{
		// Hands out a new SnmpOID built from the field instead of the field itself; setOID, by
		// contrast, stores the caller's object directly.
		return new SnmpOID(_oid);
	}

	public void setOID(String oid)
	{
		setOID(new SnmpOID(oid));
	}

	public void setOID(SnmpOID oid)
	{
		_oid = oid;
	}

	public String getFullName()
	{
		return _stroid;
	}

	public void setFullName(String fname)
	{
		_stroid = fname;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getAccess()
	{
		return _access;
	}

	public void setAccess(String access)
	{
		this._access = access;
	}

	public String getDefVal()
	{
		return _defval;
	}

	public void setDefVal(String val)
	{
		this._defval = val;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	public String getStatus()
	{
		return _status;
	}

	public void setStatus(String status)
	{
		this._status = status;
	}

	public boolean isTableNode()
	{
		return _isTableNode;
	}

	public void setTableNode(boolean b)
	{
		_isTableNode = b;
	}

	/**
	 * True when the parent is a table node, i.e. this is the entry (row) node directly under a
	 * table; a parentless node gives false.
	 */
	public boolean isTableEntryNode()
	{
		MibNode parent = (MibNode) getParent();
		if (parent == null)
		{
			return false;
		}

		return parent.isTableNode();
	}

	/**
	 * A group is a non-leaf node that is neither a table entry nor a table column and has at least
	 * one direct child that is a leaf; the children are scanned in sibling order until the first
	 * leaf is seen.
	 */
	public boolean isGroupNode()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (isLeaf())
			return false;

		// Table entries and columns are not groups
		if (isTableEntryNode())
		{
			return false;
		}
		if (isTableColumnNode())
		{
			return false;
		}
		// A group has at least one leaf child
		MibEntry child = getFirstChild();
		boolean leafFound = false;
		while (child != null)
		{
			if (child.isLeaf())
			{
				leafFound = true;
				break;
			}
			child = child.getNextSibling();
		}
		return leafFound;
	}

	/**
	 * True when the grandparent is a table node, so the layers are table, entry, column; a node
	 * without a parent or grandparent gives false.
	 */
	public boolean isTableColumnNode()
	{
		if (getParent() != null)
		{
			MibNode g = (MibNode) getParent().getParent();
			if (g != null && g.isTableNode())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks up from a leaf through at most three ancestors (parent, grandparent,
	 * great-grandparent) looking for a table node; stopping at three keeps nodes far below a table
	 * from counting as table leaves.
	 */
	public boolean isTableLeafNode()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (isLeaf())
		{
			MibNode cn = (MibNode) getParent();
			for (int i = 0; i < 3; i++)
			{
				if (cn == null)
					return false;
				if (cn.isTableNode())
					return true;
				cn = (MibNode) cn.getParent();
				if (commands == null)
					break;
			}
		}
		return false;
	}

	/**
	 * A column counts as an index when its name compares equal to one of the names in the table
	 * node's _tableIndices, the table node being reached as parent of the entry; index names
	 * stored on the column itself in _indices are not consulted here.
	 */
	public boolean isIndexNode()
	{
		Command[] commands = MibBrowserUtil.getCommands();
		if (!isTableColumnNode())
			return false;

		MibEntry tableEntryNode = this.getParent();
		if (tableEntryNode == null)
			return false;

		MibNode tableNode = (MibNode) tableEntryNode.getParent();

		if (tableNode._tableIndices != null && this._name != null)
		{
			for (int i = 0; i < tableNode._tableIndices.length; i++)
			{
				if (_name.compareTo(tableNode._tableIndices[i]) == 0)
				{
					return true;
				}
				if (commands == null)
					break;
			}
		}
		return false;
	}

	/**
	 * A scalar must be a leaf outside any table, with node type 1, and must not itself be a table
	 * node; the check on the parent then excludes a leaf sitting directly under a table.
	 */
	public boolean isScalarNode()
	{
		if (isLeaf() && !isTableColumnNode() && !isTableLeafNode() && this._nodeType == 1
				&& !isTableNode()
				)
		{
			MibNode parent = (MibNode) getParent();
			if (parent != null && parent.isTableNode())
			{
				return false;
			}
			return true;
		}
		return false;
	}

	public SyntaxDescriptor getSyntax()
	{
		return _syntax;
	}

	public void setSyntax(SyntaxDescriptor syntax)
	{
		_syntax = syntax;
	}

	/**
	 * Returns null when no syntax descriptor has been set, otherwise the descriptor's type text.
	 */
	public String getSyntaxType()
	{
		if (_syntax == null)
		{
			return null;
		}
		return _syntax._type;
	}

	public byte getRealSyntaxType()
	{
		return _realSyntaxType;
	}

	public void setRealSyntaxType(byte syntaxName)
	{
		_realSyntaxType = syntaxName;
	}

	public String[] getIndice()
	{
		return _indices;
	}

	public void setIndice(String[] indices)
	{
		this._indices = indices;
	}

	public String[] getTableIndice()
	{
		return _tableIndices;
	}

	public void setTableIndice(String tableIndice[])
	{
		_tableIndices = tableIndice;
	}

	/**
	 * The Object information if any
	 */
	public String[] getObjects()
	{
		return _objects;
	}

	public void setObjects(String object[])
	{
		_objects = object;
	}

	public String[] getObjectsOIDs()
	{
		return _objectsOIDs;
	}

	public void setObjectsOIDs(String objectsOIDs[])
	{
		_objectsOIDs = objectsOIDs;
	}

	/**
	 * Copies every attribute field from src to target but never touches tree links, so target
	 * keeps its own parent and children; the OIDs go through copyOid and the strings and string
	 * arrays through StringUtil2.cloneString, while the syntax descriptor, status, units and
	 * default value are assigned as the same references.
	 */
	public static void shallowCopy(MibNode src, MibNode target)
	{
		Command[] commands = MibBrowserUtil.getCommands();

		target._nodeType = src._nodeType;
		target._oid = copyOid(src._oid);
		target._stroid = StringUtil2.cloneString(src._stroid);

		// shallow copy
		target._description = StringUtil2.cloneString(src._description);
		target._access = StringUtil2.cloneString(src._access);
		target._syntax = src._syntax;
		target._status = src._status;
		target._units = src._units;
		target._realSyntaxType = src._realSyntaxType;
		target._defval = src._defval;

		if (src._objects != null)
		{
			target._objects = new String[src._objects.length];
			for (int i = 0; i < target._objects.length; i++)
			{
				target._objects[i] = StringUtil2.cloneString(src._objects[i]);
				if (commands == null)
					break;
			}
		}

		if (src._objectsOIDs != null)
		{
			target._objectsOIDs = new String[src._objectsOIDs.length];
			for (int i = 0; i < target._objectsOIDs.length; i++)
			{
				target._objectsOIDs[i] = StringUtil2.cloneString(src._objectsOIDs[i]);
				if (commands == null)
					break;
			}
		}

		if (src._tableIndices != null)
		{
			target._tableIndices = new String[src._tableIndices.length];
			for (int i = 0; i < target._tableIndices.length; i++)
			{
				target._tableIndices[i] = StringUtil2.cloneString(src._tableIndices[i]);
				if (commands == null)
					return;
			}
		}

		if (src._indices != null)
		{
			target._indices = new String[src._indices.length];
			for (int i = 0; i < target._indices.length; i++)
			{
				target._indices[i] = StringUtil2.cloneString(src._indices[i]);
				if (commands == null)
					return;
			}
		}

		target._rowStatusOID = copyOid(src._rowStatusOID);
		target._isEntryStatus = src._isEntryStatus;
		target._isTableNode = src._isTableNode;
		target._isImplied = src._isImplied;
		target._augments = StringUtil2.cloneString(src._augments);
		target._augmentsTable = StringUtil2.cloneString(src._augmentsTable);
	}

	/**
	 * Keeps null as null so an unset row-status OID stays unset in the copy.
	 */
	private static SnmpOID copyOid(SnmpOID oid)
	{
		if (oid == null)
			return null;
		return new SnmpOID(oid);
	}

	/**
	 * One Hashtable is created here and handed to every recursive call, so the renaming of each
	 * node can take into account the names met earlier in the same walk.
	 */
	public static void normalizeTreeNodeNames(MibNode root)
	{
		Hashtable ht = new Hashtable();
		normalizeNames(root, ht);
	}

	/**
	 * Renames the node, then, for a scalar, appends ".0" to both the SnmpOID and the full-name
	 * string, then recurses into each child in sibling order. Running this twice on the same tree
	 * appends a second ".0" to each scalar.
	 */
	private static void normalizeNames(MibNode root, Hashtable ht)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		root.setName(FileUtils.getNewName((String) root.getName(), ht));
		if (root.isScalarNode())
		{
			// Append .0 at the end
			root._oid.append(".0");
			root._stroid = root._stroid + ".0";
		}

		MibNode n = (MibNode) root.getFirstChild();
		while (n != null)
		{
			normalizeNames(n, ht);
			n = (MibNode) n.getNextSibling();
			if (commands == null)
				break;
		}
	}

	// Searches for a node relative to the current node.
	public MibNode findChildNode(String suboid)
	{
		return findChildNode(new SnmpOID(suboid));
	}

	// Searches for a node relative to the current node.
	public MibNode findChildNode(SnmpOID suboid)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		int len = _oid.getLength() + 1;
		SnmpOID oid1 = suboid.suboid(0, len);
		MibNode n = (MibNode) this.getFirstChild();
		while (n != null)
		{
			if (oid1.equals(n._oid))
			{
				return n;
			}
			n = (MibNode) n.getNextSibling();
			if (commands == null)
				break;
		}
		return null;
	}

	// Finds a child in the current node's grandchildren list.
	MibNode findGrandchildNode(SnmpOID suboid)
	{
		SnmpOID oid1 = _oid;
		Command[] commands = MibBrowserUtil.getCommands();
		int len = oid1.getLength() + 2;
		oid1 = suboid.suboid(0, len);
		MibNode n = (MibNode) this.getFirstChild().getFirstChild();
		while (n != null)
		{
			if (oid1.equals(n._oid))
			{
				return n;
			}
			n = (MibNode) n.getNextSibling();
			if (commands == null)
				break;
		}
		return null;
	}

	/**
	 * Dispatches on the SYN_ code to build the matching SNMP object from the string value; an
	 * Opaque is built from the bytes that StringUtil2.toBytes makes of the string, and Bits gets
	 * the string through setValue. Any code with no branch returns null.
	 */
	public static SnmpDataType toSnmpObject(byte type, String value)
	{
		SnmpDataType so = null;

		if (SYN_OID == type)
		{
			so = new SnmpOID(value);
		}
		else if (SYN_STRING == type)
		{
			so = new ByteCodec(value);
		}
		else if (SYN_INTEGER == type)
		{
			so = new SnmpInteger(value);
		}
		else if (SYN_UNSIGNED == type)
		{
			so = new UnsignedInteger(value);
		}
		else if (SYN_GAUGE == type)
		{
			so = new Gauge32(value);
		}
		else if (SYN_COUNTER == type)
		{
			so = new Counter32(value);
		}
		else if (SYN_COUNTER64 == type)
		{
			so = new SnmpTimeTicks(value);
		}
		else if (SYN_TIMETICKS == type)
		{
			so = new TimeTicks(value);
		}
		else if (SYN_IPADDRESS == type)
		{
			so = new IpAddress(value);
		}
		else if (SYN_OPAQUE == type)
		{
			so = new Opaque(StringUtil2.toBytes(value));
		}

		else if (SYN_BITS == type)
		{
			Bits bs = new Bits();
			bs.setValue(value);
			so = bs;
		}
		return so;
	}

	/**
	 * The row status OID.
	 */
	public SnmpOID getRowStatusOID()
	{
		return _rowStatusOID;
	}

	public void setRowStatusOID(SnmpOID oid)
	{
		_rowStatusOID = oid;
	}

	/**
	 * A table counts as dynamic exactly when a row-status OID has been recorded for it.
	 */
	public boolean isDynamicTable()
	{
		return _rowStatusOID != null;
	}

	public boolean isEntryStatus()
	{
		return _isEntryStatus;
	}

	public void setEntryStatus(boolean entryStatus)
	{
		_isEntryStatus = entryStatus;
	}

	public String getAugments()
	{
		return _augments;
	}

	public void setAugments(String tableEntoryNodeName)
	{
		_augments = tableEntoryNodeName;
	}

	/**
	 * Looks the stored augmented entry name up from the tree root and returns the name of that
	 * entry's parent, i.e. the table holding the augmented entry. Gives null when no name was
	 * stored, when the node has no root, or when the search finds nothing.
	 */
	public String getAugmentsTable()
	{
		if (_augmentsTable == null || _root == null)
			return null;

		MibEntry node = _root.search(_augmentsTable);
		if (node != null)
			return node.getParent().getName().toString();
		return null;
	}

	public void setAugmentsTable(String tableEntoryNodeName)
	{
		_augmentsTable = tableEntoryNodeName;
	}

	public boolean isImplied()
	{
		return _isImplied;
	}

	public void setImplied(boolean implied)
	{
		_isImplied = implied;
	}

	// Returns the trap nodes stored at the root of this tree.
	public Vector getTrapNodes()
	{
		// Throws ClassCastException if the root of this tree is not a MibRoot.
		return ((MibRoot) getRoot())._trapNodes;

	}

	public boolean isSnmpV2TrapNode()
	{
		// Node type 3 is the value this class treats as an SNMPv2 trap node.
		return this._nodeType == 3;
	}

	public MibNode searchByOID(SnmpOID oid)
	{
		// Passing false keeps the search from moving to this node's own siblings, so only this
		// node and its subtree are searched.
		return findNodeByOid(this, oid, false);
	}

	/**
	 * Pre-order depth-first search: checks the current node, then its whole first-child subtree,
	 * then (when searchSibling is true) the following siblings; the first match in that order
	 * wins. Each visit builds a fresh OID through getOID, and recursion depth grows with both tree
	 * depth and sibling count.
	 */
	MibNode findNodeByOid(MibNode curNode, SnmpOID oid, boolean searchSibling)
	{

		MibNode search;

		SnmpOID curOid = curNode.getOID();
		if (curOid.equals(oid))
		{
			return curNode;
		}

		search = null;
		if (curNode._firstChild != null)
		{
			search = findNodeByOid((MibNode) curNode._firstChild, oid, true);
			if (search != null)
				return search;
		}

		if (searchSibling && curNode._nextSibling != null)
		{
			search = findNodeByOid((MibNode) curNode._nextSibling, oid, true);
			if (search != null)
				return search;
		}

		return null;
	}

	public MibNode searchIgnoreCase(String nodeName)
	{
		return findNodeIgnoreCase(this, nodeName, false);
	}

	/**
	 * Same pre-order walk as findNodeByOid, matching the node name's string form without regard to
	 * case.
	 */
	private MibNode findNodeIgnoreCase(MibNode curNode, String nodeName,
			boolean searchSibling)
	{

		MibNode search;
		if (curNode.getName().toString().equalsIgnoreCase(nodeName))
		{
			return curNode;
		}

		search = null;
		if (curNode._firstChild != null)
		{
			search = findNodeIgnoreCase((MibNode) curNode._firstChild, nodeName,
					true);
			if (search != null)
				return search;
		}

		if (searchSibling && curNode._nextSibling != null)
		{
			search = findNodeIgnoreCase((MibNode) curNode._nextSibling,
					nodeName, true);
			if (search != null)
				return search;
		}
		return null;
	}

	public MibNode searchIgnoreCase(String nodeName, String parentName)
	{
		return findNodeByNameAndParent(this, nodeName, parentName,
				false);
	}

	/**
	 * A node matches only when its name equals nodeName ignoring case and it has a parent whose
	 * name equals parentName ignoring case; a root node never matches, as it has no parent.
	 */
	private MibNode findNodeByNameAndParent(MibNode curNode, String nodeName,
			String parentName, boolean searchSibling)
	{

		MibNode search;
		if (curNode.getName().toString().equalsIgnoreCase(nodeName))
		{
			MibNode parent = (MibNode) curNode.getParent();
			if (parent != null
					&& parent.getName().toString().equalsIgnoreCase(parentName))
			{
				return curNode;
			}
		}

		search = null;
		if (curNode._firstChild != null)
		{
			search = findNodeByNameAndParent((MibNode) curNode._firstChild,
					nodeName, parentName, true);
			if (search != null)
				return search;
		}

		if (searchSibling && curNode._nextSibling != null)
		{
			search = findNodeByNameAndParent((MibNode) curNode._nextSibling,
					nodeName, parentName, true);
			if (search != null)
				return search;
		}
		return null;
	}

	/**
	 * An explicitly set module name wins; otherwise the name of the tree's root node is used.
	 */
	public String getModuleName()
	{
		if (_moduleName != null)
		{
			return _moduleName;
		}
		else
		{
			return getRoot().getName().toString();
		}
	}

	public void setModuleName(String name)
	{
		_moduleName = name;
	}

	public String getModuleIdentity()
	{
		// Throws ClassCastException if the root of this tree is not a MibNode.
		return ((MibNode) getRoot()).getDescription();
	}

	/**********************Debug print out *****************/
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("Name: " + this.getName() + "\n");
		buf.append("OID: " + this.getOID() + "\n");
		buf.append("Full Name: " + this.getFullName() + "\n");
		Command[] commands = MibBrowserUtil.getCommands();
		buf.append("Syntax: " + _syntax + "\n");
		buf.append("Access: " + _access + "\n");
		buf.append("Status: " + _status + "\n");

		if (_defval != null)
		{
			buf.append("Defval:" + _defval + "\n");
		}

		buf.append("isIndexNode: " + this.isIndexNode() + "\n");
		buf.append("isV2Trap: " + this.isSnmpV2TrapNode() + "\n");

		// Notification objects are listed only for SNMPv2 trap nodes; the first entry starts the
		// list so no leading comma is written.
		if (this.isSnmpV2TrapNode())
		{
			if (_objects != null && _objects.length > 0)
			{
				String obs = _objects[0];
				for (int i = 1; i < _objects.length; i++)
				{
					obs += ", " + _objects[i];
					if (commands == null)
						break;
				}
				buf.append("Objects: " + obs + "\n");
			}
		}

		if (_indices != null && _indices.length > 0)
		{
			String indices = _indices[0];
			for (int i = 1; i < _indices.length; i++)
			{
				indices += ", " + _indices[i];
				if (commands == null)
					break;
			}
			buf.append("Index: " + indices + "\n");
		}
		if (_augments != null)
		{
			buf.append("Augments: " + _augments + "\n");
		}
		buf.append("Description: " + _description + "\n");

		return buf.toString();
	}
}
