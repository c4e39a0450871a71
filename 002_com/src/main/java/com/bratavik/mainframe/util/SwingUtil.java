package com.bratavik.mainframe.util;

import com.fenbetix.util.TableSorter;
import com.jgoodies.looks.plastic.PlasticTreeUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing utility class for common stuff.
 */
public final class SwingUtil 
{
    /** The image filter to get mouse over icons. */
    private static DesaturateFilter imageFilter = new DesaturateFilter(20);

    /**
     * Default application key, replaced through setAppKey.
     */
    private static String appKey = "mlGkNb";
	/**
	 * Allow any ESC event to close the given dialog when it's focused.
	 * If the listener is null, the dialog will be disposed when ESC is pressed.
	 * @param dialog
	 * @param listener
	 */
	public static void dialogBindingESC(final JDialog dialog, Action listener)
	{
        if (dialog == null)
        {
          throw new IllegalArgumentException("Dialog is null!");
        }
		// Assumes the content pane is a JPanel; a dialog given another kind of content pane throws
		// ClassCastException here.
		JPanel contentPane = (JPanel)dialog.getContentPane();
		contentPane.setFocusable(true);
		
        if (listener == null)
        {
            // With no listener given, ESC simply disposes the dialog.
            listener = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dialog.dispose();
                }
            };
        }
        
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child of the dialog holds focus.
		contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "disposeDialog");
		contentPane.getActionMap().put("disposeDialog", listener);
	}

	/**
	 * @param fileName icon file name to get image icon.
	 * @return imageIcon, or null if the name is null or not found
	 */
	public static ImageIcon getImage(String fileName)
	{
        if (fileName == null)
        {
            return null;
        }
        // Looked up on the class path relative to its root, so icons must sit under an images
        // folder there.
        String path = "/images/" + fileName;
		URL url = SwingUtil.class.getResource(path);
		if (url == null)
		{
			return null;
		}
		return new ImageIcon(url);
	}
	
	public static String getImageAbsoluteFileName(String fileName)
	{
		// No leading slash, unlike getImage, so this name is relative rather than class path
		// rooted.
		return "images/"+fileName;
	}
	
	/**
	 * Expands or collapses all nodes of the tree.
	 * 
	 * @param tree
	 * @param isExpanded if true, expand the tree. otherwise, collapse all.
	 */
    public static void expandAllJTree(JTree tree, boolean isExpanded)
	{
		TreeNode root = (TreeNode)tree.getModel().getRoot();
		expandRecursive(tree, new TreePath(root), isExpanded);
	}

	private static void expandRecursive(JTree tree, TreePath parent, boolean isExpanded)
	{
		TreeNode node = (TreeNode)parent.getLastPathComponent();
		// Always true, since a child count is never negative; leaves simply have no children to
		// loop over.
		if (node.getChildCount() >= 0) 
		{
			for (Enumeration e=node.children(); e.hasMoreElements(); ) 
			{
				TreeNode n = (TreeNode)e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				// Children are handled before the parent, so when collapsing, inner nodes close
				// first and the root closes last.
				expandRecursive(tree, path, isExpanded);
			}
		}

		if (isExpanded)
			tree.expandPath(parent);
		else
			tree.collapsePath(parent);
	}	

	/**
	 * Gets the enclosing frame of this component.
	 * 
	 * @return the enclosing frame
	 */
    public static Frame getParentFrame(Component comp)
	{
		// Search up the hierarchy until we find a class that extends Frame
		for (Container parent = comp.getParent(); parent != null; )
		{
			if (parent instanceof Frame)
				return (Frame) parent;
			else
				parent = ((Component)parent).getParent(); // Try up a level.
		}
		// Reached when no ancestor is a Frame, for example a component inside a dialog or not yet
		// added.
		return null;
	}
    
    /**
     * Calculates the coordinates <code>x</code> and <code>y</code> such that
     * a rectangle of the size <code>size</code> would be centered onto 
     * <code>base</code>.
     * @param base the base rectangle
     * @param size the size of a rectangle which wants to be centered
     * @return the x and y coordinates
     */
    public static Point getCenter( Component base, Dimension size ){
        Dimension maximum = base.getSize();
        Point location = base.getLocation();
        
        // Halving the size difference centers the rectangle; a base 400 wide at x 100 with a size
        // 200 wide gives x 100 + 100 = 200. A larger size gives a negative offset.
        return new Point(
                location.x + (maximum.width - size.width)/2,
                location.y + (maximum.height - size.height)/2 );
    }

    /**
     * Centers the component on the screen.
     * 
     * @param comp the component to center on the screen
     */
    public static void centerOnScreen( Component comp )
    {
        boolean visible = comp.isVisible();
        // Hidden while moving so it does not show at the old spot; the earlier visibility is
        // restored after.
        comp.setVisible( false );
        
        Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = comp.getSize();
        
        // For a 1920 by 1080 screen and a 400 by 300 window, the location is 960 - 200 = 760 and
        // 540 - 150 = 390.
        max.height /= 2;
        max.width /= 2;
        
        size.height /= 2;
        size.width /= 2;
        
        comp.setLocation(
            max.width - size.width, 
            max.height - size.height );
        
        comp.setVisible( visible );
    }

    
    /**
     * Centers the component on a frame.
     * 
     * @param parent
     * @param window
     */
    public static void centerOnFrame(Window parent, Component window)
    {
        // parent must not be null; getOwner of an unowned dialog would throw here.
        Dimension parentSize = parent.getSize();
        if (!parent.isVisible())
            return;
        if ((parent instanceof Frame) && (((Frame)parent).getState() == Frame.ICONIFIED))
            return;
        // Each guard leaves the window where it is, because a hidden, iconified or empty parent
        // has no useful screen position; getLocationOnScreen also throws for a parent not shown.
        if ((parentSize.height == 0) || (parentSize.width == 0))
            return;
        
        boolean visible = window.isVisible();
        window.setVisible(false);
    
        Dimension windowSize = window.getSize();
        
        parentSize.height /= 2;
        parentSize.width /= 2;
        
        windowSize.height /= 2;
        windowSize.width /= 2;
        
        // Screen coordinates are used because the window is top level and positions itself on the
        // screen.
        Point location = parent.getLocationOnScreen();
        window.setLocation(parentSize.width - windowSize.width + location.x, parentSize.height - windowSize.height + location.y);
    
        window.setVisible(visible);
    }

    /**
     * setTreeLeafIcon.
     * 
     * @param tree
     */
    public static void setTreeLeafIcon(JTree tree)
    {
        DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
        tree.setCellRenderer(r);
        // If leaf.gif is not found the icon is null, so leaves draw with no icon.
        r.setLeafIcon(getImage("leaf.gif"));
    }
    
    /**
     * createJTree.
     * 
     * @param treeNode
     * @return the tree using the Plastic tree UI
     */
    public static JTree createJTree(TreeNode treeNode)
    {
        JTree tree = new JTree(treeNode);
        tree.setUI(new PlasticTreeUI());
        return tree;
    }
    
    public static JTable createJTable(TableSorter model)
    {
        JTable table = new JTable(model);
        styleTableHeader(table);
        return table;
    }
    
    private static void styleTableHeader(JTable table)
    {
        TableCellRenderer tableHeaderRenderer = table.getTableHeader().getDefaultRenderer();
        if (tableHeaderRenderer instanceof JLabel) 
        {
            ((JLabel) tableHeaderRenderer).setPreferredSize(new Dimension(0,20));
        }
    }
    
    public static JTable createJTable(TableModel model)
    {
        JTable table = new JTable(model);
        styleTableHeader(table);
        return table;
    }
    
    public static JTable createJTable()
    {
        JTable table = new JTable();
        styleTableHeader(table);
        return table;
    }
    
    public static JTable createJTable(Object[][] rowData, Object[] col)
    {
        JTable table = new JTable(rowData, col);
        styleTableHeader(table);
        return table;
    }

    public static void setJTableProperties(JTable table)
    {
        styleTableHeader(table);
    }
    
    /**
     * createRaisedBorder.
     * 
     * @return a raised bevel border
     */
    public static Border createRaisedBorder()
    {
        return new BevelBorder(BevelBorder.RAISED) 
        {
            protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
            {
                Color oldColor = g.getColor();
                g.translate(x, y);
    
                g.setColor(getHighlightOuterColor(c));
                g.drawLine(0, 0, 0, height - 1);
                g.drawLine(1, 0, width - 1, 0);
    
                g.setColor(getShadowOuterColor(c));
                g.drawLine(1, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 2);
    
                g.translate(-x, -y);
                g.setColor(oldColor);
            }
        };
    }
    
    /**
     * createLoweredBorder.
     * 
     * @return a lowered bevel border
     */
    public static Border createLoweredBorder()
    {
        return new BevelBorder(BevelBorder.LOWERED) 
        {
            protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) 
            {
                Color oldColor = g.getColor();
                g.translate(x, y);
    
                g.setColor(getShadowInnerColor(c));
                g.drawLine(0, 0, 0, height - 1);
                g.drawLine(1, 0, width - 1, 0);
    
                g.setColor(getHighlightOuterColor(c));
                g.drawLine(1, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 1, width - 1, height - 2);
    
                g.translate(-x, -y);
                g.setColor(oldColor);
            }
        };
    }

    /**
     * createInactiveBorder.
     * 
     * @return an empty one pixel border
     */
    public static Border createInactiveBorder()
    {
        return new EmptyBorder(1, 1, 1, 1);
    }

    /**
     * getRolloverImage.
     * 
     * @param image
     * @return the desaturated icon
     */
    public static ImageIcon getRolloverImage(Image image)
    {
        // Rollover icons are made by passing the image through the shared desaturating filter.
        ImageProducer producer = new FilteredImageSource(image.getSource(), imageFilter);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(producer));
    }
    
	
    public static Border createOneSidedBorder(int[] sides, int insets)
    {
        return new OneSidedBorder(sides, insets);
    }
    
	public static JTextFieldLimit getTextLimit(int len)
	{
		return new JTextFieldLimit(len);
	}

	public static JTextField createTextLimitField(int size)
	{
		JTextField f = new JTextField();
		f.setDocument(getTextLimit(size));
		return f;
	}

	/**
	 * expandAllNodes.
	 * 
	 * @param tree
	 * @param countLimit
	 * @param levelLimit
	 */
	public static void expandAllNodes(JTree tree, int countLimit, int levelLimit)
	{
        TreeModel model = tree.getModel();
        if (model == null)
            return;
		expandToLevel(tree, new TreePath(model.getRoot()), countLimit, levelLimit);
	}
	
	public static void expandAllNodes(JTree tree)
	{
        TreeModel model = tree.getModel();
        if (model == null)
            return;
		// Level limit 0 means no depth limit, and with it the count check in expandToLevel never
		// matches, since no level equals -1; the whole tree opens.
		expandToLevel(tree, new TreePath(model.getRoot()), 10, 0);
	}
	
	private static void expandToLevel(JTree tree, TreePath parent, int countLimit, int levelLimit)
	{
        // Assumes DefaultMutableTreeNode nodes; other TreeNode types throw ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getLastPathComponent();
        
        // Nodes at or below levelLimit stay closed. The root is level 0.
        if ((levelLimit > 0) && (node.getLevel() >= levelLimit))
            return;
        
        if (node.isLeaf())
            return;

        int childCount = node.getChildCount();
        // On the last level allowed to expand, a node with more than countLimit children stays
        // closed. With levelLimit 3 and countLimit 10, a level 2 node with 11 children is not
        // opened.
        if ((childCount > countLimit) && (node.getLevel() == levelLimit-1))
            return;
        
        // The parent is expanded before its children, so every path down to a deeper node stays
        // open.
        tree.expandPath(parent);
        for (int i = 0; i < childCount; i++) 
        {
            TreeNode n = node.getChildAt(i);
            TreePath path = parent.pathByAddingChild(n);
            expandToLevel(tree, path, countLimit, levelLimit);
        }
	}

	/**
	 * Sets the application key.
	 * @param key
	 */
	public static void setAppKey(String key)
	{
		appKey = key;
	}
	
	/**
	 * Return the application key.
	 * 
	 * @return the application key.
	 */
	public static String getAppKey()
	{
		return appKey;
	}
}
