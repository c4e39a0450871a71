package com.fenbetix.app.mibbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.NodeTree;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** Job 1: loading and unloading MIB modules, finding a node and showing its properties. */
class MibTreeTest {

	static MibRootNode loadTree(String... files) throws Exception {
		MibRootNode root = new MibRootNode("MIB Tree");
		NodeTree tree = new NodeTree(root);
		AgentPropertiesStore.setTree(tree);
		MibLoadManager loader = new MibLoadManager(files, root, tree, new MibBrowserTreeNodeFactory(), false);
		loader.start();
		loader.join();
		Gui.onEdt(() -> { });
		return root;
	}

	@Test
	void loadsFindsShowsAndUnloadsAModule() throws Exception {
		Gui.config();
		MibRootNode root = loadTree("mibs/UCD-SNMP-MIB.txt");
		assertEquals(1, root.getChildCount());
		assertEquals("UCD-SNMP-MIB", root.getChildAt(0).toString());

		DefaultMutableTreeNode found = FindDialog.traverse(root, "LALOAD", true, true, true);
		assertTrue(found instanceof MibBrowserTreeNode);
		assertEquals(".1.3.6.1.4.1.2021.10.1.3", ((MibBrowserTreeNode) found).getMibTreeNode().getOID().toString());

		MibNodeInfoPanel info = new MibNodeInfoPanel(null);
		Gui.onEdt(() -> {
			info.buildPanel();
			info.setProp(((MibBrowserTreeNode) found).getMibTreeNode());
		});
		assertEquals(" .1.3.6.1.4.1.2021.10.1.3", info._table.getValueAt(MibNodeInfoPanel.OID_INDEX, 1));
		assertEquals(" UCD-SNMP-MIB", info._table.getValueAt(MibNodeInfoPanel.MIB_INDEX, 1));

		String file = MibLoadManager.resolve("mibs/UCD-SNMP-MIB.txt");
		MibUtil.unloadMib(file);
		Gui.onEdt(() -> MibLoadManager.removeMib(file));
		assertEquals(0, root.getChildCount());
		assertEquals(0, MibLoadManager.getMibs().length);
	}

	@Test
	void aBrokenMibFileIsNotLoaded(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		Gui.config();
		Path bad = Files.writeString(dir.resolve("BROKEN-MIB.txt"), "BROKEN-MIB DEFINITIONS ::= BEGIN\n foo OBJECT-TYPE\n");
		MibRootNode root = loadTree(bad.toString(), new File(dir.toFile(), "missing.mib").getPath());
		assertEquals(0, root.getChildCount());
		assertNull(FindDialog.traverse(root, "FOO", true, true, true));
	}
}
