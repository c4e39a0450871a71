/*
 * Models an SNMP MIB tree whose nodes record their kind (scalar, table, column, index, group),
 * access level and table metadata, and answers GET and GET-NEXT lookups against it. A lookup
 * enters at snmpGet or snmpGetNext, which first let table handlers refresh through
 * refreshTablesForGet, then search the root's cached leaf array and filter hits with
 * isAccessibleLeaf. When no local leaf fits, tables whose handler processes requests directly are
 * queried through the MBean server proxy by object name, and a returned row becomes a detached
 * leaf built by createTableLeaf. The caches of table nodes, self-managed tables and leaves all
 * live on the root node, and addChild and removeChild mark the root changed so the leaf cache is
 * rebuilt on next use.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.management.MBeanServerProxy;
import com.fenbetix.util.FileUtils;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibEntry;
import com.fenbetix.util.MibTreeNode;
import com.bratavik.server.msp.Command;

import java.util.Hashtable;

import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

public class MibTableNode
  extends MibNode
{
  /**
   * Name of the MBean that serves this node; while null, getObjectName derives it from the
   * enclosing table node and stores it here.
   */
  String _objectName = null;
  String _mibNodeName = null;
  /**
   * Handler holding the table's rows; refresh and the self-managed table scans read it, and
   * copyMibTreeNode does not carry it over.
   */
  SnmpTableHandler _table = null;
  SnmpOID _rowStatusOID;
  /**
   * Access code as produced by parseAccess: 0 not accessible or unknown, 1 notify, 2 read-only, 3
   * containing "write", 4 containing "create"; isAccessibleLeaf needs more than 1.
   */
  byte _access = 0;
  /**
   * -1 until a syntax type is set or copied.
   */
  byte _realSyntaxType = -1;
  
  boolean _isScalarNode = false;
  boolean _isTableNode = false;
  boolean _isGroupNode = false;
  boolean _isIndexNode = false;
  boolean _isTableColumnNode = false;
  /**
   * isAccessibleLeaf rejects a leaf whose table (for table leaves) or parent (otherwise) has this
   * flag false; copies made by copyChildren start false.
   */
  boolean _isRegistered = false;
  boolean _isPartialName = false;
  boolean _isEntryStatus;
  /**
   * Read and written only on the root: addChild, removeChild and setTreeChanged set it, and
   * getLeafNodes clears it after rebuilding its cache.
   */
  boolean _isTreeChanged = false;
  
  /**
   * The three arrays below are caches filled lazily and kept only on the root node.
   */
  MibNode[] _allLeafNodes = null;
  MibTableNode[] _tableNodes = null;
  MibTableNode[] _selfManagedTables = null;
  String[] _indice = null;
  
  public MibTableNode(SnmpOID oid)
  {
    super(oid);
  }
  
  public MibTableNode(SnmpOID oid, MibEntry node)
  {
    super(oid, node);
  }
  
  public MibTableNode(String oidString)
  {
    this(new SnmpOID(oidString));
  }
  
  public MibTableNode(String oidString, MibEntry node)
  {
    this(new SnmpOID(oidString), node);
  }
  
  @Override
  public Comparable getName()
  {
    return super.getName();
  }
  
  public void setMibNodeName(String mibNodeName)
  {
    this._mibNodeName = mibNodeName;
  }
  
  @Override
  public String getMibNodeName()
  {
    return this._mibNodeName;
  }
  
  public void setObjectName(String objName)
  {
    this._objectName = objName;
  }
  
  /**
   * Returns the stored name if set; otherwise asks findTableNodeOf(this) for the enclosing table
   * node and caches that node's object name, so later calls skip the lookup.
   */
  @Override
  public String getObjectName()
  {
    try
    {
      if (this._objectName != null) {
        return this._objectName;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    this._objectName = findTableNodeOf(this).getObjectName();
    
    return this._objectName;
  }
  
  /**
   * Copies a MibTreeNode tree into MibTableNode form while holding the source root's monitor for
   * the whole copy. Every node name passes through FileUtils.getNewName with one Hashtable shared
   * by the entire copy, so all renaming in one copy draws on the same table.
   */
  public static MibTableNode copyMibTreeNode(MibTreeNode node)
  {
    Hashtable newNames = new Hashtable();
    synchronized (node.getRoot())
    {
      // The copied root gets the source OID and a null MibEntry.
      MibTableNode newNode = new MibTableNode(node.getOID(), null);
      newNode._mibNodeName = FileUtils.getNewName(node.getName().toString(), newNames);
      
      copyChildren(node, newNode, newNames);
      return newNode;
    }
  }
  
  /**
   * Depth-first recursive copy: for each child of srcNode in sibling order, appends a child with
   * the same OID to destNode, copies the kind flags, syntax type, access, row status OID,
   * entry-status flag and index names, then descends. The registered flag and the table handler
   * are not copied, so new nodes start unregistered with no handler.
   */
  private static void copyChildren(MibTreeNode srcNode, MibTableNode destNode, Hashtable newNames)
  {
    Command[] arrayOfCommand = SnmpVarBind.getCommands();MibTreeNode child = (MibTreeNode)srcNode.getFirstChild();
    while (child != null)
    {
      // The cast expects appendChild on a MibTableNode to return a MibTableNode.
      MibTableNode newChild = (MibTableNode)destNode.appendChild(child.getOID());
      newChild._mibNodeName = FileUtils.getNewName(child.getName().toString(), newNames);
      
      newChild._isScalarNode = child.isScalarNode();
      newChild._isTableNode = child.isTableNode();
      newChild._isGroupNode = child.isGroupNode();
      newChild._isTableColumnNode = child.isTableColumnNode();
      newChild._isIndexNode = child.isIndexNode();
      
      newChild._realSyntaxType = child.getRealSyntaxType();
      newChild.setAccess(child.getAccess());
      newChild.setRowStatusOID(child.getRowStatusOID());
      newChild.setEntryStatus(child.isEntryStatus());
      newChild._indice = child.getIndice();
      
      copyChildren(child, newChild, newNames);
      
      child = (MibTreeNode)child.getNextSibling();
      if (arrayOfCommand == null) {
        break;
      }
    }
  }
  
  @Override
  public boolean isScalarNode()
  {
    return this._isScalarNode;
  }
  
  public void setScalarNode(boolean scalarNode)
  {
    this._isScalarNode = scalarNode;
  }
  
  @Override
  public boolean isTableNode()
  {
    return this._isTableNode;
  }
  
  public void setTableNode(boolean tableNode)
  {
    this._isTableNode = tableNode;
  }
  
  @Override
  public boolean isGroupNode()
  {
    return this._isGroupNode;
  }
  
  public void setGroupNode(boolean groupNode)
  {
    this._isGroupNode = groupNode;
  }
  
  public String[] getIndice()
  {
    return this._indice;
  }
  
  public void setIndice(String[] indice)
  {
    this._indice = indice;
  }
  
  public boolean isIndexNode()
  {
    return this._isIndexNode;
  }
  
  /**
   * Returns the value just stored, so callers can use the call as a boolean expression.
   */
  public boolean setIndexNode(boolean indexNode)
  {
    this._isIndexNode = indexNode;
    
    return indexNode;
  }
  
  public boolean isTableColumnNode()
  {
    return this._isTableColumnNode;
  }
  
  public void setTableColumnNode(boolean tableColumnNode)
  {
    this._isTableColumnNode = tableColumnNode;
  }
  
  /**
   * A node is a table leaf when its parent is a column node; a node with no parent (the root) is
   * not. The parent is cast to MibTableNode.
   */
  @Override
  public boolean isTableLeafNode()
  {
    MibTableNode parent = (MibTableNode)getParent();
    try
    {
      if (parent == null) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    return parent.isTableColumnNode();
  }
  
  public byte getRealSyntaxType()
  {
    return this._realSyntaxType;
  }
  
  public void setRealSyntaxType(byte syntaxType)
  {
    this._realSyntaxType = syntaxType;
  }
  
  /**
   * Factory for new child nodes: a String or SnmpOID name yields a MibTableNode tied to the given
   * root entry; any other Comparable type yields null.
   */
  @Override
  protected MibEntry createNode(Comparable nameOfNewNode, MibEntry root)
  {
    try
    {
      if ((nameOfNewNode instanceof String)) {
        return new MibTableNode((String)nameOfNewNode, root);
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if ((nameOfNewNode instanceof SnmpOID)) {
        return new MibTableNode((SnmpOID)nameOfNewNode, root);
      }
      return null;
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
  }
  
  /**
   * Decides whether a leaf found by a lookup may be returned. For a table leaf, access comes from
   * its column node and the table above that column must be registered; otherwise access is the
   * leaf's own and its parent must be registered. In both cases the leaf must not be
   * creation-expired, must be ready, and its access must exceed 1, which hides not-accessible (0)
   * and notify-only (1) objects. Example: a ready leaf under a read-only column (2) of a
   * registered table passes.
   */
  private static boolean isAccessibleLeaf(MibNode leaf)
  {
    Command[] arrayOfCommand = SnmpVarBind.getCommands();int access;
    try
    {
      if (leaf == null) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    checkParent:
    {
      if (leaf.isTableLeafNode())
      {
        MibTableNode parent = (MibTableNode)leaf.getParent();
        try
        {
          if (parent == null) {
            return false;
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        access = parent.getAccess();
        MibTableNode table = parent.getTableNode();
        try
        {
          if (!table._isRegistered) {
            return false;
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        if (arrayOfCommand != null) {
          break checkParent;
        }
      }
      // Leaves that are not table leaves are expected to be MibTableNode instances here.
      access = ((MibTableNode)leaf).getAccess();
      MibTableNode parent = (MibTableNode)leaf.getParent();
      try
      {
        if (parent == null) {
          return false;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      try
      {
        if (!parent._isRegistered) {
          return false;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
    }
    try
    {
      if (MibNode.isCreationExpired(leaf)) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      return (leaf.isReady()) && (access > 1);
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
  }
  
  @Override
  public SnmpTableHandler getSnmpTable()
  {
    return this._table;
  }
  
  public void setSnmpTable(SnmpTableHandler table)
  {
    this._table = table;
  }
  
  /**
   * Table nodes whose handler processes SNMP requests directly; cached on the root.
   */
  private MibTableNode[] getSelfManagedTables()
  {
    MibTableNode oidTree = (MibTableNode)getRoot();
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();MibNode node = oidTree;
    // Built in two passes over the tree in getNext order: the first counts matching tables so the
    // array has exact size, the second fills it with the same test, and the result is stored on
    // the root.
    if (oidTree._selfManagedTables == null)
    {
      int count = 0;
      while (node != null)
      {
        try
        {
          boolean isTable = node.isTableNode();
          if (arrayOfCommand1 == null)
          {
            count = isTable ? 1 : 0;
            break;
          }
          if (isTable)
          {
            SnmpTableHandler table = ((MibTableNode)node).getSnmpTable();
            if ((table != null) && 
              (table.isProcessSnmpRequestDirectly())) {
              count++;
            }
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        node = (MibNode)node.getNext();
      }
      MibTableNode[] m = new MibTableNode[count];
      count = 0;
      // Second pass restarts from the root so each slot lines up with the count from the first
      // pass.
      node = oidTree;
      while (node != null)
      {
        if (arrayOfCommand1 == null) {
          return m;
        }
        try
        {
          if (node.isTableNode())
          {
            MibTableNode table = (MibTableNode)node;
            SnmpTableHandler h = table.getSnmpTable();
            if ((h != null) && 
              (h.isProcessSnmpRequestDirectly())) {
              m[(count++)] = table;
            }
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        node = (MibNode)node.getNext();
      }
      oidTree._selfManagedTables = m;
      return m;
    }
    return oidTree._selfManagedTables;
  }
  
  /**
   * Returns every table node in getNext order. It is computed once under the root's monitor and
   * stored on the root; no code here clears it, so later tree edits do not change the result.
   */
  MibTableNode[] getTableNodes()
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();MibTableNode oidTree = (MibTableNode)getRoot();
    if (oidTree._tableNodes == null) {
      synchronized (oidTree)
      {
        MibNode node = oidTree;
        int count = 0;
        while (node != null)
        {
          try
          {
            boolean isTable = node.isTableNode();
            if (arrayOfCommand1 == null)
            {
              count = isTable ? 1 : 0;
              break;
            }
            if (isTable) {
              count++;
            }
          }
          catch (RuntimeMBeanException e)
          {
            throw unwrap(e);
          }
          node = (MibNode)node.getNext();
        }
        MibTableNode[] m = new MibTableNode[count];
        count = 0;
        node = oidTree;
        while (node != null)
        {
          if (arrayOfCommand1 == null) {
            return m;
          }
          try
          {
            if (node.isTableNode()) {
              m[(count++)] = ((MibTableNode)node);
            }
          }
          catch (RuntimeMBeanException e)
          {
            throw unwrap(e);
          }
          node = (MibNode)node.getNext();
        }
        oidTree._tableNodes = m;
        return m;
      }
    }
    return oidTree._tableNodes;
  }
  
  /**
   * GET-NEXT refresh: same as a GET refresh but without forcing, so tables after the OID may be
   * updated too.
   */
  static boolean refreshTablesForNext(MibTableNode mibTree, SnmpPdu request, SnmpOID oid)
  {
    return refreshTablesForGet(mibTree, request, oid, false);
  }
  
  /**
   * Lets table handlers refresh before a lookup; order is oid compared with each table name, so
   * order <= 0 means the table sorts at or after oid. With forceRefresh only the first table whose
   * OID prefixes oid is updated. Without it, tables that contain oid or sort after it are updated
   * in turn until a table following the one that contains oid has been updated, or a table sorting
   * after oid already holds rows. The result reflects only the last updateSnmpTable call.
   */
  static boolean refreshTablesForGet(MibTableNode mibTree, SnmpPdu request, SnmpOID oid, boolean forceRefresh)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();boolean updated = false;
    
    MibTableNode[] tables = mibTree.getTableNodes();
    boolean hitted = false;
    
    for (int i = 0; i < tables.length; i++)
    {
      SnmpOID name = (SnmpOID)tables[i].getName();
      
      int order = oid.compareTo(name);
      boolean isTableDescendant = oid.startsWith(name);
      if (arrayOfCommand1 == null) {
        return forceRefresh;
      }
      if (forceRefresh)
      {
        if (isTableDescendant)
        {
          updated = updateSnmpTable(tables[i], request, oid);
          break;
        }
      }
      else if ((isTableDescendant) || (order <= 0))
      {
        updated = updateSnmpTable(tables[i], request, oid);
        // Example: with table A containing oid and table B after it, A is updated and sets hitted,
        // then B is updated and the loop stops here.
        if (hitted) {
          break;
        }
        SnmpTableHandler table = tables[i].getSnmpTable();
        // A table past oid that already has rows can supply the next OID, so later tables need no
        // refresh.
        if ((order < 0) && (table != null) && 
          (table.getRowCount() > 0)) {
          break;
        }
        if (isTableDescendant) {
          hitted = true;
        }
      }
    }
    return updated;
  }
  
  /**
   * Refreshes a handler only when there is a request, the node has a handler, the update interval
   * is positive and the handler reports it is time. It then runs the request-aware update, the
   * plain update, and stamps the current clock as the last update time for the next isTimeToUpdate
   * check. Returns true only when an update ran.
   */
  private static boolean updateSnmpTable(MibNode table, SnmpPdu request, SnmpOID oid)
  {
    try
    {
      if (request == null) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    SnmpTableHandler th = table.getSnmpTable();
    try
    {
      if (th == null) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (th._updateInterval <= 0L) {
        return false;
      }
      if (!th.isTimeToUpdate()) {
        return false;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      th.update(request, oid);
      
      th.update();
      
      th.setLastUpdateTime(System.currentTimeMillis());
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    return true;
  }
  
  /**
   * Table leaves and scalar nodes of the whole tree; cached on the root and rebuilt after tree changes.
   */
  MibNode[] getLeafNodes()
  {
    Command[] localCommand = SnmpVarBind.getCommands();
    
    MibTableNode tree = (MibTableNode)getRoot();MibNode node = tree;
    try
    {
      // Fast path reads the cached array without taking the root's monitor.
      if ((tree._allLeafNodes != null) && (!tree._isTreeChanged)) {
        return tree._allLeafNodes;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    synchronized (tree)
    {
      // Two passes over the tree in getNext order: count table leaves and scalars, then fill an
      // array of exactly that size.
      int length = 0;
      while (node != null)
      {
        try
        {
          boolean isTableLeaf = node.isTableLeafNode();
          if (localCommand == null)
          {
            length = isTableLeaf ? 1 : 0;
            break;
          }
          if ((isTableLeaf) || (node.isScalarNode())) {
            length++;
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        node = (MibNode)node.getNext();
      }
      MibNode[] nodes = new MibNode[length];
      node = tree;
      length = 0;
      while (node != null)
      {
        if (localCommand == null) {
          return nodes;
        }
        try
        {
          if ((node.isTableLeafNode()) || (node.isScalarNode())) {
            nodes[(length++)] = node;
          }
        }
        catch (RuntimeMBeanException e)
        {
          throw unwrap(e);
        }
        node = (MibNode)node.getNext();
      }
      // The cache is stored before the flag is cleared, both under the root's monitor.
      tree._allLeafNodes = nodes;
      tree._isTreeChanged = false;
      
      return nodes;
    }
  }
  
  /**
   * Tells whether oid lies outside every leaf's container, using the leaves of the whole tree
   * since getLeafNodes reads the root's cache. A scalar's container is its name without the last
   * arc (1.3.6.1.2.1.1.3.0 gives 1.3.6.1.2.1.1.3); a table leaf's container is its column. If oid
   * starts with a container it is in range; once a container sorts after oid, or none matched, it
   * is out of range. A null table node counts as out of range.
   */
  static boolean isOidOutOfRange(SnmpOID oid, MibTableNode tableNode)
  {
    Command[] localCommand = SnmpVarBind.getCommands();
    try
    {
      if (tableNode == null) {
        return true;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    MibNode[] leaves = tableNode.getLeafNodes();
    
    for (int i = 0; i < leaves.length; i++)
    {
      SnmpOID nodeName = (SnmpOID)leaves[i].getName();
      boolean isScalar;
      try
      {
        isScalar = leaves[i].isScalarNode();
        if (localCommand == null) {
          return isScalar;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      if (isScalar) {
        nodeName = nodeName.suboid(0, nodeName.getLength() - 1);
      } else {
        nodeName = (SnmpOID)leaves[i].getParent().getName();
      }
      int foo;
      try
      {
        if (oid.startsWith(nodeName)) {
          return false;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      foo = nodeName.compareTo(oid);
      try
      {
        if (foo > 0) {
          return true;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
    }
    return true;
  }
  
  /**
   * Binary-searches the cached leaves for oid; a hit that fails isAccessibleLeaf is reported as
   * null, just like no hit.
   */
  private static MibNode getExactLeaf(MibNode tree, Comparable oid)
  {
    MibNode leaf = null;
    MibNode[] leaves = ((MibTableNode)tree).getLeafNodes();
    leaf = (MibNode)FileUtils.binarySearch(leaves, oid);
    try
    {
      if (leaf == null) {
        return leaf;
      }
      if (isAccessibleLeaf(leaf)) {
        return leaf;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    return null;
  }
  
  /**
   * Starts from the element FileUtils.binarySearchNextElement picks for oid and walks forward with
   * getNext, skipping nodes that are neither table leaves nor scalars and leaves rejected by
   * isAccessibleLeaf, until an accessible leaf or the end of the tree (null).
   */
  private static MibNode getNextLeaf(MibNode tree, Comparable oid)
  {
    Command[] arrayOfCommand = SnmpVarBind.getCommands();
    MibNode leaf = null;
    MibNode[] leaves = ((MibTableNode)tree).getLeafNodes();
    leaf = (MibNode)FileUtils.binarySearchNextElement(leaves, oid);
    MibNode node;
    for (;;)
    {
      try
      {
        if (leaf == null) {
          return leaf;
        }
        node = leaf;
        if (arrayOfCommand == null) {
          return node;
        }
        if (isAccessibleLeaf(node)) {
          return node;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      do
      {
        leaf = (MibNode)leaf.getNext();
        if (leaf == null) {
          return leaf;
        }
      } while ((!leaf.isTableLeafNode()) && (!leaf.isScalarNode()));
    }
  }
  
  /**
   * Wraps a row from a self-managed table as a leaf: a new MibNode for oid carrying the row, with
   * a new MibTableNode parent that takes the MIB node name of the matching entry under the table
   * and the table's object name. Neither node is inserted into the tree. Returns null when no
   * entry matches oid.
   */
  private static MibNode createTableLeaf(SnmpOID oid, MibTableNode tableRoot, TableRow rowData)
  {
    MibNode leaf = new MibNode(oid);
    leaf.setTableEntryObject(rowData);
    
    MibTableNode table = new MibTableNode(oid);
    String nodeName = findMibNodeName(tableRoot, oid);
    try
    {
      if (nodeName == null) {
        return null;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    table.setMibNodeName(nodeName);
    table.setObjectName(tableRoot.getObjectName());
    leaf.setParent(table);
    
    return leaf;
  }
  
  /**
   * For a leaf under a self-managed table, sets as parent the first child of the table's first
   * child whose OID prefixes the leaf OID. Running out of children ends the whole method, so later
   * tables are not checked. A matching table needs a first child or
   * getFirstChild().getFirstChild() fails.
   */
  static void attachToParent(MibTableNode root, MibNode tableLeaf)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();SnmpOID oid = (SnmpOID)tableLeaf.getName();
    MibTableNode[] tableNodes = root.getSelfManagedTables();
    try
    {
      if (tableNodes == null) {
        return;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    for (int i = 0; i < tableNodes.length; i++)
    {
      if (oid.startsWith((SnmpOID)tableNodes[i].getName()))
      {
        MibEntry rowNode = tableNodes[i].getFirstChild().getFirstChild();
        do
        {
          if (rowNode == null) {
            return;
          }
          if (oid.startsWith((SnmpOID)rowNode.getName()))
          {
            tableLeaf.setParent((MibTableNode)rowNode);
            
            if (arrayOfCommand1 != null) {
              return;
            }
          }
          rowNode = rowNode.getNextSibling();
        } while (arrayOfCommand1 != null);
      }
      if (arrayOfCommand1 == null) {
        break;
      }
    }
  }
  
  /**
   * Lets self-managed tables offer a GET-NEXT answer closer than the local leaf. Tables are
   * visited in getNext order; once a table name sorts after the local leaf, the local leaf is
   * returned. Tables that sort before oid and do not contain it are skipped. Others get a
   * getNextOID call on their MBean; a non-null TableRow becomes the answer through
   * createTableLeaf, while a null result or a logged failure moves on to the next table.
   */
  static MibNode findNextFromTables(MibTableNode root, SnmpOID oid, MibNode leaf, SnmpPdu request)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();MibTableNode[] tableNodes = root.getSelfManagedTables();
    try
    {
      if (tableNodes == null) {
        return leaf;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    MBeanServerProxy proxy = MBeanServerProxy.getInstance();
    for (int i = 0; i < tableNodes.length; i++)
    {
      SnmpOID name = (SnmpOID)tableNodes[i].getName();
      if (arrayOfCommand1 == null) {
        return leaf;
      }
      try
      {
        if ((leaf != null) && (name.compareTo(leaf.getName()) > 0)) {
          return leaf;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      try
      {
        if ((name.compareTo(oid) < 0) && (!oid.startsWith(name))) {
          continue;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      String objectName = tableNodes[i].getObjectName();
      Object result = null;
      try
      {
        result = proxy.invoke(new ObjectName(objectName), "getNextOID", new Object[] { oid, request }, new String[] { "com.fenbetix.protocol.snmp.SnmpOID", "com.fenbetix.protocol.snmp.SnmpPdu" });
      }
      catch (RuntimeMBeanException e)
      {
        // RuntimeMBeanException propagates to the caller; any other invocation failure is only
        // logged and leaves result null.
        throw e;
      }
      catch (Exception e)
      {
        Log.error(e);
      }
      if (result != null)
      {
        TableRow rowData = (TableRow)result;
        return createTableLeaf(rowData.getOID(), tableNodes[i], rowData);
      }
    }
    return leaf;
  }
  
  /**
   * GET-NEXT entry point: refreshes tables without forcing, finds the next accessible local leaf,
   * then lets self-managed tables replace it with a closer row. Null tree yields null.
   */
  static MibNode snmpGetNext(MibNode tree, SnmpOID oid, SnmpPdu request)
  {
    try
    {
      if (tree == null) {
        return null;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    MibTableNode root = (MibTableNode)tree.getRoot();
    
    Log.debug("snmpGetNext:" + oid);
    
    Log.debug("snmpGetNext got monitor");
    
    refreshTablesForNext(root, request, oid);
    

    SnmpOID superOid = null;
    
    MibNode localLeaf = getNextLeaf(root, oid);
    MibNode leaf = findNextFromTables(root, oid, localLeaf, request);
    
    Log.debug("snmpGetNext returned: " + leaf);
    
    return leaf;
  }
  
  /**
   * GET entry point: force-refreshes the table containing oid and returns an accessible local leaf
   * if one matches exactly. Otherwise it scans self-managed tables in getNext order and asks the
   * first one whose OID prefixes oid for the row through getOID on its MBean.
   */
  static MibNode snmpGet(MibNode tree, SnmpOID oid, SnmpPdu request)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();
    try
    {
      if (tree == null) {
        return null;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    MibTableNode root = (MibTableNode)tree.getRoot();
    
    Log.debug("snmpGet:" + oid);
    
    Log.debug("snmpGet got monitor");
    
    refreshTablesForGet(root, request, oid, true);
    

    MibNode localLeaf = getExactLeaf(root, oid);
    if (localLeaf != null) {
      return localLeaf;
    }
    MibTableNode[] tableNodes = root.getSelfManagedTables();
    if (tableNodes == null) {
      return null;
    }
    MBeanServerProxy proxy = MBeanServerProxy.getInstance();
    for (int i = 0; i < tableNodes.length; i++)
    {
      SnmpOID name = (SnmpOID)tableNodes[i].getName();
      
      Log.debug("SNMP_GET, check self-managed table oid:" + name);
      int cmp = name.compareTo(oid);
      try
      {
        // Once a table name sorts at or after oid, no later table can contain it; a table whose
        // name equals oid also ends here, so the table OID itself is never answered.
        if (cmp >= 0) {
          return null;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      if (oid.startsWith(name))
      {
        String objectName = tableNodes[i].getObjectName();
        Object result = null;
        try
        {
          result = proxy.invoke(new ObjectName(objectName), "getOID", new Object[] { oid, request }, new String[] { "com.fenbetix.protocol.snmp.SnmpOID", "com.fenbetix.protocol.snmp.SnmpPdu" });
        }
        catch (RuntimeMBeanException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          Log.error(e);
        }
        // A null row, including one left null after a logged invocation failure, means no such
        // instance.
        if (result == null) {
          return null;
        }
        TableRow rowData = (TableRow)result;
        // The row is stamped with the requested oid before being wrapped as a leaf.
        rowData.setOID(oid);
        MibNode node = createTableLeaf(oid, tableNodes[i], rowData);
        
        return node;
      }
      if (arrayOfCommand1 == null) {
        break;
      }
    }
    return null;
  }
  
  /**
   * Returns the first table node in getNext order whose OID prefixes oid; the inner loop skips
   * non-table nodes and returns null if the tree ends first.
   */
  MibTableNode findTableNode(SnmpOID oid)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();MibNode node = (MibNode)getRoot();
    while (node != null)
    {
      while (!node.isTableNode())
      {
        node = (MibNode)node.getNext();
        if (node == null) {
          return null;
        }
      }
      SnmpOID tableOID = (SnmpOID)node.getName();
      try
      {
        if (oid.startsWith(tableOID)) {
          return (MibTableNode)node;
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      node = (MibNode)node.getNext();
      if (arrayOfCommand1 == null) {
        break;
      }
    }
    return null;
  }
  
  @Override
  public int getAccess()
  {
    return this._access;
  }
  
  /**
   * The int is narrowed to a byte, so values outside -128..127 wrap; 300 is stored as 44.
   */
  public void setAccess(int access)
  {
    this._access = ((byte)access);
  }
  
  public void setAccess(String access)
  {
    this._access = parseAccess(access);
  }
  
  /**
   * Maps MIB access text to a code; the tests run in order and the first match wins: a "not"
   * prefix gives 0, "accessible-for-notify" 1, "read-only" 2, "write" 3, "create" 4. Null or
   * unmatched text gives 0. Example: "read-write" gives 3, and "read-create" reaches the last test
   * and gives 4.
   */
  static byte parseAccess(String access)
  {
    Command[] arrayOfCommand = SnmpVarBind.getCommands();
    byte b = 0;
    try
    {
      if (access == null) {
        return b;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (access.startsWith("not"))
      {
        b = 0;
        if (arrayOfCommand != null) {
          return b;
        }
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (access.indexOf("accessible-for-notify") >= 0)
      {
        b = 1;
        if (arrayOfCommand != null) {
          return b;
        }
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (access.indexOf("read-only") >= 0)
      {
        b = 2;
        if (arrayOfCommand != null) {
          return b;
        }
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (access.indexOf("write") >= 0)
      {
        b = 3;
        if (arrayOfCommand != null) {
          return b;
        }
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    try
    {
      if (access.indexOf("create") >= 0) {
        b = 4;
      }
    }
    catch (RuntimeMBeanException e)
    {
      throw unwrap(e);
    }
    return b;
  }
  
  public SnmpOID getRowStatusOID()
  {
    return this._rowStatusOID;
  }
  
  public void setRowStatusOID(SnmpOID rowStatusOID)
  {
    this._rowStatusOID = rowStatusOID;
  }
  
  public boolean isEntryStatus()
  {
    return this._isEntryStatus;
  }
  
  public void setEntryStatus(boolean isEntryStatus)
  {
    this._isEntryStatus = isEntryStatus;
  }
  
  @Override
  public boolean isRegistered()
  {
    return this._isRegistered;
  }
  
  @Override
  public void setRegistered(boolean isRegistered)
  {
    this._isRegistered = isRegistered;
  }
  

  /**
   * Under a column node, a new child keeps only the arcs after the column OID and is flagged
   * partial; column 1.3.6.1.2.1.2.2.1.2 and child 1.3.6.1.2.1.2.2.1.2.5 leave the name 5. Any add
   * marks the root changed so the leaf cache is rebuilt.
   */
  @Override
  public MibEntry addChild(MibEntry child)
  {
    MibNode n = (MibNode)super.addChild(child);
    if (this._isTableColumnNode)
    {
      SnmpOID tableColumnOID = (SnmpOID)getName();
      SnmpOID oid = (SnmpOID)n.getRawName();
      
      int indexStart = tableColumnOID.getLength();
      int indexEnd = oid.getLength();
      oid = oid.suboid(indexStart, indexEnd);
      n.setName(oid);
      n.setPartialName(true);
    }
    ((MibTableNode)getRoot())._isTreeChanged = true;
    
    return n;
  }
  
  /**
   * Marks the root changed, then restores the name the child had before removal, whatever
   * super.removeChild did to it.
   */
  @Override
  public boolean removeChild(MibEntry child)
  {
    ((MibTableNode)getRoot())._isTreeChanged = true;
    
    Comparable childName = child.getName();
    boolean found = super.removeChild(child);
    child.setName(childName);
    
    return found;
  }
  
  @Override
  public void setPartialName(boolean isPartialName)
  {
    this._isPartialName = isPartialName;
  }
  
  @Override
  public boolean isPartialName()
  {
    return this._isPartialName;
  }
  
  /**
   * The flag lives on the root, so any node reports the same tree-wide value; setTreeChanged(true)
   * forces getLeafNodes to rebuild.
   */
  public boolean isTreeChanged()
  {
    return ((MibTableNode)getRoot())._isTreeChanged;
  }
  
  public void setTreeChanged(boolean isTreeChanged)
  {
    ((MibTableNode)getRoot())._isTreeChanged = isTreeChanged;
  }
  
  /**
   * Searches the children of the table's first child for the first whose OID prefixes oid and
   * returns its MIB node name, or null if none matches. The table must have a first child.
   */
  private static String findMibNodeName(MibTableNode root, SnmpOID oid)
  {
    Command[] arrayOfCommand1 = SnmpVarBind.getCommands();MibTableNode node = (MibTableNode)root.getFirstChild().getFirstChild();
    while (node != null)
    {
      SnmpOID rowOID = (SnmpOID)node.getName();
      try
      {
        if (oid.startsWith(rowOID)) {
          return node.getMibNodeName();
        }
      }
      catch (RuntimeMBeanException e)
      {
        throw unwrap(e);
      }
      node = (MibTableNode)node.getNextSibling();
      if (arrayOfCommand1 == null) {
        break;
      }
    }
    return null;
  }
  
  /**
   * Returns the exception unchanged, so every catch-and-rethrow block in this class propagates the
   * original exception.
   */
  private static RuntimeMBeanException unwrap(RuntimeMBeanException e)
  {
    return e;
  }
}
