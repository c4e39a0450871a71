/*
 * Remote protocol dialog for SQL Server that supplies the SQL Server protocol id and, after the
 * parent lays out each parameter, disables the instance and remote_host components so they are
 * shown but cannot be edited.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.MSSQLServerHost;

import javax.swing.JDialog;

public class MSSQLDialog extends RemoteProtocolDialog
{
     public MSSQLDialog(JDialog owner, String title,
                                        boolean modal, long hostID_shell)
     {
         super(owner, title, modal, hostID_shell);
     }

    protected int getRemoteProtocol()
    {
        return MSSQLServerHost.MSSQL_SERVER_ID;
    }

    // the instance and remote_host parameters are shown but not editable
    protected int appendParameterCompenent(DefaultFormBuilder builder,
            CellConstraints cc, QueryParameterElement qe, int rowIndex)
    {
    	String property = qe.getName();
    	// The parent must build and register the component first so getComponent can find it by
    	// property name; the parent's returned row index is ignored, and the incoming rowIndex is
    	// returned.
    	super.appendParameterCompenent(builder, cc, qe, rowIndex);

    	if ("instance".equals(property) || "remote_host".equals(property))
    	{
    		getComponent(property).setEnabled(false);
    	}
    	
    	return rowIndex;
    }
}
