/*
 * Provides a Swing look-and-feel delegate for a JTabbedPane that puts every tab in one scrollable
 * row or column, draws a close image on the selected and the hovered tab, and offers a popup menu
 * of close actions. TabLayoutManager writes tab rectangles into the inherited rects array in
 * tab-panel coordinates and sizes that panel inside a viewport. TabScroller moves the viewport to
 * a leading tab, and the mouse code hit-tests tabs and close boxes against the same rects. Mouse
 * motion and exit update overTabIndex and closeIndexStatus and repaint the tab panel.
 * installComponents must run before the listener and keyboard installers, because both reach into
 * tabScroller.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

public class CloseableTabbedPaneUI extends BasicTabbedPaneUI {
	/**
	 * Loaded once per UI instance when it is built; paintCloseButton draws it at its natural size.
	 */
	private final Image closeTabImage = MibBrowserUtil.getImage("tabclose.gif").getImage();

	private ContainerListener containerListener;
	/**
	 * Built by installListeners only when the pane already has tabs, and emptied and dropped by
	 * uninstallListeners.
	 */
	Vector htmlViews;
	/**
	 * Maps a mnemonic key code to a tab index; stays null until registerMnemonic first needs it.
	 */
	Hashtable mnemonicToIndexMap;
	private InputMap mnemonicInputMap;
	protected TabScroller tabScroller;
	/**
	 * Last tab count that paint saw; a different count makes paint rebuild the mnemonic bindings.
	 */
	int tabCount;
	protected TabMotionListener motionListener;
	/**
	 * -1 means the pointer is over no tab; updateOverTab sets it and mouseExited resets it.
	 */
	int overTabIndex = -1;
	/**
	 * 0 when the pointer is off the hovered tab's close box, 1 when over it, 2 when over it while
	 * mousePressed is true.
	 */
	int closeIndexStatus = 0;
	/**
	 * While true, onMouseMoved keeps overTabIndex fixed, and a pointer over the close box gives
	 * status 2 rather than 1.
	 */
	boolean mousePressed = false;
	/**
	 * One flag drives three things: whether close images are painted, whether a press on a close
	 * box closes the tab, and whether the popup menu holds any items.
	 */
	private boolean isCloseButtonEnabled = true;
	protected JPopupMenu actionPopupMenu;
	protected JMenuItem closeItem;
	protected JMenuItem closeOther;
	protected JMenuItem closeAll;
	/**
	 * The one tab index that never gets a close image or a close-box click, fixed at construction.
	 */
	int _noBtnForTabIndex;

	/**
	 * Builds the popup menu items once and hands each action this UI; rebuildActionMenu then fills
	 * the menu because the close flag starts true.
	 */
	public CloseableTabbedPaneUI(int aIndex) {
		_noBtnForTabIndex = aIndex;
		actionPopupMenu = new JPopupMenu();
		closeItem = new JMenuItem(MibBrowserUtil.getString("Close"));
		closeItem.addActionListener(new CloseTabAction(this));
		closeOther = new JMenuItem(MibBrowserUtil.getString("Close Other Tabs"));
		closeOther.addActionListener(new CloseOtherTabsAction(this));
		closeAll = new JMenuItem(MibBrowserUtil.getString("Close All Tabs"));
		closeAll.addActionListener(new CloseAllTabsAction(this));
		rebuildActionMenu();
	}

	protected boolean hasCloseButton() {
		return isCloseButtonEnabled;
	}

	public boolean isCloseEnabled() {
		return isCloseButtonEnabled;
	}

	/**
	 * BUTTONSIZE sets the close box offset and its 7-pixel hit size; WIDTHDELTA is added to tab
	 * height, not width.
	 */
	protected static final int BUTTONSIZE = 6;
	protected static final int WIDTHDELTA = 5;

	/**
	 * Refills or empties the popup menu to match the flag; it does not repaint or re-layout the
	 * pane itself.
	 */
	public void setCloseIcon(boolean enabled) {
		isCloseButtonEnabled = enabled;
		rebuildActionMenu();
	}

	private void rebuildActionMenu() {
		// Emptying first means repeated calls never add the same items twice.
		actionPopupMenu.removeAll();
		if (isCloseButtonEnabled) {
			actionPopupMenu.add(closeItem);
			actionPopupMenu.add(closeOther);
			actionPopupMenu.add(closeAll);
		}
	}

	protected int calculateTabWidth(int tabplacement, int tabIdx, FontMetrics metrics) {
		Command[] commands = MibBrowserUtil.getCommands();
		int width = 2;
		String title = this.tabPane.getTitleAt(tabIdx);
		// With the close flag off, both paths below return the base width plus 8 (2 plus
		// BUTTONSIZE).
		if (!hasCloseButton()) {
			width += BUTTONSIZE;
			if (commands != null) {
				return super.calculateTabWidth(tabplacement, tabIdx, metrics) + width;
			}
		}
		if (isCloseButtonEnabled) {
			// Adds room for the close image that grows with the title. For example, a five-letter
			// title gives 2 + 11 + 7.5 = 20.5, truncated to 20, added to the base width.
			width = (int) (width + (11.0D + title.length() * 1.5D));
		}
		return super.calculateTabWidth(tabplacement, tabIdx, metrics) + width;
	}

	protected int calculateTabHeight(int tabplacement, int tabIdx, int fontHeight) {
		// calculateTabRects uses this for the height of each tab in left or right placement.
		return super.calculateTabHeight(tabplacement, tabIdx, fontHeight) + WIDTHDELTA;
	}

	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
			Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		iconRect.y = 0;
		iconRect.x = 0;
		textRect.y = 0;
		textRect.x = 0;
		// When a view exists for the tab, it is put on the pane as the html client property so
		// layoutCompoundLabel measures the HTML, and then it is removed again so no other tab
		// picks it up.
		View v = getTextViewForTab(tabIndex);
		if (v != null) {
			this.tabPane.putClientProperty("html", v);
		}
		// Vertical positions come from this call (centered), but the horizontal positions it
		// computes are overwritten just below.
		SwingUtilities.layoutCompoundLabel(this.tabPane, metrics, title, icon, 0, 2, 0, 0, tabRect, iconRect, textRect,
				this.textIconGap);

		this.tabPane.putClientProperty("html", null);

		// Pins the label to the tab's left edge. For example, a tab at x=100 with a 16-pixel icon
		// and a gap of 4 puts the icon at 108 and the text at 128.
		iconRect.x = tabRect.x + 8;
		textRect.x = iconRect.x + iconRect.width + this.textIconGap;
	}

	protected MouseListener createMouseListener() {
		// installListeners attaches this to the tab panel, so event coordinates are in the same
		// space as rects.
		return new TabMouseHandler(this);
	}

	protected ArrowButtonBase createTabCloseHandler(int noForTabIndex) {
		return new ArrowButtonBase(this, noForTabIndex);
	}

	protected Rectangle getCloseButtonRect(Rectangle tabRect) {
		// The top of the box sits half the tab's height below the tab's top edge. For example,
		// a tab at y=10 with height 20 gives 20. paintTab draws the image with the same formula,
		// so the two must change together or the click area drifts from the picture.
		int centeredY = tabRect.y + tabRect.height / 2;
		// Right edge minus BUTTONSIZE minus 8. For example, a tab at x=100 with width 80 gives
		// 166, so the 7-pixel box covers 166 to 172.
		int lfparam = tabRect.x + tabRect.width - BUTTONSIZE - 8;
		return new Rectangle(lfparam, centeredY, BUTTONSIZE + 1, BUTTONSIZE + 1);
	}

	protected void updateOverTab(int mouseX, int mouseY) {
		// Java reads the old value on the left before the assignment on the right runs, so the
		// panel is repainted only when the hovered index actually changes.
		if (overTabIndex != (overTabIndex = getTabIndexAt(mouseX, mouseY))) {
			this.tabScroller.tabPanel.repaint();
		}
	}

	protected void updateCloseStatus(int mouseX, int mouseY) {
		// With no hovered tab, the previous status is left unchanged.
		if (overTabIndex != -1) {
			int newStatus = 0;
			Rectangle closeBoxRect = getCloseButtonRect(this.rects[overTabIndex]);
			if (closeBoxRect.contains(mouseX, mouseY)) {
				newStatus = (this.mousePressed) ? 2 : 1;
			}
			int oldStatus = this.closeIndexStatus;
			this.closeIndexStatus = newStatus;
			// Repaints only on a status change, so plain moves inside or outside the box cost
			// nothing.
			if (oldStatus != newStatus) {
				this.tabScroller.tabPanel.repaint();
			}
		}
	}

	final void onMouseMoved(int mouseX, int mouseY) {
		// The hovered tab is updated first so the close-box test below uses the current tab's
		// rectangle.
		if (!this.mousePressed) {
			updateOverTab(mouseX, mouseY);
		}
		if (isCloseButtonEnabled) {
			updateCloseStatus(mouseX, mouseY);
		}
	}

	protected LayoutManager createLayoutManager() {
		// BasicTabbedPaneUI installs this as the pane's layout during installUI.
		return new TabLayoutManager(this);
	}

	protected void installComponents() {
		// The guard keeps a second install from adding another viewport and set of arrow buttons
		// to the pane.
		if (this.tabScroller == null) {
			this.tabScroller = new TabScroller(this);
			this.tabPane.add(this.tabScroller.viewport);
			this.tabPane.add(this.tabScroller.scrollForwardButton);
			this.tabPane.add(this.tabScroller.scrollBackwardButton);
		}
	}

	protected void uninstallComponents() {
		// BasicTabbedPaneUI calls uninstallListeners before this, so those removals still find
		// tabScroller. Nulling it lets the next installComponents build a fresh one.
		this.tabPane.remove(this.tabScroller.viewport);
		this.tabPane.remove(this.tabScroller.scrollForwardButton);
		this.tabPane.remove(this.tabScroller.scrollBackwardButton);
		this.tabScroller = null;
	}

	protected void installListeners() {
		if ((this.propertyChangeListener = createPropertyChangeListener()) != null) {
			this.tabPane.addPropertyChangeListener(this.propertyChangeListener);
		}
		if ((this.tabChangeListener = createChangeListener()) != null) {
			this.tabPane.addChangeListener(this.tabChangeListener);
		}
		// The mouse listener and the motion listener go on the tab panel and not the pane, so
		// their coordinates match rects.
		if ((this.mouseListener = createMouseListener()) != null) {
			this.tabScroller.tabPanel.addMouseListener(this.mouseListener);
		}
		if ((this.focusListener = createFocusListener()) != null) {
			this.tabPane.addFocusListener(this.focusListener);
		}
		if ((this.containerListener = new TabContainerListener(this)) != null) {
			this.tabPane.addContainerListener(this.containerListener);
			if (this.tabPane.getTabCount() > 0) {
				this.htmlViews = createHtmlViews();
			}
		}
		if ((this.motionListener = new TabMotionListener(this)) != null) {
			this.tabScroller.tabPanel.addMouseMotionListener(this.motionListener);
		}
	}

	protected void uninstallListeners() {
		// Each listener field is nulled after removal, so a second call does nothing for that
		// listener.
		if (this.mouseListener != null) {
			this.tabScroller.tabPanel.removeMouseListener(this.mouseListener);
			this.mouseListener = null;
		}
		if (this.motionListener != null) {
			this.tabScroller.tabPanel.removeMouseMotionListener(this.motionListener);
			this.motionListener = null;
		}
		if (this.focusListener != null) {
			this.tabPane.removeFocusListener(this.focusListener);
			this.focusListener = null;
		}
		if (this.containerListener != null) {
			this.tabPane.removeContainerListener(this.containerListener);
			this.containerListener = null;
			if (this.htmlViews != null) {
				this.htmlViews.removeAllElements();
				this.htmlViews = null;
			}
		}
		if (this.tabChangeListener != null) {
			this.tabPane.removeChangeListener(this.tabChangeListener);
			this.tabChangeListener = null;
		}
		if (this.propertyChangeListener != null) {
			this.tabPane.removePropertyChangeListener(this.propertyChangeListener);
			this.propertyChangeListener = null;
		}
	}

	public void setLeadingTabIndex(int tabPlacement, int tabIndex) {
		// Re-attaches the tab panel as the view before measuring, so the sizes below come from it.
		ScrollPaneViewport viewport = this.tabScroller.viewport;
		viewport.setView(this.tabScroller.tabPanel);
		Dimension viewSize = viewport.getViewSize();
		Rectangle viewRect = viewport.getViewRect();
		// Placements 1 and 3 are TOP and BOTTOM. Scrolling happens only when the tabs reach past
		// the visible area, and then it leads two tabs before the target: index 5 leads with 3,
		// while index 1 asks for -1, which TabScroller clamps to 0.
		if (tabPlacement == 1 || tabPlacement == 3) {
			if (viewRect.width < viewSize.width - viewRect.x) {
				this.tabScroller.setLeadingTabIndex(tabPlacement, tabIndex - 2);
			}
		} else if (viewRect.height < viewSize.height - viewRect.y) {
			this.tabScroller.setLeadingTabIndex(tabPlacement, tabIndex - 2);
		}
	}

	protected ChangeListener createChangeListener() {
		return new TabChangeListener(this);
	}

	protected void installKeyboardActions() {
		// Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and 0 is WHEN_FOCUSED; both maps come
		// shared from UIManager.
		InputMap km = getTabInputMap(1);
		SwingUtilities.replaceUIInputMap(this.tabPane, 1, km);
		km = getTabInputMap(0);
		SwingUtilities.replaceUIInputMap(this.tabPane, 0, km);
		ActionMap am = createActionMap();
		SwingUtilities.replaceUIActionMap(this.tabPane, am);
		// The arrow buttons take their actions from the same map, so tabScroller must already
		// exist.
		tabScroller.scrollForwardButton.setAction(am.get("scrollTabsForwardAction"));
		tabScroller.scrollBackwardButton.setAction(am.get("scrollTabsBackwardAction"));
	}

	InputMap getTabInputMap(int condition) {
		if (condition == 1) {
			return (InputMap) UIManager.get("TabbedPane.ancestorInputMap");
		}
		if (condition == 0) {
			return (InputMap) UIManager.get("TabbedPane.focusInputMap");
		}
		// Any other condition, such as WHEN_IN_FOCUSED_WINDOW, gets no map.
		return null;
	}

	ActionMap createActionMap() {
		// The key strings are the action names the installed input maps look up, and
		// installKeyboardActions reads the two scroll entries for the arrow buttons.
		ActionMap map = new ActionMapUIResource();
		map.put("navigateNext", new NavigateNextAction());
		map.put("navigatePrevious", new NavigatePreviousAction());
		map.put("navigateRight", new NavigateRightAction());
		map.put("navigateLeft", new NavigateLeftAction());
		map.put("navigateUp", new NavigateUpAction());
		map.put("navigateDown", new NavigateDownAction());
		map.put("navigatePageUp", new NavigatePageUpAction());
		map.put("navigatePageDown", new NavigatePageDownAction());
		map.put("requestFocus", new RequestFocusAction());
		map.put("requestFocusForVisibleComponent", new RequestFocusForVisibleAction());
		map.put("setSelectedIndex", new SetSelectedIndexAction());
		map.put("scrollTabsForwardAction", new ScrollTabsForwardAction());
		map.put("scrollTabsBackwardAction", new ScrollTabsBackwardAction());
		return map;
	}

	protected void uninstallKeyboardActions() {
		// Nulling the ancestor slot also drops the mnemonic map that initMnemonicMaps put there.
		SwingUtilities.replaceUIActionMap(this.tabPane, null);
		SwingUtilities.replaceUIInputMap(this.tabPane, 1, null);
		SwingUtilities.replaceUIInputMap(this.tabPane, 0, null);
	}

	private void updateMnemonics() {
		Command[] commands = MibBrowserUtil.getCommands();
		clearMnemonics();
		// Each registration replaces any earlier one for the same key, and since the walk runs
		// from the last tab down, a lower index overwrites a higher one with the same mnemonic.
		for (int i = this.tabPane.getTabCount() - 1; i >= 0; i--) {
			int mnemonic = this.tabPane.getMnemonicAt(i);
			if (mnemonic > 0) {
				registerMnemonic(i, mnemonic);
			}
			if (commands == null) {
				break;
			}
		}
	}

	private void clearMnemonics() {
		// Both maps are created together in initMnemonicMaps, so checking one of them is enough.
		if (this.mnemonicToIndexMap != null) {
			this.mnemonicToIndexMap.clear();
			this.mnemonicInputMap.clear();
		}
	}

	private void registerMnemonic(int index, int mnemonic) {
		if (this.mnemonicToIndexMap == null)
			initMnemonicMaps();
		// Alt plus the mnemonic key fires the setSelectedIndex action from createActionMap.
		this.mnemonicInputMap.put(KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK), "setSelectedIndex");
		this.mnemonicToIndexMap.put(new Integer(mnemonic), new Integer(index));
	}

	private void initMnemonicMaps() {
		this.mnemonicToIndexMap = new Hashtable();
		this.mnemonicInputMap = new InputMapUIResource();
		// The new map takes the current ancestor map as its parent, so the standard bindings still
		// resolve through it; then it replaces that map on the pane.
		this.mnemonicInputMap.setParent(SwingUtilities.getUIInputMap(this.tabPane, 1));
		SwingUtilities.replaceUIInputMap(this.tabPane, 1, this.mnemonicInputMap);
	}

	public void paint(Graphics g, JComponent c) {
		int tabPlacement = this.tabPane.getTabPlacement();
		int tabCount2 = this.tabPane.getTabCount();
		// Mnemonics are rebuilt lazily here, only when the tab count has changed since the last
		// paint.
		if (this.tabCount != tabCount2) {
			this.tabCount = tabCount2;
			updateMnemonics();
		}

		int selectedIndex = this.tabPane.getSelectedIndex();

		// The layout must be current before the content border is drawn from rects and the tab
		// sizes.
		ensureLayoutValid();

		// At pane level only the content border is drawn here; none of the tabs are painted by
		// this method.
		paintContentBorder(g, tabPlacement, selectedIndex);
	}

	/**
	 * Paints the specified tab. The title of the selected tab is drawn in bold, and
	 * the close button is drawn on the selected tab and on the tab under the mouse.
	 */
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect) {
		Command[] commands = MibBrowserUtil.getCommands();
		Rectangle tabRect = rects[tabIndex];
		int selectedIndex = this.tabPane.getSelectedIndex();
		boolean isSelected = selectedIndex == tabIndex;
		boolean isOver = overTabIndex == tabIndex;

		Graphics2D g2d = null;
		Shape oldClip = null;
		boolean hasClipChanged = false;
		int separatorX = 0;
		int separatorY = 0;

		if (g instanceof Graphics2D) {
			g2d = (Graphics2D) g;

			Rectangle viewRect = this.tabScroller.viewport.getViewRect();
			int viewRight = viewRect.x + viewRect.width;
			// A tab cut by the viewport's right edge is clipped to its own rectangle and gets a
			// separator. For example, a view from 0 to 300 and a tab from 280 to 340 put the line
			// at x=299.
			if (tabRect.x < viewRight && tabRect.x + tabRect.width > viewRight) {
				separatorX = viewRight - 1;
				separatorY = tabRect.y;
				hasClipChanged = true;
			}

			if (hasClipChanged) {
				oldClip = g2d.getClip();
				// clipRect intersects with the current clip, and oldClip is restored once the
				// separator is drawn.
				g2d.clipRect(tabRect.x, tabRect.y, tabRect.width, tabRect.height);
			}
		}

		paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

		paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

		String title = this.tabPane.getTitleAt(tabIndex);
		Font font = this.tabPane.getFont();
		FontMetrics metrics = g.getFontMetrics(font);
		Icon icon = getIconForTab(tabIndex);

		layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);

		if (isSelected) {
			// The bold font is drawn with the plain font's metrics, so the text rectangle stays
			// the one laid out for plain text.
			paintText(g, tabPlacement, font.deriveFont(Font.BOLD), metrics, tabIndex, title, textRect, isSelected);
			if (commands == null) {
				paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
			}
		} else {
			paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		}

		paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);

		paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);

		if (hasClipChanged) {
			paintTabSeparator(g, tabIndex, separatorX, separatorY);
			g2d.setClip(oldClip);
			// For a tab cut by the edge, with a non-null command array the method ends here, so
			// that tab gets no close image.
			if (commands != null) {
				if (Command.getCachedIds() != null) {
					MibBrowserUtil.setCommands(new Command[2]);
				}
				return;
			}
		}

		if (isOver || isSelected) {
			// Uses the same position formula as getCloseButtonRect, so the image's top-left corner
			// sits on the hit box.
			int rightx = tabRect.x + tabRect.width - BUTTONSIZE - 8;
			int lefty = tabRect.y + tabRect.height / 2;
			if (isCloseButtonEnabled) {
				if (tabIndex != _noBtnForTabIndex) {
					paintCloseButton(g2d, rightx, lefty, isOver);
				}
			}
		}
		if (Command.getCachedIds() != null) {
			MibBrowserUtil.setCommands(new Command[2]);
		}
	}

	protected void paintCloseButton(Graphics g, int rightx, int lefty, boolean isOver) {
		// The isOver argument is not used; the image is the same in every state.
		g.drawImage(closeTabImage, rightx, lefty, null);
	}

	protected void paintCloseButtonOverlay(Graphics g, int tabPlacement, int status, int index, boolean isframe,
			JButton me2, BufferedImage img_none) {
	}

	private void paintTabSeparator(Graphics g, int tabIndex, int x, int y) {
		// Uses the shadow color from the base UI's defaults, and the line spans the full height of
		// the tab.
		g.setColor(shadow);
		g.drawLine(x, y, x, y + rects[tabIndex].height);
	}

	private void ensureLayoutValid() {
		// If validate does not leave the pane valid, the tab rectangles are computed directly. The
		// cast holds while TabLayoutManager, a TabbedPaneLayout, is the installed layout.
		if (!this.tabPane.isValid()) {
			this.tabPane.validate();
		}

		if (!this.tabPane.isValid()) {
			TabbedPaneLayout layout = (TabbedPaneLayout) this.tabPane.getLayout();
			layout.calculateLayoutInfo();
		}
	}

	protected Rectangle getTabBounds(int tabIndex, Rectangle dest) {
		dest.width = this.rects[tabIndex].width;
		dest.height = this.rects[tabIndex].height;

		Point vpLocation = this.tabScroller.viewport.getLocation();
		Point viewPosition = this.tabScroller.viewport.getViewPosition();
		// Converts from tab-panel space to pane space. For example, a tab at x=300, a viewport at
		// x=2 and a view scrolled to 250 give 52.
		dest.x = this.rects[tabIndex].x + vpLocation.x - viewPosition.x;
		dest.y = this.rects[tabIndex].y + vpLocation.y - viewPosition.y;

		return dest;
	}

	private int getTabIndexAt(int x, int y) {
		ensureLayoutValid();
		Command[] commands = MibBrowserUtil.getCommands();
		// A linear scan over tab-panel coordinates that gives -1 when no tab contains the point.
		for (int i = 0, n = this.tabPane.getTabCount(); i < n; i++) {
			boolean val = this.rects[i].contains(x, y);
			if (commands == null) {
				return val ? 1 : 0;
			}
			if (val) {
				return i;
			}
			if (commands == null) {
				break;
			}
		}
		return -1;
	}

	public int getOverTabIndex() {
		return overTabIndex;
	}

	final int findTabAt(int x, int y) {
		Command[] commands = MibBrowserUtil.getCommands();
		int low = 0;
		// A binary search along the placement axis that relies on calculateTabRects placing tabs
		// end to end in increasing order. When getCommands returns an array, four 10-pixel tabs
		// and x=25 pick i=2, whose range 20 to 30 holds the point.
		int hi = Math.min(this.rects.length, this.tabPane.getTabCount());
		int hi2 = hi;
		int tabPlacement = this.tabPane.getTabPlacement();
		boolean isHorizontal = tabPlacement == 1 || tabPlacement == 3;
		int pt = (isHorizontal) ? x : y;
		// With no tabs the loop does not run and 0 is returned; TabMouseHandler.tabAt rejects it
		// because it is not below the tab count.
		while (low != hi) {
			int i = (hi + low) / 2;
			boolean val = isHorizontal;
			if (commands == null) {
				return val ? 1 : 0;
			}
			int start;
			int endPoint;
			if (val) {
				start = this.rects[i].x;
				endPoint = start + this.rects[i].width;
				if (commands == null) {
					start = this.rects[i].y;
					endPoint = start + this.rects[i].height;
				}
			} else {
				start = this.rects[i].y;
				endPoint = start + this.rects[i].height;
			}
			if (pt < start) {
				hi = i;
				// A point before the first tab narrows hi down to 0 and returns 0.
				if (low == hi) {
					return Math.max(0, i - 1);
				}
			} else if (pt < endPoint) {
				return i;
			} else {
				low = i;
				if (hi - low <= 1) {
					return Math.max(i + 1, hi2 - 1);
				}
			}
			if (commands == null) {
				break;
			}
		}
		return low;
	}

	boolean requestVisibleFocus() {
		Component visible = getVisibleComponent();
		// Tries the visible component itself first, then its default focus, and reports whether
		// either took focus.
		if (visible.isFocusTraversable()) {
			visible.requestFocus();
			return true;
		} else {
			if (visible instanceof JComponent && ((JComponent) visible).requestDefaultFocus()) {
				return true;
			}
			return false;
		}
	}

	final Vector createHtmlViews() {
		Vector views = new Vector();
		Command[] commands = MibBrowserUtil.getCommands();
		int tabCount = this.tabPane.getTabCount();
		// Entries line up with tab indexes: an HTML title gets a view and any other title gets
		// null.
		if (tabCount > 0) {
			for (int i = 0; i < tabCount; i++) {
				String title = this.tabPane.getTitleAt(i);
				if (BasicHTML.isHTMLString(title)) {
					views.addElement(BasicHTML.createHTMLView(this.tabPane, title));
					if (commands == null) {
						views.addElement(null);
					}
				} else {
					views.addElement(null);
				}
				if (commands == null) {
					break;
				}
			}
		}
		return views;
	}

	// for the listeners of this package, which cannot reach BasicTabbedPaneUI's protected members
	JTabbedPane getTabPane() {
		return this.tabPane;
	}

	Rectangle[] getRects() {
		// Hands out the live array, so callers see every later layout change.
		return this.rects;
	}

	protected void navigateSelectedTab(int direction) {
		super.navigateSelectedTab(direction);
	}

	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		super.paintTabArea(g, tabPlacement, selectedIndex);
	}

	protected int calculateMaxTabHeight(int tabPlacement) {
		// Delegates unchanged to BasicTabbedPaneUI; TabScroller reaches it through here.
		return super.calculateMaxTabHeight(tabPlacement);
	}

	/**
	 * The tabs in one row (or column) on a panel inside a viewport, scrolled by two arrow buttons
	 * when they do not all fit.
	 */
	static class TabScroller {
		static final Color whiteColor = Color.white;
		final CloseableTabbedPaneUI ui;
		final ScrollPaneViewport viewport;
		final TabAreaPanel tabPanel;
		final ScrollArrowButton scrollForwardButton;
		final ScrollArrowButton scrollBackwardButton;
		final Color shadow = UIManager.getColor("TabbedPane.shadow");
		/**
		 * Index of the tab shown at the viewport's leading edge, kept within 0 to count-1 by
		 * setLeadingTabIndex.
		 */
		int leadingTabIndex;

		TabScroller(CloseableTabbedPaneUI ui) {
			this.ui = ui;
			viewport = new ScrollPaneViewport(ui);
			tabPanel = new TabAreaPanel(ui);
			viewport.setView(tabPanel);
			// EAST and WEST come from SwingConstants, which BasicTabbedPaneUI implements; forward
			// scrolls toward EAST.
			scrollForwardButton = new ScrollArrowButton(this, EAST);
			scrollBackwardButton = new ScrollArrowButton(this, WEST);
		}

		int calculateMaxTabHeight(int tabPlacement) {
			return ui.calculateMaxTabHeight(tabPlacement);
		}

		void scrollForward(int tabPlacement) {
			Dimension viewSize = viewport.getViewSize();
			Rectangle viewRect = viewport.getViewRect();
			// nothing more to show past the right (or bottom) edge
			if (isHorizontal(tabPlacement) ? viewRect.width >= viewSize.width - viewRect.x
					: viewRect.height >= viewSize.height - viewRect.y)
				return;
			// Advances by one tab. For example, a view 300 wide at x=100 over tabs 500 wide has
			// 400 left to show, so it moves.
			setLeadingTabIndex(tabPlacement, leadingTabIndex + 1);
		}

		void scrollBackward(int tabPlacement) {
			// At the first tab, backward does nothing.
			if (leadingTabIndex > 0)
				setLeadingTabIndex(tabPlacement, leadingTabIndex - 1);
		}

		void setLeadingTabIndex(int tabPlacement, int index) {
			int count = ui.tabPane.getTabCount();
			// Does nothing while there are no tabs or the layout has not yet grown rects to the
			// tab count.
			if (count == 0 || ui.rects.length < count)
				return;
			// Clamps the index, so index 7 with five tabs leads with tab 4, and the view then
			// starts at that tab's edge along the axis.
			leadingTabIndex = Math.max(0, Math.min(index, count - 1));
			Rectangle r = ui.rects[leadingTabIndex];
			viewport.setViewPosition(isHorizontal(tabPlacement) ? new Point(r.x, 0) : new Point(0, r.y));
		}

		static boolean isHorizontal(int tabPlacement) {
			// TOP is 1 and BOTTOM is 3, the values the numeric checks elsewhere compare against.
			return tabPlacement == TOP || tabPlacement == BOTTOM;
		}
	}

	/**
	 * Puts the tabs in a single run on the scroller's panel, the viewport with the arrow buttons
	 * (shown only when the tabs overflow) on the tab side, and the selected component in the rest.
	 */
	static class TabLayoutManager extends TabbedPaneLayout {
		final CloseableTabbedPaneUI ui;

		TabLayoutManager(CloseableTabbedPaneUI ui) {
			// TabbedPaneLayout is an inner class of BasicTabbedPaneUI, so its constructor needs
			// the enclosing UI instance supplied this way.
			ui.super();
			this.ui = ui;
		}

		protected void calculateTabRects(int tabPlacement, int tabCount) {
			FontMetrics metrics = ui.tabPane.getFontMetrics(ui.tabPane.getFont());
			boolean horizontal = TabScroller.isHorizontal(tabPlacement);
			ui.maxTabHeight = ui.calculateMaxTabHeight(tabPlacement);
			ui.maxTabWidth = ui.calculateMaxTabWidth(tabPlacement);
			// Always one run (none with no tabs), and the base code reads tabRuns and selectedRun.
			ui.runCount = tabCount > 0 ? 1 : 0;
			ui.tabRuns[0] = 0;
			ui.selectedRun = 0;
			int pos = 0;
			// Tabs are placed end to end from 0 in tab-panel coordinates. For example, widths 60,
			// 80 and 70 start at 0, 60 and 140, so the panel's preferred width is 210.
			for (int i = 0; i < tabCount; i++) {
				Rectangle r = ui.rects[i];
				if (horizontal) {
					r.setBounds(pos, 0, ui.calculateTabWidth(tabPlacement, i, metrics), ui.maxTabHeight);
					pos += r.width;
				} else {
					r.setBounds(0, pos, ui.maxTabWidth, ui.calculateTabHeight(tabPlacement, i, metrics.getHeight()));
					pos += r.height;
				}
			}
			// The viewport uses this as its view size, and layoutContainer compares it with the
			// tab area to detect overflow.
			ui.tabScroller.tabPanel.setPreferredSize(horizontal ? new Dimension(pos, ui.maxTabHeight)
					: new Dimension(ui.maxTabWidth, pos));
		}

		public void layoutContainer(Container parent) {
			int tabPlacement = ui.tabPane.getTabPlacement();
			Insets insets = ui.tabPane.getInsets();
			Insets areaInsets = ui.getTabAreaInsets(tabPlacement);
			Insets border = ui.getContentBorderInsets(tabPlacement);
			// Runs first so rects and the panel's preferred size are current before they are read.
			calculateLayoutInfo();
			TabScroller scroller = ui.tabScroller;
			int width = ui.tabPane.getWidth() - insets.left - insets.right;
			int height = ui.tabPane.getHeight() - insets.top - insets.bottom;
			Dimension tabs = scroller.tabPanel.getPreferredSize();
			boolean horizontal = TabScroller.isHorizontal(tabPlacement);
			int areaLength = horizontal ? width - areaInsets.left - areaInsets.right
					: height - areaInsets.top - areaInsets.bottom;
			boolean overflow = (horizontal ? tabs.width : tabs.height) > areaLength;
			// Two 16-pixel arrow buttons when the tabs overflow. For example, an area 400 wide
			// with tabs totalling 500 gives a viewport 368 wide, the backward button at 368 and
			// the forward button at 384.
			int buttons = overflow ? 2 * 16 : 0;
			int cx = insets.left, cy = insets.top, cw = width, ch = height;
			if (horizontal) {
				int area = ui.maxTabHeight + areaInsets.top + areaInsets.bottom;
				int y = tabPlacement == TOP ? insets.top + areaInsets.top
						: insets.top + height - area + areaInsets.top;
				int x = insets.left + areaInsets.left;
				scroller.viewport.setBounds(x, y, areaLength - buttons, ui.maxTabHeight);
				scroller.scrollBackwardButton.setBounds(x + areaLength - buttons, y, 16, ui.maxTabHeight);
				scroller.scrollForwardButton.setBounds(x + areaLength - 16, y, 16, ui.maxTabHeight);
				// The content area loses the tab area's depth and moves past it only for TOP; for
				// BOTTOM it just gets shorter.
				ch -= area;
				if (tabPlacement == TOP)
					cy += area;
			} else {
				int area = ui.maxTabWidth + areaInsets.left + areaInsets.right;
				int x = tabPlacement == LEFT ? insets.left + areaInsets.left
						: insets.left + width - area + areaInsets.left;
				int y = insets.top + areaInsets.top;
				scroller.viewport.setBounds(x, y, ui.maxTabWidth, areaLength - buttons);
				scroller.scrollBackwardButton.setBounds(x, y + areaLength - buttons, ui.maxTabWidth, 16);
				scroller.scrollForwardButton.setBounds(x, y + areaLength - 16, ui.maxTabWidth, 16);
				cw -= area;
				if (tabPlacement == LEFT)
					cx += area;
			}
			scroller.scrollBackwardButton.setVisible(overflow);
			scroller.scrollForwardButton.setVisible(overflow);
			// The base setVisibleComponent shows the selected component and hides the one shown
			// before.
			Component selected = ui.tabPane.getSelectedIndex() < 0 ? null
					: ui.tabPane.getComponentAt(ui.tabPane.getSelectedIndex());
			if (selected != null)
				ui.setVisibleComponent(selected);
			for (Component c : ui.tabPane.getComponents()) {
				// Children implementing UIResource keep their own bounds; every other child gets
				// the content rectangle inside the content border insets.
				if (!(c instanceof UIResource))
					c.setBounds(cx + border.left, cy + border.top, cw - border.left - border.right,
							ch - border.top - border.bottom);
			}
		}
	}

	/**
	 * Presses on the tab panel: a popup trigger opens the close menu, a press on a close box
	 * closes that tab, and any other press on a tab selects it.
	 */
	static class TabMouseHandler extends MouseAdapter {
		final CloseableTabbedPaneUI ui;

		TabMouseHandler(CloseableTabbedPaneUI ui) {
			this.ui = ui;
		}

		private int tabAt(MouseEvent e) {
			int index = ui.findTabAt(e.getX(), e.getY());
			// The binary search is double-checked: an index out of range or a point outside that
			// tab's rectangle gives -1.
			return index >= 0 && index < ui.tabPane.getTabCount() && ui.rects[index].contains(e.getPoint()) ? index : -1;
		}

		public void mousePressed(MouseEvent e) {
			int index = tabAt(e);
			// Presses on a disabled pane or outside every tab are ignored.
			if (!ui.tabPane.isEnabled() || index < 0)
				return;
			// Some platforms report the popup trigger on press and others on release, so both
			// paths lead to the menu code.
			if (e.isPopupTrigger()) {
				mouseReleased(e);
				return;
			}
			// A close-box press fires the close event and leaves the selection alone; the cast
			// requires the pane to be a TabPane.
			if (ui.isCloseButtonEnabled && index != ui._noBtnForTabIndex
					&& ui.getCloseButtonRect(ui.rects[index]).contains(e.getPoint())) {
				((TabPane) ui.tabPane).fireCloseTabEvent(e, index);
				return;
			}
			// Disabled tabs cannot be selected by a click.
			if (ui.tabPane.isEnabledAt(index))
				ui.tabPane.setSelectedIndex(index);
		}

		public void mouseReleased(MouseEvent e) {
			int index = tabAt(e);
			// The tab under the pointer is selected before the menu appears; the menu is empty
			// when close actions are turned off.
			if (e.isPopupTrigger() && index >= 0) {
				ui.tabPane.setSelectedIndex(index);
				ui.actionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void mouseExited(MouseEvent e) {
			// Clearing the hover state and repainting removes the close image from a tab that is
			// not selected.
			ui.overTabIndex = -1;
			ui.closeIndexStatus = 0;
			ui.tabScroller.tabPanel.repaint();
		}
	}
}
