/*
 * Shows a one-column toolbox of device icons taken from folders under the client's images/toolbox
 * directory. The user drags an icon onto a NetworkGraph, which either opens a VertexDialog or
 * inserts a link edge, and a right-click popup adds or deletes icon files. createEditPane picks a
 * subclass by graph kind; the subclasses differ only in which folder names getDirectories returns
 * and in the addExtraControls hook. reloadIcons builds the top-level view and openDirectory swaps
 * in the files of one folder. Both set _isTop and _currentDirectory, which the mouse handler and
 * popup actions read to decide the dropped type and the target folder.
 */
package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

/**
 * This class defines editable graph where user can select previously added
 * icons, subnets or links and drag them onto the graph.
 *
 */
@SuppressWarnings("serial")
public class EditGraphPane extends JPanel {

    /**
     * Root folder for every icon that is listed, added or deleted. Folder entries resolve to
     * BASE_ICON_PATH/dir, and loose files sit directly in it.
     */
    static final String BASE_ICON_PATH = AppUtil.getClientHomeDirectory() + "/images/toolbox";
    /**
     * Default folder names, each used both as a subfolder under BASE_ICON_PATH and as the type
     * string shown on its label.
     */
    private static final String[] DIRECTORIES = new String[]{"bridge", "firewall", "generic", "host",
        "hub", "misc", "printer", "router", "server", "subnet", "switch"};
    /**
     * Graph that receives drops; the drag cursor is also applied to it.
     */
    NetworkGraph _graph = null;
    /**
     * Null while the top-level view is shown, otherwise the folder opened by openDirectory. Add
     * Icon writes into this folder, and a drop inside a folder passes it to VertexDialog as the
     * type.
     */
    String _currentDirectory;
    /**
     * True after reloadIcons and false after openDirectory; it selects Forward or Back in the
     * popup and how a drop is typed.
     */
    boolean _isTop = true;

    /**
     * Constructs new editable graph
     *
     * @param graph base graph instance
     */
    EditGraphPane(final NetworkGraph graph) {
        _graph = graph;
        // getDirectories dispatches to the subclass here, so each pane kind starts with its own
        // folder list.
        reloadIcons();
        setBackground(Color.white);
    }

    /**
     * Creates edit pane depending on network graph instance type
     *
     * @param graph base graph instance
     * @return edit graph pane instance
     */
    public static EditGraphPane createEditPane(final NetworkGraph graph) {
        EditGraphPane pane = null;
        // Checks run in this order, so a graph matching several predicates gets the first matching
        // pane; a graph matching none gets ViewEditPane.
        if (graph.isMaster()) {
            pane = new MasterEditPane(graph);
        } else if (graph.isCustomer()) {
            pane = new CustomerEditPane(graph);
        } else if (graph.isSubnet()) {
            pane = new SubnetEditPane(graph);
        } else {
            pane = new ViewEditPane(graph);
        }
        return pane;
    }

    /**
     * Handles both button and motion events so that press, drag and release all see the same
     * _label, which is the last IconLabel pressed.
     */
    static class MouseHandler extends MouseMotionAdapter implements MouseListener {

        final EditGraphPane owner;

        /**
         * Construct.
         *
         * @param pane2 owning edit pane
         * @param pane panel used for popup menu coordinates
         */
        public MouseHandler(EditGraphPane pane2, final JPanel pane) {
            owner = pane2;
            // The pane used as the coordinate space for the popup point, which must match the
            // component showPopupMenu shows the popup on.
            _pane = pane;
        }
        private IconLabel _label = null;
        private JPanel _pane = null;

        @Override
        public void mouseClicked(final MouseEvent e) {
        }

