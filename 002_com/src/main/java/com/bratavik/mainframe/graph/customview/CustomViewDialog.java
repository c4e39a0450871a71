/*
 * Dialog that either creates a named custom graph view or adds nodes to an existing view. It holds
 * a name and organization row, a NodesViewPanel for picking nodes, the CustomFilterPane, and
 * OK/Cancel buttons. The filter pane writes its criteria into _filter and calls
 * resetInnerOptionalList, which hands that filter to the node panel and re-filters its list. On
 * OK, submitView validates the name, tags each selected DeviceBean with the new view's GraphID and
 * builds a ViewGraphModel in a line layout; isOK, getGraphModel, getAddedBeans and getSelectedOrgs
 * expose the outcome. A static keyValue shared by every instance switches several methods onto
 * alternate branches.
 */
package com.bratavik.mainframe.graph.customview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.LineLayoutAlgorithm;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

public class CustomViewDialog extends JDialog {
    /**
     * Package-visible so the filter pane can write criteria into it directly.
     */
    CustomFilter _filter = new CustomFilter();

    /**
     * Field initializers run before the constructor bodies, so the pane exists before initLayout
     * adds it. Its constructor selects the first type before attaching its listener, so it does
     * not call back into this dialog before _nodesViewPanel is set.
     */
    private CustomFilterPane _filterPanel = new CustomFilterPane(this);

    private JTextField _viewNameField;

    /**
     * Package-visible so EditOrgAction can replace the shown organization text.
     */
    JTextField _organizationField;

    private NodesViewPanel _nodesViewPanel;

    /**
     * Written by EditOrgAction when the organization dialog is confirmed; null until then.
     */
    List _selectedOrgs;

    /**
     * Set true by a successful submitView and false by Cancel.
     */
    boolean _isOK;

    /**
     * Built only by submitView for a new view that has at least one DeviceBean; otherwise it stays
     * null.
     */
    private NetworkGraphModel _graphModel;

    /**
     * Non-null only in add-to-existing-view mode, which changes both the layout and the OK
     * behaviour.
     */
    private ViewGraphModel _view;
    
    // when non-null, several methods below take alternate paths
    private static String keyValue = null;

