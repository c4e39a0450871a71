/*
 * Builds and shows a modal help dialog offering three ways to reach the user guide: a link button
 * that opens the online page in the system browser, a button that copies that address, and a
 * button that opens the help page stored under the application home. The link and local-file
 * listeners hold a reference back to this action and call openBrowser or openPDF on it. Both
 * methods reach java.awt.Desktop only through reflection, so a runtime without that class fails at
 * lookup time rather than when this class loads.
 */
package com.fenbetix.app.mibbrowser;

import org.bounce.util.BrowserLauncher;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.bounce.LinkButton;

class HelpAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		// Modal, so setVisible at the end blocks until the dialog is disposed, which the link
		// button does after opening the browser.
		JDialog dlg = new JDialog(AppContext.getFrame(), true);
		dlg.setTitle("Uer Guide");
		String helpUrl = "http://mibtools.example/browser/help.shtml";
		LinkButton lb = new LinkButton("Open URL: " + helpUrl);
		lb.addActionListener(new HelpBrowserAction(this, dlg)); //holds ref
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout());
		upperPanel.add(lb, BorderLayout.CENTER);
		
		JButton b1 = new JButton("Copy URL to clipboard");
		b1.addActionListener(new CopyUrlAction(this));//holds ref
		JButton b2 = new JButton("Open local help file");
		b2.addActionListener(new OpenHelpFileAction(this));// holds ref
		JPanel bp = new JPanel();
		bp.add(b1);		bp.add(b2);
		upperPanel.add(bp, BorderLayout.SOUTH);
		
		dlg.setContentPane(upperPanel);
		dlg.setSize(400,125);
		SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
		dlg.setVisible(true);
	}
	public void openBrowser() {
		try {
			Class cl = Class.forName("java.awt.Desktop");
			Method m = cl.getMethod("getDesktop", (Class[])null);
			Object d = m.invoke(null, (Object[])null);
			URI uri = new URI("http://mibtools.example/browser/help.shtml");
			Method m1 = cl.getMethod("browse", new Class[]{URI.class});
			m1.invoke(d, new Object[]{uri});
		} catch(Exception ex) {
			// Any failure here, including a missing Desktop class, is only logged; unlike openPDF
			// there is no fallback.
			Log.error(ex);
		}
	}
	public void openPDF() {
		try {
			String helpFilePath = MibBrowserUtil.getAppHomeDirectory() + "/docs/help.html";
			File f = new File(helpFilePath);
			// A missing file ends with a message box, so the fallback below runs only when the
			// Desktop lookup or call fails.
			if(!f.exists())
			{
				JOptionPane.showMessageDialog(AppContext.getFrame(), "Help doc not found at: " + f.getAbsolutePath());
				return;
			}
			Class cl = Class.forName("java.awt.Desktop");
			Method m = cl.getMethod("getDesktop", (Class[])null);
			Object d = m.invoke(null, (Object[])null);
			Method m1 = cl.getMethod("open", File.class);
			m1.invoke(d,f);
		} catch(Exception ex) {
			//this may be because java.awt.Desktop is unavailable
			//try to use LaunchBrowser helper class
			try {
				// The same help page is addressed as a URI under the application home and handed
				// to BrowserLauncher instead.
				BrowserLauncher.openURL(MibBrowserUtil.getAppHomeURI().toString() + "/docs/help.html");
				Log.info("help button pressed");
			} catch (Exception ex2) {
				Log.error(ex2);
			}
		}
	}
}