        /**
         * Hover feedback: a label turns blue on enter and back to black on exit.
         */
        @Override
        public void mouseEntered(final MouseEvent e) {
            final Object src = e.getSource();
            if (src instanceof JLabel) {
                ((JLabel) src).setForeground(Color.blue);
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            final Object src = e.getSource();
            if (src instanceof JLabel) {
                ((JLabel) src).setForeground(Color.black);
            }
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            final Object src = e.getSource();
            // Only IconLabel sources replace _label; a press on any other component keeps the
            // previous selection.
            if (src instanceof IconLabel) {
                _label = (IconLabel) src;
            }
            final Point pt0 = new Point(e.getX(), e.getY());
            // A single right click opens the popup. The point is converted from label to pane
            // coordinates because showPopupMenu places the popup relative to the pane.
            if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
                final Point pt = SwingUtilities.convertPoint(_label, pt0, _pane);
                owner.showPopupMenu(_label.getType(), pt, _label.getFileName());
                return;
            }

            // On a left press the label's image becomes the cursor, with its hotspot at the
            // top-left corner. It is set on both the pane and the graph so it stays visible while
            // crossing into the graph.
            final ImageIcon icon = (ImageIcon) _label.getIcon();
            if (icon == null) {
                return;
            }
            final Image image = icon.getImage();
            applyCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                    image, new Point(0, 0), ""));
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            if (_label == null || SwingUtilities.isRightMouseButton(e)) {
                return;
            }
            // The default cursor is restored before the drop location is checked, so a drop
            // outside the graph also ends the drag look.
            applyCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // Mouse events keep arriving in the pressed label's coordinates during a drag, so the
            // release point is mapped into graph coordinates before the hit test.
            final Point pt = SwingUtilities.convertPoint(_label, e.getX(),
                    e.getY(), owner._graph);

