/*
 * Validates the dialog's interval, then stores it and the router entries in the shared
 * SwitchConfig, saves it and closes the dialog. If validation fails, nothing is stored and the
 * dialog stays open.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.fenbetix.util.Log;

class SaveConfigAction implements ActionListener{
	final RouterConfigDialog dialog;
	SaveConfigAction(RouterConfigDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent action)
	{
		if(dialog.validateInterval())
		{
			SwitchConfig sc = SwitchConfig.getInstance();
			sc.setInterval(dialog._intervalField.getText().trim());
			int items = dialog._routers.getItemCount();
			if(items > 0)
			{
				String[] hosts = new String[items];
				String[] commntys = new String[items];
				for(int i = 0; i < items; i++)
				{
					// entries look like "host(community)"
					String host =  dialog._routers.getItemAt(i).toString();
					String comm = "public";
					int openParen = host.indexOf("(");
					if(openParen > 0)
					{
						comm = host.substring(openParen+1, host.indexOf(")", openParen)).trim();
						host = host.substring(0, openParen).trim();
					}
					hosts[i] = host;
					commntys[i] = comm;
				}
				sc.setHosts(hosts, commntys);
			}
			try
			{
				sc.save();
			}
			catch(IOException ioe)
			{
				Log.error("Can't save switch config");
			}
			dialog.dispose();
		}
	}
}
