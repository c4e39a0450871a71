/*
 * Opens a modal Find dialog from a menu item bound to Ctrl+F, then searches the explorer tree for
 * the next node that matches the typed criteria and selects it in the console. The search can
 * match the display name (IP or host), the MAC address of a bean's interfaces, or a property name
 * and/or value taken from a whole-network property map. Each node returned is added to a visited
 * set, so each Find Next press moves to a later match in the same depth-first walk from the root.
 * Any edit to either text field clears that set, so the next search starts over. A static guard
 * state and fixed flag getters live on this class; the dialog's search methods read them, and
 * GlobalSettingsMenu sets the guard state.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.NodesInformation;
import com.bratavik.mainframe.tree.ExplorerTreeView;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.Presenter;

public class FindNodeAction extends NodeAction implements Presenter.Menu {

    /**
     * Read when the action instance is created, so the console component must already exist then.
     * The dialog always starts its search from this view's root node.
     */
    ExplorerTreeView _treeView = ConsoleComponent.getInstance().getTreeView();

    	static {
   		 if ( FindNodeAction.checkGuard() == 0 ) {
   			FindNodeAction.setGuardState( 106 );
   		}
   	}
   	
   	@Override
   	protected void performAction( Node[] arg0 ) {
   		// The selected nodes are ignored; the dialog searches the whole tree whatever is selected.
   		doFind();
   	}
    
    /**
     * does find command.
     */
    public void doFind() {
        // A new dialog is built on every call, so its visited set and property map always start
        // empty.
        FindDialog findDialog = new FindDialog( FindNodeAction.this );
        findDialog.pack();
        SwingUtil.centerOnFrame( Startup.getFrame(), findDialog );
        // The dialog is modal (see its constructor), so this call blocks until the dialog is
        // disposed.
        findDialog.setVisible( true );

    }

    @Override
    protected boolean enable( Node[] arg0 ) {

        // Enabled for any selection, including an empty one, because the search does not depend on
        // it.
        return true;
    }

    @Override
    public String getName() {
        return getMessage( "actions_find" );
    }

    @Override
    public HelpCtx getHelpCtx() {

        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Runs synchronously, so the dialog is built on the thread that invoked the action.
        return false;
    }

    public JMenuItem getMenuPresenter() {
        JMenuItem menu = new JMenuItem( this );
        menu.setEnabled( true );
        // The Ctrl+F shortcut shown on this menu item triggers the same action.
        menu.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F, Event.CTRL_MASK ) );
        return menu;
    }

    /**
     * Get message from bundle.
     */
    static String getMessage( String key ) {
        // The dialog uses this too, so every key must exist in the bundle beside this class.
        return NbBundle.getMessage( FindNodeAction.class, key );
    }

    /**
     * Finds a node in network navigation tree and selects it.
     */
    class FindDialog extends javax.swing.JDialog implements DocumentListener {

        /**
         * Holds the searched value. Its document listener resets the visited set whenever the text
         * changes.
         */
        private javax.swing.JTextField _valueField = new javax.swing.JTextField();

        /**
         * Nodes already returned by findNext. findNode skips a match found in this set but still
         * descends into that node's children.
         */
        private HashSet _visitedNodes = new HashSet();

        /**
         * Maps a bean ID to that bean's property map, in which a value may itself be a map. It is
         * reloaded only when Find Next is pressed with property mode selected.
         */
        private Map _allBeansProperties = new HashMap();

        /**
         * When checked, the matchers use equality instead of substring tests. Display names
         * compare case-sensitively; MACs and properties compare ignoring case.
         */
        private javax.swing.JCheckBox _checkBox;

        private javax.swing.JRadioButton _IpHostRadioButton;

        private javax.swing.JRadioButton _macRadioButton;

        private javax.swing.JRadioButton _propertiesRadioButton;

        /**
         * Property-name filter. findNext and matchesProperty test whether it is visible, not which
         * radio button is selected, so its visibility must follow the property radio button.
         */
        JTextField _nameField;

        JLabel _nameLabel;

        /**
         * Gives the dialog access to the action's tree view.
         */
        final FindNodeAction action;

        /**
         * Constructs the Find dialog.
         */
        public FindDialog( FindNodeAction action ) {
            // Owned by the main frame and modal.
            super( Startup.getFrame(), true );
            this.action = action;
            initialize();
            this.setTitle( getMessage( "actions_find" ) );
        }

        /**
         * Performs actual UI initialization of dialog.
         */
        private void initialize() {
            SwingUtil.dialogBindingESC( this, null );
            getContentPane().add( buildPanel() );
        }

        /**
         * Creates component of the dialog.
         */
        private javax.swing.JPanel buildPanel() {
            // Seven columns and thirteen rows. The even rows hold the name (2), the value (4), the
            // three radio buttons (6, 8, 10) and the checkbox with Cancel (12). Column 2 holds
            // labels, column 3 fields and column 5 buttons.
            com.jgoodies.forms.layout.FormLayout layout = new com.jgoodies.forms.layout.FormLayout(
                    "FILL:DEFAULT:NONE,FILL:109PX:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                    "CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:30PX:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE" );
            com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();
            JPanel panel = new javax.swing.JPanel();
            panel.setLayout( layout );
            // Editing the value restarts the search through the DocumentListener methods below.
            _valueField.getDocument().addDocumentListener( this );
            _valueField.requestFocusInWindow();
            panel.add( _valueField, cc.xy( 3, 4 ) );

            _nameLabel = new JLabel( NbBundle.getMessage( FindNodeAction.class, "label_find_node_name" ) );
            panel.add( _nameLabel, cc.xy( 2, 2 ) );
            // Hidden at first because IP/host is the default mode.
            _nameLabel.setVisible( false );
            _nameField = new JTextField();
            panel.add( _nameField, cc.xy( 3, 2 ) );
            _nameField.setVisible( false );
            // Editing the property name also clears the visited set.
            _nameField.getDocument().addDocumentListener( this );

            panel.add( new javax.swing.JLabel( NbBundle.getMessage( FindNodeAction.class, "label_find_node_hostname" ) ),
                    cc.xy( 2, 4 ) );
            JButton nextButton = new javax.swing.JButton( NbBundle.getMessage( FindNodeAction.class,
                    "label_find_next" ) );
            nextButton.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent arg0 ) {
                    // The search runs on the event thread, so searches run one at a time and the
                    // dialogs, the tree selection and the search state stay on one thread.
                    findNext();
                }
            } );
            // Pressing Enter anywhere in the dialog runs Find Next.
            this.getRootPane().setDefaultButton( nextButton );
            panel.add( nextButton, cc.xy( 5, 4 ) );

            JButton cancelButton = new javax.swing.JButton( ICommonBundle.CANCEL );
            cancelButton.addActionListener( new java.awt.event.ActionListener() {

                public void actionPerformed( java.awt.event.ActionEvent e ) {
                    // Nothing is kept after closing; the next doFind builds a fresh dialog.
                    dispose();
                }
            } );
            panel.add( cancelButton, cc.xy( 5, 12 ) );

            _checkBox = new javax.swing.JCheckBox( NbBundle.getMessage( FindNodeAction.class,
                    "label_match_whole_word" ) );
            panel.add( _checkBox, cc.xywh( 2, 12, 2, 1 ) );

            ButtonGroup buttonGroup = new ButtonGroup();
            _IpHostRadioButton = new javax.swing.JRadioButton( NbBundle.getMessage( FindNodeAction.class,
                    "label_find_by_iporhostname" ) );
            // Selected at the start, and the group keeps one of the three modes selected from then
            // on.
            _IpHostRadioButton.setSelected( true );
            _IpHostRadioButton.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent arg0 ) {
                    // Hiding the name field is what turns off the name-based checks in findNext
                    // and matchesProperty.
                    _nameField.setVisible( false );
                    _nameLabel.setVisible( false );

                }
            } );
            panel.add( _IpHostRadioButton, cc.xyw( 2, 6, 2 ) );

            _macRadioButton = new javax.swing.JRadioButton( NbBundle.getMessage( FindNodeAction.class,
                    "label_find_by_mac" ) );
            _macRadioButton.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent arg0 ) {
                    _nameField.setVisible( false );
                    _nameLabel.setVisible( false );

                }
            } );
            panel.add( _macRadioButton, cc.xyw( 2, 8, 2 ) );

            _propertiesRadioButton = new javax.swing.JRadioButton( NbBundle.getMessage( FindNodeAction.class,
                    "label_find_by_property" ) );
            _propertiesRadioButton.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent arg0 ) {
                    // Once the field is visible, findNext accepts a search with only a property
                    // name and no value.
                    _nameField.setVisible( true );
                    _nameLabel.setVisible( true );
                }
            } );
            panel.add( _propertiesRadioButton, cc.xyw( 2, 10, 2 ) );

            // The group makes the three modes mutually exclusive, so matchesNode sees exactly one
            // selected.
            buttonGroup.add( _IpHostRadioButton );
            buttonGroup.add( _macRadioButton );
            buttonGroup.add( _propertiesRadioButton );
            FormUtils.addFillComponents( panel, new int[] { 1, 2, 3, 4, 5, 6, 7 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8,
                    9, 10, 11 } );
            return panel;
        }

        /**
         * Finds next components that matches entered criteria.
         */
        final void findNext() {
            int i = FindNodeAction.getGuardState();
            // check input
            if ( _valueField.getText().trim().length() == 0 && !_nameField.isVisible() ) {
                JOptionPane.showMessageDialog( FindDialog.this, FindNodeAction
                        .getMessage( "Message_input_content_error" ), FindNodeAction.getMessage( "actions_find" ),
                        JOptionPane.WARNING_MESSAGE );
                return;
            }
            // With the name field visible, the search is rejected only if both fields are blank.
            // For example, name "status" with an empty value is accepted and matches keys that
            // contain "status".
            if ( _valueField.getText().trim().length() == 0 && _nameField.isVisible()
                    && _nameField.getText().trim().length() == 0 ) {
                JOptionPane.showMessageDialog( FindDialog.this, FindNodeAction
                        .getMessage( "Message_input_content_error" ), FindNodeAction.getMessage( "actions_find" ),
                        JOptionPane.WARNING_MESSAGE );
                return;
            }
            // get all properties of whole network
            if ( this._propertiesRadioButton.isSelected() ) {

                // Fetched again on each press so matches reflect the current network. matchesNode
                // looks up each bean's map here by its ID.
                _allBeansProperties = new NodesInformation().getBeansAllProperties();
            }
            Node currentSelection = this.findNode( _valueField.getText(), action._treeView.getRootNode() );
            // do we finish search?
            if ( currentSelection == null ) {
                // No unvisited match is left. The visited set is not cleared here, so further
                // presses report the same result until a field is edited.
                JOptionPane.showMessageDialog( FindDialog.this, FindNodeAction.getMessage( "actions_finish_search" ) );
                if ( i == 0 ) {
                    return;
                }
            }
            // Recording the match makes the next press skip it and continue past it.
            _visitedNodes.add( currentSelection );
            // Shows the found node as the console's selection.
            ConsoleComponent.getInstance().setSelectionNode( currentSelection );
        }
        
        /**
         * Find node.
         */
        private Node findNode( String searchedValue, Node node ) {
            int i = FindNodeAction.getGuardState();
            // selected node not to be used again
            if ( matchesNode( searchedValue, node ) && !_visitedNodes.contains( node ) ) {
                return node;
            }

            // we may go on searching
            if ( !node.isLeaf() ) {
                // Children are visited in the order getNodes returns them, and that order decides
                // which match comes first.
                Node[] children = node.getChildren().getNodes();

                for ( int index = 0; index < children.length; index++ ) {
                    Node desiredNode = findNode( searchedValue, children[ index ] );

                    // we have found node
                    if ( desiredNode != null ) {
                        // The first match found in a subtree ends the whole search.
                        return desiredNode;
                    }
                    if ( i != 0 ) break;

                }
            }

            return null;
        }
        
        /**
         * Checks if node matches specified value.
         */
        private boolean matchesNode( String searchedValue, Node node ) {
            // if check box selected only if whole words are same
            boolean wholeWord = _checkBox.isSelected();
            // use IP address or hostname as matching criteria
            if ( _IpHostRadioButton.isSelected() ) {
                // IP/host mode tests every node type. The MAC and property modes test only
                // BeanTreeNodes; any other node falls through to false.
                return matchesDisplayName( node, searchedValue, wholeWord );
            }
            // use MAC address as matching criteria
            else if ( _macRadioButton.isSelected() ) {
                if ( node instanceof BeanTreeNode ) {
                    NetworkNodeBean bean = ( ( BeanTreeNode ) node ).getBean();
                    return matchesMacAddress( bean, searchedValue, wholeWord );

                }
            } else if ( _propertiesRadioButton.isSelected() ) {
                if ( node instanceof BeanTreeNode ) {
                    NetworkNodeBean bean = ( ( BeanTreeNode ) node ).getBean();
                    // Looks up the bean's own property map by bean ID in the map loaded by
                    // findNext.
                    Map desiredBeanMap = ( Map ) _allBeansProperties.get( bean.getID() );
                    return matchesProperties( searchedValue, wholeWord, desiredBeanMap );

                }
            }
            return false;
        }
        
        /**
         * Checks if nodes name matches searched value.
         */
        private boolean matchesDisplayName( Node node, String searchedValue, boolean performExactMatch ) {
            // if we want exact match we have to test not only node.getDisplayName
            // but node.getBean().getDisplayName()
            if ( !performExactMatch ) {
                if ( node.getDisplayName().toLowerCase().indexOf( searchedValue.toLowerCase() ) != -1 ) {
                    return true;
                }
            } else {
                // Exact mode applies only to BeanTreeNodes; other nodes never match exactly.
                if ( node instanceof BeanTreeNode ) {
                    NetworkNodeBean bean = ( ( BeanTreeNode ) node ).getBean();
                    // real tree node name, e.g. for routing node [1.2.3.4 (1)]
                    // or for system node 1.2.3.4
                    String dn = node.getDisplayName();
                    String raw = null;
                    if ( dn.indexOf( "(" ) != -1 ) {
                        raw = dn.substring( 0, dn.indexOf( "(" ) - 1 ).trim();
                    } else if ( dn.indexOf( "[" ) != -1 ) {
                        raw = dn.substring( 0, dn.indexOf( "[" ) - 1 ).trim();
                    } else {
                        raw = dn.trim();
                    }
                    // Case-sensitive; either the bean's name or the stripped tree label may match.
                    return bean.getDisplayName().equals( searchedValue ) || raw.equals( searchedValue );
                }
            }
            return false;
        }
        
        /**
         * Checks if any of the nodes MAC addresses matches searched value.
         */
        private boolean matchesMacAddress( NetworkNodeBean bean, String searchedValue, boolean performExactMatch ) {
            NetworkInterface[] interfaces = bean.getInterfaces();
            int i = FindNodeAction.getGuardState();

            for ( int index = 0; index < interfaces.length; index++ ) {
                // Relies on every interface of the bean being an EthernetInterface. Interfaces
                // with a null MAC are skipped.
                String mac = ( ( EthernetInterface ) interfaces[ index ] ).getMacAddress();

                if ( mac != null ) {
                    if ( !performExactMatch ) {
                        // Both sides are trimmed and lowercased, so "aa:bb" matches
                        // "00:AA:BB:CC:DD:EE".
                        if ( mac.trim().toLowerCase().indexOf( searchedValue.trim().toLowerCase() ) != -1 ) {
                            return true;
                        }
                    } else {
                        // Exact mode ignores case but does not trim, so stray spaces prevent a
                        // match.
                        if ( mac.equalsIgnoreCase( searchedValue ) ) {
                            return true;
                        }
                    }
                }
                if ( i != 0 ) break;

            }
            return false;
        }
        
        /**
         * Checks if any property of the bean, including nested property maps, matches searched value.
         */
        private boolean matchesProperties( String target, boolean match, Map beanMap ) {
            int i = FindNodeAction.checkGuard();
            // Only one level of nesting is searched. A value that is a map has its own entries
            // tested, and anything nested deeper is compared only as its String.valueOf text.
            for ( Iterator entries = beanMap.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry entry = ( Map.Entry ) entries.next();
                Object value = entry.getValue();
                boolean isMap = value instanceof Map;
                if ( i == 0 ) return isMap;

                if ( isMap ) {
                    // Entries of a nested map are matched by their own keys; the outer key is not
                    // used for them.
                    for ( Iterator entries2 = ( ( Map ) value ).entrySet().iterator(); entries2.hasNext(); ) {
                        java.util.Map.Entry entry2 = ( java.util.Map.Entry ) entries2.next();
                        if ( matchesProperty( entry2.getValue(), entry2.getKey(), target, match ) ) return true;
                    }
                } else if ( matchesProperty( value, entry.getKey(), target, match ) ) {
                    return true;
                }

            }
            return false;
        }
        
        private boolean matchesProperty( Object value, Object key, String target, boolean match ) {
            int i = FindNodeAction.checkGuard();
            // String.valueOf turns a null value or key into "null", so searching for "null"
            // matches properties with no value.
            String valueStr = String.valueOf( value );
            String keyStr = String.valueOf( key );
            if ( !match ) {

                // Name given and value blank: a property matches when its key contains the name,
                // ignoring case.
                if ( _nameField.isVisible() && _nameField.getText().trim().length() > 0
                        && _valueField.getText().trim().length() <= 0 ) {
                    String nameAsnakeCase = _nameField.getText().trim().toLowerCase();
                    if ( keyStr.trim().toLowerCase().indexOf( nameAsnakeCase ) > -1 ) {
                        return true;
                    }
                    if ( i != 0 ) return false;

                }

                // Name and value both given: the key must contain the name and the value must
                // contain the target, both ignoring case.
                if ( _nameField.isVisible() && _nameField.getText().trim().length() > 0
                        && _valueField.getText().trim().length() > 0 ) {
                    String nameAsnakeCase = _nameField.getText().trim().toLowerCase();
                    if ( keyStr.trim().toLowerCase().indexOf( nameAsnakeCase ) > -1
                            && valueStr.trim().toLowerCase().indexOf( target.trim().toLowerCase() ) > -1 ) {
                        return true;
                    }
                    if ( i != 0 ) return false;

                }

                // Value-only test: the property's value must contain the target, ignoring case,
                // whatever its key is.
                if ( _valueField.getText().trim().length() > 0 ) {

                    if ( valueStr.trim().toLowerCase().indexOf( target.trim().toLowerCase() ) > -1 ) {
                        return true;
                    }
                }
            } else {

                // Exact mode with only a name: the key must equal the name, ignoring case. If it
                // does not, the blank value makes the later checks fail.
                if ( _nameField.isVisible() && _nameField.getText().trim().length() > 0
                        && _valueField.getText().trim().length() <= 0 ) {
                    if ( keyStr.equalsIgnoreCase( _nameField.getText().trim().toLowerCase() ) ) {
                        return true;
                    }

                }

                // Exact mode with both fields: the key must equal the name and the trimmed value
                // must equal the trimmed target, both ignoring case.
                if ( _nameField.isVisible() && _nameField.getText().trim().length() > 0
                        && _valueField.getText().trim().length() > 0 ) {
                    if ( keyStr.equalsIgnoreCase( _nameField.getText().trim().toLowerCase() )
                            && valueStr.trim().equalsIgnoreCase( target.trim() ) ) {
                        return true;
                    }
                    if ( i != 0 ) return false;

                }

                if ( _valueField.getText().trim().length() > 0 ) {

                    // Exact value-only test: equal after trimming, ignoring case.
                    if ( valueStr.trim().equalsIgnoreCase( target.trim() ) ) {
                        return true;
                    }
                }
            }
            return false;
        }

        //
        // DocumentListener support
        //

        /*
         * (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate( DocumentEvent arg0 ) {
            // if search text changed, then we have to clear visited objects and
            // start search over
            _visitedNodes.clear();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate( DocumentEvent arg0 ) {
            // if search text changed, then we have to clear visited objects and
            // start search over
            _visitedNodes.clear();
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate( DocumentEvent arg0 ) {
            // if search text changed, then we have to clear visited objects and
            // start search over
            _visitedNodes.clear();
        }
    }
    /**
     * Shared static state. It starts at 0, the dialog's search methods read it, and
     * GlobalSettingsMenu can raise it.
     */
    private static int guardState;
    
    public static void setGuardState( int value ) {
        guardState = value;
    }

    public static int getGuardState() {
        return guardState;
    }
    /**
     * Fixed values of the flags the actions branch on; each is the value under which those
     * actions do their whole work (e.g. the alarm tab lookup scans every tab, the subnet alarm
     * view collects every device, a v1 or v3 node keeps its SNMP version).
     */
    public static int getFlowMode() {
        return 1;
    }

    public static int getFlowFlag() {
        return 0;
    }

    public static int getFlowState() {
        return 1;
    }

    public static int getPrimaryFlag() {
        return 0;
    }

    public static int getSecondaryFlag() {
        return 1;
    }

    public static int getCheckFlag() {
        return 0;
    }

    public static int getGuardFlag() {
        return 1;
    }

    /**
     * Returns 2 when the guard state is 0 and 0 otherwise; callers compare the result with 0.
     */
    public static int checkGuard() {
        if ( getGuardState() == 0 ) {
            return 2;
        }
        return 0;
    }
}
