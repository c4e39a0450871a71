/*
 * Drives a modal dialog that gathers a monitor name, a timeout in seconds and a remote host with
 * its credentials before a subclass moves on in doNext. The constructor builds the form, then
 * fills the host combo from the server through ClientProxy, then packs. Subclasses implement the
 * no-argument hooks, and the protected overloads that take a type name, a label or a protocol id
 * build the shared pieces. Picking a combo entry shows the host panel and fills it from the stored
 * host, or clears it for a new host. modifyRemoteHost and createNewRemoteHost write the form back
 * to the server.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.util.ServerBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public abstract class ConciseMonitorFirstDialog extends JDialog
{
    /**
     * Instance initializers run before the constructor body, so these labels are read from the
     * bundle on every construction and are reused by check() to name the field in validation
     * messages.
     */
    private final String MONITOR_NAME_LABEL = fromBundle("Label_monitor_name");
    private final String TIME_OUT_LABEL = fromBundle("timeout");
    /**
     * Text placed in the timeout field when the form is built; getTimeout turns it into 30000.
     */
    private final String DEFAULT_TIME_OUT = "30";
    private static final Logger _logger = Logger.getLogger(ConciseMonitorFirstDialog.class.getName());
    private JPanel _mainPanel;
    private JPanel _advPanel;
    protected JTextField _monitorNameField;
    
    protected JTextField _timeoutField;
    protected JTextField _hostNameField;
    private JTextField _userNameField;
    private JPasswordField _passwordField;
    private JPasswordField _confirmPasswordField;
    private JTextField _commonField;
    private DefaultComboBoxModel _comboBoxModel;
    /**
     * Maps each RemoteHostKey shown in the combo to the RemoteHost it was built from; rebuilt from
     * scratch on every initData(int) call.
     */
    private Map _key2Host;
    protected JComboBox _remoteHostComboBox;
    /**
     * Set from the text of the common field's label in initAdvPane(String); they decide whether
     * the common field is read and written as a domain name or a port number.
     */
    private boolean _isDomain;
    private boolean _isPort;
    private String _commonLabel;
    private int _protocolId;
    protected DefaultTableModel _tableModel;

    /**
     * The table model is assigned only after the chained constructor has already run initComponent
     * and initData, so the hooks cannot use it.
     */
    public ConciseMonitorFirstDialog( Frame parent, String title, DefaultTableModel tableModel )
    {
        this( parent, title );
        _tableModel = tableModel;
    }

    public ConciseMonitorFirstDialog( Frame parent, String title )
    {
        // Order matters: initData(int) installs the combo model on the combo box that
        // initComponent creates, and pack must come last so the size fits the filled form.
        super( parent, title, true );
        initComponent();
        initData();
        pack();
    }

    private void initComponent()
    {
        Container cp = getContentPane();
        cp.add( initRemoteHostPane(), BorderLayout.CENTER );
        cp.add( getConfirmPane(), BorderLayout.SOUTH );
    }

    /**
     * Builds the Next and Cancel row; Next is the root pane's default button, so Enter also runs
     * check() and, only if it passes, doNext.
     */
    private JPanel getConfirmPane()
    {
        JPanel buttonPane = new JPanel();
        JButton nextButton = new JButton( ICommonBundle.NEXT );
        nextButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                if ( check() )
                    doNext();
            }
        } );

        JButton cancelButton = new JButton( ICommonBundle.CANCEL );
        cancelButton.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                dispose();
            }
        } );

        buttonPane.add( nextButton );
        buttonPane.add( cancelButton );
        this.getRootPane().setDefaultButton( nextButton );

        return buttonPane;
    }

    protected abstract JPanel initRemoteHostPane();

    /**
     * Lays out monitor name, timeout and host combo on rows 2, 4 and 6, column 4; row 8 is the
     * growing row left empty here and later taken by the host panel, which is built now but only
     * added when a host entry is chosen.
     */
    protected JPanel initRemoteHostPane( String monitorTypeName )
    {
        _mainPanel = new JPanel();
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
                        + "FILL:134PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE" );
        CellConstraints cons = new CellConstraints();
        _mainPanel.setLayout( layout );

        JLabel monitorNameLabel = new JLabel( MONITOR_NAME_LABEL );
        _mainPanel.add( monitorNameLabel, cons.xy( 2, 2 ) );
        _monitorNameField = new JTextField();
        _mainPanel.add( _monitorNameField, cons.xy( 4, 2 ) );

        JLabel timeout = new JLabel( TIME_OUT_LABEL );
        _mainPanel.add( timeout, cons.xy( 2, 4 ) );
        _timeoutField = new JTextField();
        _timeoutField.setText( DEFAULT_TIME_OUT );
        _mainPanel.add( _timeoutField, cons.xy( 4, 4 ) );

        JLabel secondUnit = new JLabel( fromBundle( "Label_second_unit" ) );
        _mainPanel.add( secondUnit, cons.xy( 6, 4 ) );

        JLabel remoteHost = new JLabel( fromBundle( "remote_host" ) );
        _mainPanel.add( remoteHost, cons.xy( 2, 6 ) );

        _remoteHostComboBox = new JComboBox();
        _mainPanel.add( _remoteHostComboBox, cons.xy( 4, 6 ) );

        _advPanel = initAdvPane();

        FormUtils.addFillComponents( _mainPanel, new int[]
        {
            1, 2, 3, 4, 5, 6, 7
        }, new int[]
        {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
        } );
        return _mainPanel;

    }

    protected abstract JPanel initAdvPane();

    /**
     * The label text decides the mode by a case-insensitive substring test: for example "Port
     * Number" lowercases to "port number", which contains "port", so _isPort becomes true and
     * check() later requires the field to be numeric.
     */
    protected JPanel initAdvPane( String commonLabel )
    {
        _commonLabel = commonLabel;
        _isDomain = Pattern.compile( "domain" ).matcher( commonLabel.toLowerCase() ).find();
        _isPort = Pattern.compile( "port" ).matcher( commonLabel.toLowerCase() ).find();
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:134PX:NONE,"
                        + "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE" );
        CellConstraints cons = new CellConstraints();
        JPanel panel = new JPanel( layout );
        JLabel hostLabel = new JLabel( DialogConstants.LABEL_HOST );
        _hostNameField = new JTextField();

        panel.add( hostLabel, cons.xy( 1, 2 ) );
        panel.add( _hostNameField, cons.xy( 3, 2 ) );

        JLabel userNameLabel = new JLabel( DialogConstants.LABEL_USER_NAME );
        _userNameField = new JTextField();
        panel.add( userNameLabel, cons.xy( 1, 4 ) );
        panel.add( _userNameField, cons.xy( 3, 4 ) );
        panel.add( new JLabel( DialogConstants.LABEL_ISOPTIONAL ), cons.xy( 5, 4 ) );

        JLabel passwordLable = new JLabel( DialogConstants.LABEL_PASSWORD );
        _passwordField = new JPasswordField();
        panel.add( passwordLable, cons.xy( 1, 6 ) );
        panel.add( _passwordField, cons.xy( 3, 6 ) );
        panel.add( new JLabel( DialogConstants.LABEL_ISOPTIONAL ), cons.xy( 5, 6 ) );

        JLabel confirmPasswordLabel = new JLabel( DialogConstants.LABEL_CONFIRM_PASSWORD );
        _confirmPasswordField = new JPasswordField();
        panel.add( confirmPasswordLabel, cons.xy( 1, 8 ) );
        panel.add( _confirmPasswordField, cons.xy( 3, 8 ) );

        JLabel commonLabel_ = new JLabel( commonLabel );
        _commonField = new JTextField();
        panel.add( commonLabel_, cons.xy( 1, 10 ) );
        panel.add( _commonField, cons.xy( 3, 10 ) );
        // Only a domain field is marked optional; a port field shows no marker.
        if ( _isDomain )
        {
            panel.add( new JLabel( DialogConstants.LABEL_ISOPTIONAL ), cons.xy( 5, 10 ) );

        }

        FormUtils.addFillComponents( panel, new int[]
        {
            1, 2, 3, 4, 5, 6
        }, new int[]
        {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
        } );

        return panel;
    }

    protected abstract void initData();

    /**
     * Fills the combo as: index 0 the "Select one" placeholder, then one RemoteHostKey per stored
     * host, then the new-host entry last. With two stored hosts that gives four items, where 1 and
     * 2 are hosts and 3 is new.
     */
    protected void initData( int protocol )
    {
        _protocolId = protocol;
        _key2Host = new HashMap();
        List hostNames = new ArrayList();
        List<RemoteHost> hosts = new ArrayList<RemoteHost>();
        // If the server call throws, the error is logged and the empty list above is kept, so the
        // combo holds only the placeholder and the new-host entry.
        try
        {
            hosts = ClientProxy.getInstance().getRemoteHosts( protocol );
        }
        catch ( Exception e )
        {
            _logger.error( "get remote hosts Error:", e );
        }

        hostNames.add( "Select one" );
        int len = hosts.size();
        for ( int i = 0; i < len; i++ )
        {
            RemoteHost host = hosts.get( i );
            RemoteHostKey key = new RemoteHostKey( host.getHostName(), host.getProtocol(),
                    host.getUser() );
            _key2Host.put( key, host );
            hostNames.add( key );
        }

        hostNames.add( fromBundle( "label_newremotehost" ) );
        _comboBoxModel = new DefaultComboBoxModel( hostNames.toArray() );
        _remoteHostComboBox.setModel( _comboBoxModel );
        _remoteHostComboBox.setRenderer( new RemoteHostRenderer() );
        // The listener reacts to selection changes; entries are recognised by position, not by
        // their text.
        _remoteHostComboBox.addItemListener( new HostItem() );
    }

    /**
     * Draws a RemoteHostKey as host followed by user in parentheses, for example "db1 ( admin )",
     * and any other entry by its toString; the same text goes into the tooltip. Colours follow the
     * list's selection state.
     */
    protected class RemoteHostRenderer extends JLabel implements ListCellRenderer
    {
        public RemoteHostRenderer()
        {
            setOpaque( true );
        }

        @Override
        public Component getListCellRendererComponent( JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus )
        {
            if ( value instanceof RemoteHostKey )
            {
                RemoteHostKey hostKey = (RemoteHostKey) value;
                String text = hostKey.getHost() + " ( " + hostKey.getUser() + " )";
                setText( text );
                setToolTipText( text );
            }
            else if ( value != null )
            {
                setText( value.toString() );
                setToolTipText( value.toString() );
            }

            if ( isSelected )
            {
                setForeground( list.getSelectionForeground() );
                setBackground( list.getSelectionBackground() );
            }
            else
            {
                setForeground( list.getForeground() );
                setBackground( list.getBackground() );
            }
            return this;
        }
    }

    /**
     * Handles only SELECTED events; the panel change and field filling are queued with invokeLater
     * so they run after the combo has finished its own event handling.
     */
    private class HostItem implements ItemListener
    {
        @Override
        public void itemStateChanged( ItemEvent e )
        {
            if ( e.getStateChange() != ItemEvent.SELECTED )
            {
                return;
            }
            final int index = _remoteHostComboBox.getSelectedIndex();
            _remoteHostComboBox.setSelectedIndex( index );
            SwingUtilities.invokeLater( new Runnable()
            {
                @Override
                public void run()
                {
                    // Index 0 is the placeholder, so the host panel is hidden; any other entry
                    // puts it at column 2, row 8, spanning five columns.
                    if ( index == 0 )
                    {
                        _mainPanel.remove( _advPanel );
                    }
                    else
                    {
                        CellConstraints cons = new CellConstraints();
                        _mainPanel.add( _advPanel, cons.xywh( 2, 8, 5, 1 ) );
                    }
                    // The dialog is packed again because the host panel's presence changes the
                    // preferred size.
                    _mainPanel.updateUI();
                    pack();
                    // The last entry stands for a new host: all fields are emptied and the
                    // credential fields get a tooltip, so the user types everything in.
                    if ( index == _remoteHostComboBox.getItemCount() - 1 )
                    {
                        String tip = fromBundle( "tip_localhost_empty_user" );
                        _hostNameField.setText( "" );
                        _hostNameField.setToolTipText( tip );
                        _userNameField.setToolTipText( tip );
                        _userNameField.setText( "" );
                        _passwordField.setText( "" );
                        _passwordField.setToolTipText( tip );
                        _confirmPasswordField.setText( "" );
                        _confirmPasswordField.setToolTipText( tip );
                        _commonField.setText( "" );
                    }
                    else if ( index != 0 )
                    {
                        // A stored host: fields are filled from the RemoteHost mapped by the
                        // selected key; a null or blank user, password or common value becomes an
                        // empty field, and the password fills both password fields so they match.
                        RemoteHostKey key = (RemoteHostKey) _remoteHostComboBox.getSelectedItem();
                        RemoteHost host = (RemoteHost) _key2Host.get( key );
                        _hostNameField.setText( host.getHostName() );
                        String userName = host.getUser();
                        if ( userName == null || userName.trim().length() == 0 )
                        {
                            _userNameField.setText( "" );
                        }
                        else
                        {
                            _userNameField.setText( userName );
                        }
                        String password = (String) host.getValue( "password" );
                        if ( password == null || password.trim().length() == 0 )
                        {
                            _passwordField.setText( "" );
                            _confirmPasswordField.setText( "" );
                        }
                        else
                        {
                            _passwordField.setText( password );
                            _confirmPasswordField.setText( password );
                        }
                        String common = null;
                        // The domain test comes first here, so a label containing both words fills
                        // the field from domain_name.
                        if ( _isDomain )
                        {
                            common = (String) host.getValue( "domain_name" );
                        }
                        else if ( _isPort )
                        {
                            common = (String) host.getValue( "port_number" );
                        }
                        if ( common == null || common.trim().length() == 0 )
                        {
                            _commonField.setText( "" );
                        }
                        else
                        {
                            _commonField.setText( common );
                        }
                    }
                }

            } );
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, each step showing its own
     * message: name present, timeout numeric, an entry other than the placeholder selected, host
     * present, and the common field numeric in port mode. For credentials, a user with no
     * password, a password with no user, or two different passwords fail; empty user and password
     * together pass.
     */
    protected boolean check()
    {
        // SingletonValidator.checkAllDialog returning null is taken as a failed check; its message
        // is left to the validator.
        if ( SingletonValidator.checkAllDialog( this, MONITOR_NAME_LABEL,
                _monitorNameField.getText(), NonNullValidator.CLASS ) == null )
        {
            return false;
        }
        if ( SingletonValidator.checkAllDialog( this, TIME_OUT_LABEL, _timeoutField.getText(),
                NumberValidator.CLASS ) == null )
        {
            return false;
        }
        if ( _remoteHostComboBox.getSelectedIndex() <= 0 )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "message_selectremotehost" ) );
            return false;
        }
        if ( SingletonValidator.checkAllDialog( this, DialogConstants.LABEL_HOST,
                _hostNameField.getText(), NonNullValidator.CLASS ) == null )
        {
            return false;
        }
        if ( _isPort )
        {
            if ( SingletonValidator.checkAllDialog( this, _commonLabel, _commonField.getText(),
                    NumberValidator.CLASS ) == null )
            {
                return false;
            }
        }
        String user = _userNameField.getText().trim();
        String password = String.valueOf( _passwordField.getPassword() );
        String confirmPassword = String.valueOf( _confirmPasswordField.getPassword() );
        if ( user.length() == 0 && password.length() != 0 )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "message_inputusername" ) );
            return false;
        }
        if ( user.length() != 0 && password.length() == 0 )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "message_needpassword" ) );
            return false;
        }
        if ( user.length() != 0 && password.length() != 0 && !password.equals( confirmPassword ) )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "message_invalidpassword" ) );
            return false;
        }
        return true;
    }

    /**
     * Looks up the key through NbBundle in the Bundle resources of this class's package.
     */
    protected static String fromBundle( String key )
    {
        return NbBundle.getMessage( ConciseMonitorFirstDialog.class, key );
    }

    /**
     * Called only after check() has returned true.
     */
    protected abstract void doNext();

    /**
     * Writes the form into the selected stored host and saves it. It returns the host when saving
     * succeeds; it returns null when the call throws, after showing an error, and when the server
     * reports failure, after reloading the list and trying to reselect the host by a newly built key.
     */
    protected RemoteHost modifyRemoteHost()
    {
        RemoteHostKey key = (RemoteHostKey) _remoteHostComboBox.getSelectedItem();
        RemoteHost host = (RemoteHost) _key2Host.get( key );
        // Overwrites the stored host object in place, so the entry in _key2Host now holds the
        // edited values even if saving fails.
        setRemoteHostParameter( host );
        try
        {
            if ( ClientProxy.getInstance().modifyRemoteHost( host ) )
            {
                return host;
            }
            // On a reported failure the list is rebuilt through the subclass hook, and the host is
            // looked up again with a key built from the edited name, protocol and user.
            initData();
            key = new RemoteHostKey( host.getHostName(), host.getProtocol(), host.getUser() );
            _remoteHostComboBox.setSelectedItem( key );
            JOptionPane.showMessageDialog( this, fromBundle( "MSG_save_remote_host_error" ) );
        }
        catch ( Exception e )
        {
            _logger.error( "modify remote host Error:", e );
            JOptionPane.showMessageDialog( this, fromBundle( "MSG_save_remote_host_error" ) );
        }
        return null;
    }

    /**
     * A null result means no answer and shows the connection error; an abnormal result shows the
     * server bundle text whose key is its value as a string. Only a normal result returns true.
     */
    public boolean checkResult( ResultValue result )
    {
        if ( result == null )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "MSG_connect_error" ) );
            return false;
        }
        else if ( !result.isNormal() )
        {
            JOptionPane.showMessageDialog( this,
                    ServerBundle.getMessage( String.valueOf( result.getValue() ) ) );
            return false;
        }
        return true;

    }

    /**
     * Fills a fresh host from the form and refuses it when an equal key is already in _key2Host,
     * so the same host, protocol and user cannot be added twice from this dialog.
     */
    protected RemoteHost createNewRemoteHost()
    {

        FlagedRemoteHost rhost = TargetFactory.getFlagedRemoteHost();
        setRemoteHostParameter( rhost );
        RemoteHostKey key = new RemoteHostKey( rhost.getHostName(), rhost.getProtocol(),
                rhost.getUser() );
        if ( _key2Host.keySet().contains( key ) )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "MSG_ADD_REMOTE_HOST_FAILED" ) );
            return null;
        }

        if ( !putRemoteHost( rhost ) )
        {
            JOptionPane.showMessageDialog( this, fromBundle( "MSG_save_remote_host_error" ) );
        }
        else
        {
            // After a successful store the combo is rebuilt so the new host appears as an entry,
            // then that entry is selected by its key.
            initData();
            this._comboBoxModel.setSelectedItem( key );
            return rhost;
        }
        return null;
    }

    /**
     * Index 0 of the name list is skipped in the loop because the host name goes in through
     * setHostName; the loop runs over the name list, so the fifth value, the common field, is
     * stored only when port or domain mode added a fifth name.
     */
    private void setRemoteHostParameter( RemoteHost host )
    {
        host.setHostName( getRemoteHostName() );
        host.setProtocol( this._protocolId );
        host.setUser( this._userNameField.getText().trim() );
        List parameterNames = getParameterName();
        List parameters = getParameter();
        int len = parameterNames.size();
        for ( int i = 1; i < len; i++ )
        {
            host.put( parameterNames.get( i ), parameters.get( i ) );
        }
    }

    /**
     * When StringUtil.checkIpAddress gives a non-null result for the trimmed text, that result is
     * used as the host name; otherwise the trimmed text is kept.
     */
    private String getRemoteHostName()
    {
        String ip;
        String hostName;
        hostName = this._hostNameField.getText().trim();
        ip = StringUtil.checkIpAddress( this._hostNameField.getText().trim() );
        if ( ip != null )
            hostName = ip;
        return hostName;
    }

    /**
     * Names line up by index with the values from getParameter; port mode is checked before domain
     * mode here.
     */
    private List getParameterName()
    {
        List parameterNames = new ArrayList();
        parameterNames.add( DialogConstants.LABEL_HOST );
        parameterNames.add( "user_name" );
        parameterNames.add( "password" );
        parameterNames.add( "confirm_password" );
        if ( this._isPort )
        {
            parameterNames.add( "port_number" );
        }
        else if ( this._isDomain )
        {
            parameterNames.add( "domain_name" );
        }
        return parameterNames;
    }

    /**
     * Always returns five values, one per form field, in the same order as the names from
     * getParameterName.
     */
    private List getParameter()
    {
        List parameters = new ArrayList();
        parameters.add( 0, this._hostNameField.getText().trim() );
        parameters.add( 1, this._userNameField.getText().trim() );
        parameters.add( 2, String.valueOf( this._passwordField.getPassword() ) );
        parameters.add( 3, String.valueOf( this._confirmPasswordField.getPassword() ) );
        parameters.add( 4, this._commonField.getText().trim() );
        return parameters;
    }

    /**
     * Success is a returned id other than -1; if the call throws, id stays -1 and false is
     * returned, and the id is stored on the host only when the call returns.
     */
    private boolean putRemoteHost( FlagedRemoteHost rhost )
    {

        long id = -1;
        try
        {
            id = ClientProxy.getInstance().storeRemoteHost( rhost );
            rhost.setHostId( id );
        }
        catch ( Exception e )
        {
            _logger.error( "sotre remote host Error:", e );
        }
        return id != -1;
    }

    /**
     * Converts the seconds typed in the form to milliseconds, for example "30" to 30000; check()
     * runs NumberValidator on the field before doNext is reached.
     */
    public int getTimeout()
    {
        return Integer.parseInt( _timeoutField.getText().trim() ) * 1000;
    }

    /**
     * Returned trimmed, matching the text check() has already required to be present.
     */
    public String getMonitorName()
    {

        return _monitorNameField.getText().trim();
    }

}
