/*
 * Please-wait dialog that shows only an indeterminate 300x30 progress bar under a localized title.
 * Its content has no button, so it closes only when the window frame is closed or the code that
 * opened it disposes it.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.openide.util.NbBundle;

public class ConciseWaitDialog extends JDialog{
	
	public ConciseWaitDialog(Frame parent, boolean modal) {
		super(parent,modal);

		setTitle(fromBundle("Title_Pleaset_Wait"));

		init();
	}

	private void init() {
		Container cp = getContentPane();
		cp.add(createCenterComponent(), BorderLayout.CENTER);
	}
	
	private JComponent createCenterComponent(){
		JProgressBar progressBar = new JProgressBar();
	
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(300,30));
		return progressBar;
	}
	
	public void showCenterOnOwner() {
		// Packs, centres on the owner and shows; when modal, setVisible blocks the caller until
		// the dialog is closed.
		pack();
		SwingUtil.centerOnFrame(getOwner(), this);
		setVisible(true);
	}
	
	private static String fromBundle(String key){
		return NbBundle.getMessage(ConciseWaitDialog.class, key);
	}

}
