package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

import com.fenbetix.util.Log;
import com.belvario.VerticalTextLabel;

public class AboutDialog extends JDialog
{
    /**
     * Combined into the third text line, giving "Version: 10.0  (Build 3802)".
     */
    public static final String VERSION = "10.0";
	public static final String BUILD_NUMBER = "3802";
    private static final Dimension SIZE = new Dimension(450, 300);

	/**
	 * Package-visible and null until initLayout creates the link button.
	 */
	LinkButton referenceField = null;

	public AboutDialog (JFrame _parentFrame)
	{
		// The false argument makes the dialog non-modal, so the parent window stays usable while
		// it is open.
		super(_parentFrame, false);
		initLayout();
	}

	public AboutDialog (JDialog _parentDialog)
	{
		super(_parentDialog, false);
		initLayout();
	}

	private void initLayout()
	{
		this.setResizable(false);
		this.setSize(SIZE);
		this.setTitle("About");
		QPanel qPanel = new QPanel(new FormLayout(5, 3));
        qPanel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5,5,5,5)));
        qPanel.setGradientBackground(true);

		ImageIcon icon = new ImageIcon(getClass().getResource("/images/browser.png"));

		JPanel contentPane = new JPanel(new BorderLayout());

		// HTML markup lets one label show three lines in mixed sizes; the trial suffix is inserted
		// before the last line only when Log.IS_EVAL is true.
		String s = "<html><body>Acme MIB Browser<br>" + "Professional Edition";
		if (Log.IS_EVAL)
        {
            s += " <font size=\"-2\">(30-day Trial)</font>";
        }
        s += "<br><font size=\"-1\" color=\"blue\"><i>Powered by Acme SNMP API</i></font>";
        VerticalTextLabel label1 = new VerticalTextLabel(s);
        label1.setAntiAlias(true);
        Font font = label1.getFont();
        // Keeps the label's font family and makes it bold and 8 points larger.
        label1.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()+8));
		// An empty label that adds spacing between the title block and the version line.
		VerticalTextLabel label2 = new VerticalTextLabel("");
		VerticalTextLabel label3 = new VerticalTextLabel("Version: " + VERSION + "  (Build " + BUILD_NUMBER + ")");
        label2.setAntiAlias(true);
        label3.setAntiAlias(true);

		referenceField = new LinkButton("http://www.acme.example");
		referenceField.setHorizontalAlignment(SwingConstants.CENTER);
        referenceField.setForeground(Color.blue);

		// The listener receives this dialog so it can act on the click with the dialog as context.
		referenceField.addActionListener(new OpenReferenceListener(this));

		VerticalTextLabel cLabel = new VerticalTextLabel("Copyright(c) 2002-2014 Globex Inc. All rights reserved. ");
        cLabel.setAntiAlias(true);
        cLabel.setHorizontalAlignment(SwingConstants.CENTER);

		VerticalTextLabel iconLabel = new VerticalTextLabel(icon);
        iconLabel.setBorder(new EmptyBorder(0, 10, 0, 10));

		// The text lines stack vertically, and the icon sits to their right in textPanel.
		Box vbox = Box.createVerticalBox();
		vbox.add(label1);
		vbox.add(label2);
		vbox.add(label3);

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setOpaque(false);
		textPanel.add(vbox, "Center");
		textPanel.add(iconLabel, "East");
	    textPanel.setBorder(new EmptyBorder(5,5,10,5));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ReferenceDialogApplyListener(this));

		contentPane.setBorder(new EmptyBorder(2, 2, 2, 2));

		cLabel.setBorder(new EmptyBorder(10, 0, 0, 0));
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        p2.setBorder(new EmptyBorder(5, 0, 3, 0));
        p2.add(okButton);
		qPanel.add(textPanel, FormLayout.FULL_FILL);
		qPanel.add(referenceField, FormLayout.FULL_FILL);
		qPanel.add(cLabel, FormLayout.FULL_FILL);

		contentPane.add(qPanel, BorderLayout.CENTER);
		contentPane.add(p2, BorderLayout.SOUTH);

		this.setContentPane(contentPane);
		// Pressing Enter anywhere in the dialog activates OK.
		getRootPane().setDefaultButton(okButton);
        this.setDefaultCloseOperation
			(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	}

	/**
	 * Hides the window without disposing it, so the same dialog can be shown again.
	 */
	final void closeDialog ()
	{
		setVisible(false);
	}
}
