/*
 * Declares what a confirm dialog that edits a QueryParameter must provide: initParameter takes the
 * schedule, data provider, service and texts, and the edited parameter and a status flag are read
 * back afterwards.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;

import javax.swing.JDialog;

public abstract class AbstractParameterDialog extends ConfirmDialog
{
    public AbstractParameterDialog(JDialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
    }

	public abstract void initParameter(int schedule, QueryParameter dataProvider, ServiceNameElement service, String title,
            String message);
    
	public abstract QueryParameter getParameter();
    
    public abstract boolean isStatus();
}