            if (owner._graph.contains(pt)) {
                // A link drop chooses endpoint flags from the icon's string form. A name
                // containing link.gif gives {0,0}, link_right.gif gives {0,1}, and anything else
                // gives {1,1}.
                if (_label.getType().trim().equals("link")) {
                    final Icon icon = _label.getIcon();
                    if (icon != null) {
                        if (icon.toString().indexOf("link.gif") >= 0) {
                            owner.addConnection(new int[]{0, 0}, pt);
                        } else if (icon.toString().indexOf("link_right.gif") >= 0) {
                            owner.addConnection(new int[]{0, 1}, pt);
                        } else {
                            owner.addConnection(new int[]{1, 1}, pt);
                        }
                    }
                    // Link drops never open a VertexDialog, even when the label has no icon.
                    return;
                }
                // At the top level the label's own type (a folder name or a file's base name) is
                // used. Inside a folder the folder name is used instead, so every file there is
                // created as that folder's kind.
                if (owner._isTop) {
                    new VertexDialog(owner._graph, pt, _label.getFileName(), _label.getType());
                } else {
                    new VertexDialog(
                            owner._graph, pt, _label.getFileName(),
                            owner._currentDirectory);
                }
            }
        }

        @Override
        public void mouseDragged(final MouseEvent e) {
            // The icon cursor is set again on every motion event of a left-button drag.
            if (_label == null || SwingUtilities.isRightMouseButton(e)) {
                return;
            }
            final ImageIcon icon = (ImageIcon) _label.getIcon();
            if (icon == null) {
                return;
            }
            final Image image = icon.getImage();
            applyCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                    image, new Point(0, 0), ""));
        }

        private void applyCursor(final Cursor cursor) {
            owner.setCursor(cursor);
            owner._graph.setCursor(cursor);
        }

    }

    /**
     * Falls back to the key itself when the bundle lookup throws or yields an empty string;
     * getBundleText has no such fallback.
     */
    private static String localizedText(final String key) {
        String text = key;
        try {
            text = NbBundle.getMessage(EditGraphPane.class, key);
            if (text == null || text.length() == 0) {
                text = key;
            }
        } catch (Exception ex) {
        }
        return text;
    }

    /**
     * A toolbox entry that remembers the type and file name the handler and popup need, and paints
     * its type under the icon.
     */
    private static class IconLabel extends JLabel {

        private final String _type;
        /**
         * For folder entries this is the relative name "dir.gif", which normally is not a file, so
         * the popup offers Forward; for real image files it is the absolute path.
         */
        private final String _fileName;
        final EditGraphPane owner;

        /**
         * Construct.
         *
         * @param editGraphPane EditGraphPane instance for IconLabel
         * @param type type of object
         * @param fileName icon file to show
         * @param icon image
         */
        public IconLabel(final EditGraphPane editGraphPane, final String type, final String fileName,
                Icon icon) {
            owner = editGraphPane;
            _type = type;
            _fileName = fileName;

            // Composes a 24x24 RGB thumbnail with no alpha. The source icon is centred
            // horizontally at the top; for example, a 16-pixel-wide icon is drawn at
            // x=(24-16)/2=4.
            if (icon != null) {
                final BufferedImage image
                        = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
                final Graphics2D g2 = image.createGraphics();

                final int x = (24 - icon.getIconWidth()) / 2;
                final int y = 0;

                icon.paintIcon(this, g2, x, y);

                final Font oldFont = g2.getFont();
                g2.setFont(new Font(oldFont.getName(), Font.PLAIN, 7));

                FontMetrics fm = g2.getFontMetrics();
                // Worked example: with wd=20 and ht=8 the dark strip is filled at (2,16) with size
                // 20x8, and the text baseline is at 24-8/4=22. A type wider than 24 pixels gets a
                // negative x and is clipped.
                final int wd = fm.stringWidth(type);
                final int ht = fm.getHeight();

                g2.setColor(Color.darkGray);
                g2.fillRect((24 - wd) / 2, 24 - ht, wd, ht);
                g2.setColor(Color.white);
                g2.drawString(type, (24 - wd) / 2, 24 - ht / 4);

                // A null icon is kept as null, and the handler then skips the cursor change.
                icon = new ImageIcon(image);
            }

            setIcon(icon);
            // one handler for both listener kinds so that press, drag and release share the selected label
            final MouseHandler handler = new MouseHandler(owner, owner);
            addMouseListener(handler);
            addMouseMotionListener(handler);
        }

        /**
         * Returns type of object
         *
         * @return object type
         */
        public String getType() {
            return _type;
        }

        /**
         * Returns icon file path
         *
         * @return file path
         */
        public String getFileName() {
            return _fileName;
        }
    }

    /**
     * Scale image
     *
     * @param image image
     * @param imgType image type
     * @param newW width
     * @param newH height
     */
    static BufferedImage scaleImage(final BufferedImage image, final int imgType, final int newW, final int newH) {

        // Stretches to exactly newW x newH without keeping the aspect ratio. imgType must be a
        // concrete BufferedImage type, which is why the caller maps 0 to 2.
        final BufferedImage tmp = new BufferedImage(newW, newH, imgType);
        final Graphics2D g2 = tmp.createGraphics();
        g2.drawImage(image, 0, 0, newW, newH, null);
        g2.dispose();

        return tmp;
    }

    /**
     * With a / or \ in the path, the text after the last separator is taken via
     * StringUtil.getLastToken. Only a separator-free name has its extension cut off here.
     * reloadIcons and openDirectory pass absolute paths, so they take a separator branch.
     */
    private static String baseNameOf(final String path) {
        String type = null;
        if (path.contains("/")) {
            type = StringUtil.getLastToken(path, "/");
        } else if (path.contains("\\")) {
            type = StringUtil.getLastToken(path, "\\");
        } else {
            type = path.substring(0, path.lastIndexOf("."));
        }
        return type;
    }

    final void reloadIcons() {
        // Clearing first keeps repeated reloads from stacking duplicate labels.
        removeAll();
        final String[] dirs = getDirectories();
        for (final String dir : dirs) {
            // Folder entries may get a null icon when findIcon finds nothing.
            final Icon icon = findIcon(dir);
            add(new IconLabel(this, dir, dir + ".gif", icon));
        }

        // Subclass controls go between the folder entries and the loose files; the hook is empty
        // in every pane kind defined here.
        addExtraControls();

        // Loose images in the base folder itself, listed with a null dir.
        for (final File file : listImageFiles(null)) {
            final ImageIcon icon = new ImageIcon(file.getPath());
            final String fileName = file.getAbsolutePath();
            final String baseName = baseNameOf(fileName);
            add(new IconLabel(this, baseName, fileName, icon));
        }

        // Single column with rows 0, meaning as many rows as needed; updateLayout may later switch
        // to a fixed row count.
        final GridLayout layout = new GridLayout(0, 1, 3, 3);
        setLayout(layout);
        revalidate();
        repaint();

        // The view state is reset last, after the top-level components are in place.
        _isTop = true;
        _currentDirectory = null;
    }

    /**
     * Prefers BASE_ICON_PATH/dir/dir.gif (for "router", router/router.gif). Otherwise it takes the
     * first image listFiles returns in that folder, and it returns null for a missing or empty
     * folder.
     */
    private Icon findIcon(final String dir) {
        ImageIcon icon = null;
        final StringBuffer buf = new StringBuffer();

        buf.append(BASE_ICON_PATH);
        buf.append(File.separator);
        buf.append(dir);

        buf.append(File.separator);
        buf.append(dir);
        buf.append(".gif");

        final File file = new File(buf.toString());
        if (file.exists()) {
            icon = new ImageIcon(file.getPath());
        } else {
            final File[] list = listImageFiles(dir);
            // listFiles may return null, for example on an I/O error, so both null and empty are
            // checked.
            if (list != null && list.length > 0) {
                final File f = list[0];
                if (f.exists()) {
                    icon = new ImageIcon(f.getPath());
                }
            }
        }
        return icon;
    }

    /**
     * A null dir means the base folder itself. Returns no files for a missing folder; only .gif, .jpg
     * and .png names are kept, matched case-sensitively.
     */
    private File[] listImageFiles(final String dir) {
        final File basedir = (dir == null)
                ? new File(BASE_ICON_PATH)
                : new File(BASE_ICON_PATH + File.separator + dir);

        if (!basedir.exists() || !basedir.isDirectory()) {
            return new File[0];
        }

        return basedir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return name.endsWith(".gif")
                        || name.endsWith(".jpg")
                        || name.endsWith(".png");
            }
        });
    }

    /**
     * Returns directory list to show
     *
     * @return directory list
     */
    protected String[] getDirectories() {
        // Default list, overridden by every pane kind; MasterEditPane returns none, so its top
        // level shows only loose files.
        return DIRECTORIES;
    }

    /**
     * Show directory viewer
     *
     * @param dir directory to view
     */
    final void openDirectory(final String dir) {
        // Set before listing so that Add Icon and Delete Icon act on this folder.
        _currentDirectory = dir;
        removeAll();

        for (final File file : listImageFiles(dir)) {
            final ImageIcon icon = new ImageIcon(file.getPath());
            final String fileName = file.getAbsolutePath();

            // Each file in the folder is labelled with its base name.
            final String type = baseNameOf(fileName);
            add(new IconLabel(this, type, fileName, icon));
        }
        // Extra controls are omitted inside a folder for subnet graphs, though the top-level view
        // still calls the hook.
        if (!_graph.isSubnet()) {
            addExtraControls();
        }
        revalidate();
        repaint();

        // From here the popup offers Back, and drops use the folder name as the type.
        _isTop = false;
    }

    /**
     * Show extra controls.
     *
     */
    protected void addExtraControls() {
    }

    /**
     * Pane with no folder entries, showing only loose files and extra controls.
     */
    private static class MasterEditPane extends EditGraphPane {

        private static final String[] DIRECTORIES = new String[]{};

        public MasterEditPane(final NetworkGraph graph) {
            super(graph);
        }

        @Override
        protected String[] getDirectories() {
            return DIRECTORIES;
        }
    }

    /**
     * Same folder list as the default, including "subnet".
     */
    private static class CustomerEditPane extends EditGraphPane {

        private static final String[] DIRECTORIES = new String[]{"bridge", "firewall", "generic", "host",
            "hub", "misc", "printer", "router", "server", "subnet", "switch"};

        public CustomerEditPane(final NetworkGraph graph) {
            super(graph);
        }

        @Override
        protected String[] getDirectories() {
            return DIRECTORIES;
        }
    }

    private static class ViewEditPane extends EditGraphPane {

        /**
         * Same as the default list but without "subnet".
         */
        private static final String[] DIRECTORIES = new String[]{"bridge", "firewall", "generic", "host",
            "hub", "misc", "printer", "router", "server", "switch"};

        public ViewEditPane(final NetworkGraph graph) {
            super(graph);
        }

        @Override
        protected String[] getDirectories() {
            return DIRECTORIES;
        }
    }

    private static class SubnetEditPane extends EditGraphPane {

        private static final String[] DIRECTORIES = new String[]{"bridge", "firewall", "generic", "host",
            "hub", "misc", "printer", "router", "server", "switch"};

        public SubnetEditPane(final NetworkGraph graph) {
            super(graph);
        }

        @Override
        protected String[] getDirectories() {
            return DIRECTORIES;
        }

        /**
         * Explicitly empty hook for subnet panes.
         */
        @Override
        protected void addExtraControls() {
        }
    }

    /**
     * Show popup menu in graph view.
     *
     * @param type icon type
     * @param point popup location
     * @param fileName name of file
     */
    final void showPopupMenu(final String type, final Point point, final String fileName) {
        // The menu is built fresh on each right click. At the top level, Forward appears only for
        // non-link entries whose fileName is not an existing file, in practice the folder entries
        // with a relative "dir.gif". Inside a folder, Back returns through reloadIcons.
        final JPopupMenu popup = new JPopupMenu();
        AbstractAction action = null;
        if (_isTop) {
            final File file = new File(fileName);
            if ((!type.equals("link")) && (!file.isFile())) {
                action = new AbstractAction(getBundleText("iconpanel_forward")) {
                    public void actionPerformed(final ActionEvent e) {
                        openDirectory(type);
                    }
                };
            }
        } else {
            action = new AbstractAction(getBundleText("iconpanel_back")) {
                public void actionPerformed(final ActionEvent e) {
                    reloadIcons();
                }
            };
        }
        if (action != null) {
            popup.add(action);
        }
        // Copies a chosen image into the current folder, or into the base folder at the top level.
        action = new AbstractAction("Add Icon") {

            @Override
            public void actionPerformed(final ActionEvent e) {
                final Random random = new Random();
                final JFileChooser dlg = new JFileChooser();
                final int returnVal = dlg.showOpenDialog(EditGraphPane.this);
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                final File dstdir = (_currentDirectory == null)
                        ? new File(BASE_ICON_PATH)
                        : new File(BASE_ICON_PATH
                        + File.separator + _currentDirectory);
                final File srcfile = dlg.getSelectedFile();
                String name = srcfile.getName();
                // On a name clash a random number from 1 to 1000 is inserted before the extension,
                // for example pc.png becomes pc_417.png. Repeated clashes stack suffixes such as
                // pc_417_23.png until a free name is found.
                File dstfile = new File(dstdir.getAbsolutePath() + "/" + name);
                while (dstfile.exists()) {
                    final int ranNum = random.nextInt(1000) + 1;
                    final int lastIndexOf = name.lastIndexOf(".");
                    if (lastIndexOf >= 0) {
                        name = name.substring(0, lastIndexOf) + "_" + ranNum
                                + name.substring(lastIndexOf);
                    } else {
                        name = ranNum + "_" + name;
                    }
                    dstfile = new File(dstdir.getAbsolutePath() + "/" + name);
                }
                try {
                    final BufferedImage image = ImageIO.read(srcfile);
                    if (image == null) {
                        JOptionPane.showMessageDialog(EditGraphPane.this, "The selected file is not a readable image.");
                        return;
                    }
                    final int w1 = image.getWidth(null);
                    final int h1 = image.getHeight(null);
                    // Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so it is
                    // replaced with 2 (TYPE_INT_ARGB).
                    final int i = (image.getType() == 0) ? 2 : image.getType();

                    // An image wider or taller than 32 pixels (for example 64x48) is scaled to
                    // exactly 32x32 and written as PNG under the original name, whatever its
                    // extension. Smaller images are copied unchanged.
                    if (w1 > 32 || h1 > 32) {
                        final BufferedImage bufferedImage = EditGraphPane.scaleImage(image, i, 32, 32);
                        ImageIO.write(bufferedImage, "png", dstfile);
                    } else {
                        FileUtil.copyFile(srcfile, dstfile);
                    }
                } catch (IOException ex) {
                }
                // The view is refreshed at the current level, including after a write that threw
                // an IOException.
                boolean result = _isTop;
                if (result) {
                    reloadIcons();
                } else {
                    openDirectory(_currentDirectory);
                }
            }

        };
        popup.add(action);
        action = new AbstractAction("Delete Icon") {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Top-level folder entries carry a relative "dir.gif", which normally does not
                // exist, so they fall through to the message.
                final File file = new File(fileName);
                if (file.exists()) {
                    final int i = JOptionPane.showConfirmDialog(EditGraphPane.this, "Do you really want to delete it?", ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION);
                    // 0 is JOptionPane.YES_OPTION.
                    if (i == 0) {
                        file.delete();
                        // The view refreshes whether or not the delete succeeded, since its result
                        // is not checked.
                        boolean result = _isTop;
                        if (result) {
                            reloadIcons();
                        } else {
                            openDirectory(_currentDirectory);
                        }
                        return;
                    }
                    return;
                }
                JOptionPane.showMessageDialog(EditGraphPane.this, "File does not exist or it cannot be deleted.");
            }

        };
        popup.add(action);
        if (popup.getComponentCount() > 0) {
            // Shown relative to this pane, which is the space the handler converted the point
            // into.
            popup.show(this, point.x, point.y);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Every resize recomputes the grid rows.
        super.setSize(width, height);
        updateLayout();
    }

    private void updateLayout() {
        final GridLayout layout = (GridLayout) this.getLayout();
        getSize();
        // With up to 11 components the grid is fixed at 11 rows, so 5 labels each take 1/11 of the
        // height instead of stretching. Beyond 11, rows 0 lets the grid grow.
        if (getComponentCount() > 11) {
            layout.setRows(0);
        } else {
            layout.setRows(11);
        }
        layout.setColumns(1);
    }

    @Override
    public Dimension getMinimumSize() {
        // The width is fixed (85 minimum, 90 preferred) and the height follows the parent, so the
        // pane must already have a parent when it is laid out.
        return new Dimension(85, getParent().getHeight());
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(90, getParent().getHeight());
    }

    /**
     * Adds connection to graph
     *
     * @param connection connection type
     * @param pt connection point
     */
    final void addConnection(final int[] connection, final Point pt) {
        // The flags array sets the edge's endpoint style. Two points are stored, the drop point
        // and one offset by (17,37), forming a short diagonal. Inserting through the layout cache
        // adds the edge to the graph view.
        final NetworkConnection edge = new NetworkConnection(connection);

        final List<Point> points = new ArrayList<Point>();
        points.add(pt);
        points.add(new Point(pt.x + 17, pt.y + 37));
        NetworkGraphConstants.setPoints(edge.getAttributes(), points);
        _graph.getGraphLayoutCache().insert(edge);
    }

    /**
     * Returns the bundle message for key with no fallback.
     */
    private static String getBundleText(String key) {
        return NbBundle.getMessage(EditGraphPane.class, key);
    }
}