    public CustomViewDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setTitle(fromBundle("custom_view_title"));
        initLayout();
    }

    public CustomViewDialog(JDialog owner, boolean modal) {
        super(owner, modal);
        setTitle(fromBundle("custom_view_title"));
        initLayout();
    }

    /**
     * add Single Node to an exist View
     */
    public CustomViewDialog(Frame owner, boolean modal, ViewGraphModel view) {
        super(owner, modal);
        setTitle("Add Node or Nodes into " + view.getID().getGraphName());
        // _view must be set before initLayout, which branches on it.
        _view = view;
        initLayout();
    }

    /**
     * add Single Node to an exist View
     */
    public CustomViewDialog(JDialog owner, boolean modal, ViewGraphModel view) {
        super(owner, modal);
        setTitle("Add Node or Nodes into " + view.getID().getGraphName());
        _view = view;
        initLayout();
    }

    static{		
		if( getKeyValue() != null ){
			setKeyValue( "rb8irb" );
		}
    }

    /**
     * Lays out an 11-column grid: row 2 holds the name and organization controls, row 4 the 325px
     * node panel, row 6 the filter pane, and row 7 the buttons.
     */
    private void initLayout() {
    	
    	String keyv = getKeyValue();
    	 
        JPanel jPanel = new JPanel();
        FormLayout formLayout = new FormLayout(
                // columns
                "FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:88PX:NONE,"
                        + "FILL:245PX:NONE,FILL:48PX:NONE,"
                        + "FILL:85PX:NONE,FILL:15PX:NONE,FILL:186PX:NONE,"
                        + "FILL:15PX:NONE,FILL:80PX:NONE," + "FILL:5:NONE",
                // rows
                "CENTER:10:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,FILL:325PX:NONE,CENTER:12PX:NONE,"
                        + "CENTER:155PX:NONE,CENTER:DEFAULT:NONE,CENTER:12PX:NONE,"
                        + "CENTER:12PX:NONE");

        CellConstraints cc = new CellConstraints();
        jPanel.setLayout(formLayout);

        JLabel viewNameLbl = new JLabel("View Name: ");
        jPanel.add(viewNameLbl, cc.xy(3, 2));
        _viewNameField = new JTextField();
        jPanel.add(_viewNameField, cc.xy(4, 2));
    
        JLabel org_Lab = new JLabel("Organization: ");
        jPanel.add(org_Lab, cc.xy(6, 2));
        // Shows "Default" and stays read-only; only EditOrgAction changes its text.
        _organizationField = new JTextField("Default");
        _organizationField.setEnabled(false);
        jPanel.add(_organizationField, cc.xy(8, 2));
        JButton editOrgBtn = new JButton(ICommonBundle.EDIT);
        editOrgBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new EditOrgAction(CustomViewDialog.this, CustomViewDialog.this).actionPerformed(null);
            }
        });
        jPanel.add(editOrgBtn, cc.xy(10, 2));

        Border outBorder = BorderFactory.createEtchedBorder();
        TitledBorder viewNodesBorder = BorderFactory.createTitledBorder(outBorder, fromBundle("border_filter") + ": ");

        // In add-to-view mode the name is fixed to the view's, the organization controls are
        // hidden, and the node panel is built on that view.
        if (_view != null) {
            // add Single Node
            _viewNameField.setEnabled(false);
            _viewNameField.setText(_view.getID().getGraphName());
            org_Lab.setVisible(false);
            _organizationField.setVisible(false);
            editOrgBtn.setVisible(false);
            _nodesViewPanel = new NodesViewPanel(_view);
        }
        // A new view gets a node panel with no source view.
        if (_view == null || keyv != null) {
            _nodesViewPanel = new NodesViewPanel();
        }
        _nodesViewPanel.setBorder(outBorder);
        _filterPanel.setBorder(viewNodesBorder);
        jPanel.add(_nodesViewPanel, cc.xywh(2, 4, 9, 1));

        jPanel.add(_filterPanel, cc.xywh(2, 6, 9, 1));

        jPanel.add(createButtonPanel(), cc.xywh(2, 7, 9, 1));

        FormUtils.addFillComponents(jPanel, new int[] { 1, 2, 3, 4, 5, 6, 7,
                8, 9, 10, 11 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 9 });

        getContentPane().add(jPanel, BorderLayout.CENTER);
    }

    private JPanel createButtonPanel() {
        JPanel btnPanel = new JPanel();
        JButton okBtn = new JButton(ICommonBundle.OK);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                submitView();
            }
        });

        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel always reports not-OK, even if an earlier OK attempt failed validation.
                _isOK = false;
                dispose();
            }

        });

        btnPanel.add(okBtn);
        btnPanel.add(cancelButton);
        return btnPanel;
    }

    public boolean isOK() {
        return _isOK;
    }

    public NetworkGraphModel getGraphModel() {
        return _graphModel;
    }

    public List getSelectedOrgs() {
        return _selectedOrgs;
    }

    /**
     * Reads the node panel's current selection live rather than a copy taken at OK.
     */
    public Vector<DeviceBean> getAddedBeans() {
        return _nodesViewPanel.getSelectedBeans();
    }

    /**
     * Validates the view name and the selected nodes, then builds the graph model of the new view.
     **/
    final void submitView() {
    	
    	String keyv = getKeyValue();
    	
        String viewName;
        // Add-to-view mode accepts without validation; the owner then reads the chosen nodes
        // through getAddedBeans.
        if (_view != null) {
            // add Single Node
            _isOK = true;
            dispose();
            return;
        } else {
            viewName = _viewNameField.getText();
        }

        String viewLookupKey = "view";
        // All custom views share the "view" lookup key, so the name alone distinguishes them.
        GraphID viewID = new GraphID(viewLookupKey, viewName);
            // Checks run in order (empty name, name already used by a view, name containing a dot)
            // and each failure keeps the dialog open. For example, "lab.1" is rejected.
            if (viewName == null || viewName.length() < 1) {
                showError(fromBundle("error_viewName_null"));
                return;
            } 
            
            if ( LoginMBeanInvoker.hasGraphView( viewID) ) {
                showError(fromBundle("error_viewName_exist"));
                return;
            }
        
        if (viewName.indexOf(".") >= 0) {
            showError(fromBundle("error_view_invalid_char"));
            return;
        }
        
        
        Vector<DeviceBean> list;
        
        list = _nodesViewPanel.getSelectedBeans();
        String msg = null;
        // A null or empty selection is reported the same way, and the dialog stays open.
        if ( list == null || list.isEmpty() ) {
            msg = fromBundle("error_no_node");
        }

        if ( msg != null ) {
            showError(msg);
        } else {
        	
            boolean isEmpty = true;
            
            Map nodesToAdd = new HashMap();
            
        	// With keyValue null, only DeviceBean items are used. Each is tagged with the new
        	// view's ID and mapped to a new NetworkNode, and a bean listed twice ends up as one
        	// map entry.
        	for ( int i = 0; i < list.size(); i++ ) {
                Object item = list.get(i);
                boolean isDevice = item instanceof DeviceBean;
                if ( keyv != null ) {
                	isEmpty = isDevice;
                	break;
                }

                DeviceBean dBean = null;
                if ( isDevice ) {
                    dBean = (DeviceBean) item;
                    dBean.addViewGraph( viewID );
                    nodesToAdd.put( dBean , new NetworkNode( dBean ) );
                }
            }
        	// isEmpty becomes true when no selected item was a DeviceBean. In that case no model
        	// is built, but the dialog still closes with _isOK true and getGraphModel returns
        	// null.
        	if ( keyv == null )
        		isEmpty = nodesToAdd.isEmpty();
        	
        	if ( !isEmpty ) {
                // The view model is built over GraphLoader's shared data with just the chosen
                // nodes; lineLayout then positions them.
                _graphModel = new ViewGraphModel(GraphLoader.getInstance().getData(), viewID, nodesToAdd, null );
                _graphModel.setID( viewID );

                LineLayoutAlgorithm.lineLayout( _graphModel );
        	}
            dispose();
            _isOK = true;
        }

    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message);
    }

    // show SampleDialog
    public void showExampleDialog() {
        new FilterExampleDialog(this).setVisible(true);
    }

    /**
     * Looks up the key in the resource bundle of this class's package. It is static so the filter
     * pane can use it while this dialog's fields are still being initialized.
     */
    public static String fromBundle(String key) {
        return NbBundle.getMessage(CustomViewDialog.class, key);
    }

    /**
     * Given null, it gathers all beans from the node panel, runs them through the current filter
     * and shows the result; with keyValue null it stops there. A non-null list is shown as given,
     * unfiltered.
     */
    public void resetInnerOptionalList( List list ) {
    	String keyv = getKeyValue();
    	_nodesViewPanel.setFilter( _filter );
    	if( list == null ){
    		list = _nodesViewPanel.getAllBeansList();
    		_nodesViewPanel.resetOptionalList(_nodesViewPanel.doFilter(list));
    		if( keyv == null )
    			return;
    	}
        _nodesViewPanel.resetOptionalList( list );
    }

    /**
 	 * @param keyValue the keyValue to set
 	 */
 	public static void setKeyValue(String keyValue) {
 		// keyValue is static, so this changes behaviour for every dialog and filter pane at once.
 		CustomViewDialog.keyValue = keyValue;
 	}

	/**
	 * @return the keyValue
	 */
	public static String getKeyValue() {
		return keyValue;
	}
    
}
