/*
 * Extends the remote protocol dialog with an instance selector whose items come from the server.
 * appendParameterCompenent builds the instances row itself, seeded with None. isIgnoredInitPara
 * keeps the base class from loading that row, so initParameterData can select the stored value
 * instead. For any service family other than ExchangeService, initBeforeUserData hooks the host
 * combo so that each selection fetches the instance list over RMI, and checkParameter then appends
 * the chosen instance to the parameter list.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.ExchangeServerHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.util.MBeanUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.management.ObjectName;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class ExchangeDialog extends RemoteProtocolDialog {
    
    /**
     * This field is set only by appendInstances, so it exists only if the parameter list contains
     * an instances row.
     */
    private JComboBox _instances;
    
    public ExchangeDialog(JDialog parent, String title, boolean modal,
            long scode) {
        super(parent, title, modal,scode);
    }
    
    protected int getRemoteProtocol(){
        return ExchangeServerHost.EXCHANGE_SERVER_ID;
    }
    
    protected int appendParameterCompenent(DefaultFormBuilder builder,
            CellConstraints cc,
            QueryParameterElement parameterEle,
            int nameIndex) {
        
        String paramName=parameterEle.getName();
        
        // The instances row is laid out here rather than by the base class, so it is not passed to
        // super.
        if (paramName.equalsIgnoreCase("instances")) {
            String nlsName=Snippet.getBundledString(paramName);
            JComponent component=getParameterComponent(parameterEle,nlsName);
            appendInstances(builder,component,nlsName);
        } else {
            super.appendParameterCompenent(builder,cc,parameterEle,nameIndex);
        }
        
        return nameIndex;
    }
    
    private void appendInstances(DefaultFormBuilder builder,
            JComponent component,String nlsName) {
        
        builder.append(nlsName);
        
        _instances=(JComboBox)component;
        builder.append(_instances);
        // None serves as the placeholder until a host is chosen and a list is fetched.
        _instances.addItem("None");
        _instances.setSelectedIndex(0);
    }
    
    /**
    * Initialize the dialog's data.
    */
    protected void initParameterData(QueryParameter parameter) {
        super.initParameterData(parameter);
        // For the ExchangeService family no instance is restored. Otherwise the stored value at
        // position 3 is selected when the fourth parameter row is the instances row.
        if(getServiceNameElement().getServiceFamily().equals("ExchangeService")){
            return;
        }else 
        if(((ComponentElement)getParameterValue().toArray()[3]).getName().equals("instances")){
            _instances.setSelectedItem(parameter.get(3).toString());
        }        
    }

    // The instances parameter is initialized separately.
    protected boolean isIgnoredInitPara(ComponentElement element) {
        return element.getName().equals("instances");
    }
         
    protected boolean checkParameter() {
        
        // A failed host check empties _tmpParameters, so no partial parameter list is left behind.
        if(!super.checkRemoteHost()){
            _tmpParameters.clear();
            return false;
        }
        if(getServiceNameElement().getServiceFamily().equals("ExchangeService")){
            return true;
        }
        else
        {
            // The instance name is appended after whatever _tmpParameters already holds.
            _tmpParameters.add(_instances.getSelectedItem().toString());
        }
        
        return true;
    }
    
    protected void initBeforeUserData(){
        super.initBeforeUserData();
        
        if(getServiceNameElement().getServiceFamily().equals("ExchangeService")){
            return;
        }
        else{
        // Each action on the host combo calls the getInstance operation on the Exchange MBean,
        // passing the service family and the host id. A null host id skips the call.
        getComboParaComponent().addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent e) {
                try {
                    Long scode=getRemoteHostId();
                    
                    if(scode==null){
                        return;
                    }
                    String serviceName = getServiceNameElement().getServiceFamily();
                    ObjectName objectName=MBeanUtil.create("nMaster:service=Exchange");
                    
                    RmiResponse result=(RmiResponse)JNDIClient.getRMIAdaptor().invoke(objectName,
                    "getInstance",
                    new Object[]{serviceName,scode},
                    new String[]{"java.lang.String","java.lang.Long"});
                    
                    // A FALSE value marks a failed lookup, so the combo is reset through the null
                    // marker and the error message is shown. Any other value is read as a string
                    // with one instance per line.
                    if(!result.getValue().equals(Boolean.FALSE)) {
                        
                        String instances=(String)result.getValue();
                        setInstances(instances);
                    }else {
                        setInstances("null");
                        JOptionPane.showMessageDialog(ExchangeDialog.this,"Error: Could not get instances. "+result.getErrorMessage());
                    }
                    
                    
                } catch(Exception ex) {
                    JOptionPane.showMessageDialog(ExchangeDialog.this,"Exception: "+ex.getMessage());
                    _logger.error("",ex);
                    
                }
            }
        });
        }
    }
    
    private ArrayList stringToList(String instances){
        ArrayList list=new ArrayList();
        // Both CR and LF act as delimiters, and runs of them collapse. So a text holding a, then
        // two CR LF pairs, then b yields just the two items a and b, with no empty entries.
        StringTokenizer token=new StringTokenizer(instances,"\r\n");
        while(token.hasMoreTokens()){
            list.add(token.nextToken());
        }        
        return list;
    }
    
    private void setInstances(String instances){
        _instances.removeAllItems();
        // A blank reply gives None and shows the service_state message. The literal null, in any
        // letter case, gives None silently. Otherwise each line becomes one item, and in every
        // case the first item ends up selected.
        if(instances.trim().length()==0){
            _instances.addItem("None");
            JOptionPane.showMessageDialog(ExchangeDialog.this, NbBundle.getMessage(ExchangeDialog.class,"service_state"));
        }else if(instances.trim().equalsIgnoreCase("null")){
            _instances.addItem("None");
            
        }else{
            ArrayList list=stringToList(instances);
            for(int i=0;i<list.size();i++){
                _instances.addItem(list.get(i));
            }
        }
        _instances.setSelectedIndex(0);
    }
    
    
}
