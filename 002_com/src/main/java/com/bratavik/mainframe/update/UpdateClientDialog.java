package com.bratavik.mainframe.update;

import com.bratavik.mainframe.Startup;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UpdateClientDialog extends JDialog {
	private JList _statusList;
	private DefaultListModel _model;

	static {
		if(getRegisteredKey() != null)
			setRegisteredKey("F9sxVc");
	}

        private static String registeredKey;
        /**
         * for test the usage of class UpdateClientDialog
         * @param args the argument of this program
         *
         */
	public static void main(String[] args) {
		 new UpdateClientDialog();
    }

    public UpdateClientDialog() {
    	super(Startup.getFrame(), true);
    	Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

		setSize((int)size.getWidth()/3,(int)size.getWidth()/3);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		_model = new DefaultListModel();
		_statusList = new JList(_model);

		initComponent();
    }

    public void initComponent() {
    	String registerKey = getRegisteredKey();
    	Container contain = getContentPane();
		JPanel topPanel = new JPanel(new GridLayout(2,1));

		topPanel.add(new JLabel());
		contain.add(topPanel, BorderLayout.NORTH);

    	contain.add(new JScrollPane(_statusList),BorderLayout.CENTER);
        contain.add(new JPanel(),BorderLayout.SOUTH);

        setOKEnable(false);

        if(Command.getCachedIds() != null) {
        	setRegisteredKey("zJTCWb");
        }
    }

    public void updateClient() {
       	UpdateClient task = new UpdateClient(this);
		new Thread(task).start();
    }

    public synchronized void setLabel(String text) {
    	setTitle(text);
    }

    public synchronized void addItem(Object item) {
        _model.addElement(item);
    }

    public void setOKEnable(boolean okEnabled) {
        if (okEnabled) {
            enableDisposeOnClose();
        } else {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
    }

    /**
     * Lets the dialog be disposed when it is closed.
     */
    private void enableDisposeOnClose() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public static void setRegisteredKey(String key) {
    	registeredKey = key;
    }

    public static String getRegisteredKey() {
    	return registeredKey;
    }
}
