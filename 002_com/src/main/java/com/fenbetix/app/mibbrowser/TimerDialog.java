/*
 * Borderless popup window that shows a wrapped message at the right edge of the usable screen
 * area. initContent sizes the window, places it just below that area and records a start and stop
 * height, so code holding the Timer can move it up between them. The message text carries a
 * TimerCancelMouseListener for this window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

public class TimerDialog extends JWindow 
{
	
	Timer _timer; 
	/**
	 * Default size, used when the one-argument constructor is called.
	 */
	private int _trapTipsWindowHeight=80;
	private int _trapTipsWindowWidth =300;
	private int _startYPosition;
	private int _stopYPosition;
	private int _posX;


	
	public Timer getTimer() {
		return _timer;
	}
	public void setTimer(Timer timer) {
		this._timer = timer;
	}
	
	/**
	 * Constructor calls initContent
	 *
	 */
	public TimerDialog(String msg, int tipsHeight,int tipsWidth) 
	{
		// Set before initContent, which reads both values to size and place the window.
		this._trapTipsWindowHeight = tipsHeight;
		this._trapTipsWindowWidth = tipsWidth;
		initContent(msg);
		
	}
	/**
	 * Constructor calls initContent
	 *
	 */
	public TimerDialog(String msg) 
	{
		initContent(msg);
	}
	
	/**
	 * Method to set the content for the status window
	 * @param msg
	 */
	private void initContent(String msg)
	{
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Only the height and width of the usable bounds are used, as if the area started at the
		// origin.
		Rectangle rectangle = environment.getMaximumWindowBounds();

		int popUpXStartPosition ;
		int stopYPosition;
		
		// popUpXStartPosition takes the area's height, the y just below it, and stopYPosition
		// takes its last x column, width - 1.
		popUpXStartPosition = rectangle.height;
		stopYPosition = rectangle.width - 1;
		int cornorWidth =  _trapTipsWindowWidth;	
		 // Example: 1920 by 1040 bounds and the 300 by 80 default give x 1619, a first location of
		 // (1619, 1040), start y 1040 and stop y 960, where the window sits fully visible.
		 setPosX(stopYPosition - cornorWidth);
		 setSize(cornorWidth,_trapTipsWindowHeight);
		 setLocation(getPosX(),popUpXStartPosition);
		 setStartYPosition(rectangle.height);
		 setStopYPosition(popUpXStartPosition -_trapTipsWindowHeight);		
		
		JTextArea statusLabel = new JTextArea();
		Font baseFont = new Font("Arial",Font.BOLD,12);		
		Color border = new Color(245,153,15);
		Color back = Color.WHITE;
		Color statusText = Color.BLACK;		
		JLabel icon = new JLabel();
		statusLabel.setFont(baseFont);
		JPanel mainPanel = new JPanel(new BorderLayout(1,1));
		mainPanel.setBackground(border);		
		JPanel contentPanel = new JPanel(new BorderLayout(2,2));
		contentPanel.setBackground(back);		
		statusLabel.setBackground(back);
		statusLabel.setMargin(new Insets(2,2,2,2));
		statusLabel.setLineWrap(true);
		statusLabel.setWrapStyleWord(true);
		statusLabel.setText(msg);
		
		mainPanel.setBorder((EtchedBorder) BorderFactory.createEtchedBorder());
		statusLabel.setForeground(statusText);				
		contentPanel.add(icon, BorderLayout.WEST);
		contentPanel.add(statusLabel, BorderLayout.CENTER);
		
		statusLabel.addMouseListener(new TimerCancelMouseListener(this));
		mainPanel.add(contentPanel);
		this.getContentPane().add(mainPanel);
	}
	public int getStartYPosition() {
		return _startYPosition;
	}
	public void setStartYPosition(int startYPosition) {
		this._startYPosition = startYPosition;
	}
	public int getStopYPosition() {
		return _stopYPosition;
	}
	public void setStopYPosition(int stopYPosition) {
		this._stopYPosition = stopYPosition;
	}
	public int getPosX() {
		return _posX;
	}
	public void setPosX(int posX) {
		this._posX = posX;
	}
    
	
}
