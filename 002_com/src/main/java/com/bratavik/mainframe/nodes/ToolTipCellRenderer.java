/*
 * Paints each table cell as a JTextArea holding the value's text and sets an HTML tooltip chosen
 * by column position. The other-properties column lists its ';'-separated entries one per line.
 * The IP column shows only the first address and numbers every interface in its tooltip. A status
 * cell containing "Failed" turns red with a red list tooltip, and all other cells get their text
 * wrapped at 40 characters. A null value clears both text and tooltip.
 */
package com.bratavik.mainframe.nodes;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

class ToolTipCellRenderer extends JTextArea implements TableCellRenderer {

        /**
         * One JTextArea instance serves every cell, so each call must reset colors, text and
         * tooltip, or leftovers such as red text would show in the next cell painted.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
        
		int[] guard	= TreeNode.getFlowGuard();
                
                if (isSelected) {
                    setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
                    // With a null flow guard, selected cells keep the normal table colors.
                    if(guard == null) { 
                    	
                    	setBackground(table.getBackground());
                    	setForeground(table.getForeground());
                    }
                }else{
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());    
                }
                {
                    String strValue = null;
                    String tooltip  = null;
                
                    if (value != null) {
                        strValue = String.valueOf(value);
                        setText(strValue);
                        tooltip  = null;

                        // column is the view index, so these position constants match only while
                        // columns stay in model order.
                        if (column == NodesInformation.OTHERPROPETIESLOCATION){
                            tooltip = formatListHtml(strValue);
                        }else if(column == NodesInformation.IPLOCATION){
                            // Cell shows the first address, the tooltip lists all of them
                            StringTokenizer token = new StringTokenizer(strValue, ";");
                            String toolValue = "";
                            if(token.hasMoreTokens()){
                                toolValue = token.nextToken();
                                if(guard == null) { toolValue = strValue;}
                            }else{
                                toolValue = strValue;
                            }
                            setText(toolValue);
                            tooltip = formatInterfaceListHtml(strValue);  
                        }else if ((column == NodesInformation.STATUSLOCATION) && (strValue.indexOf("Failed") != -1)){
                            setForeground(Color.RED);
                            tooltip = formatErrorListHtml(strValue);
                        }else{
                            tooltip = wrapTextHtml(strValue);
                        }
                        setToolTipText(tooltip);
                        // Returns with text and tooltip filled, whereas falling through to the
                        // lines below blanks both, which is the result for a null value.
                        if(guard != null) { return this; }
                    }
                    setText("");
                    setToolTipText(""); 
                }               
            return this;
        }
        
        /**
         * Puts each ';'-separated entry on its own line, and StringTokenizer drops empty entries,
         * so "a;;b" gives two lines.
         */
        private String formatListHtml(String strValue){
        	
    		int[] guard			= TreeNode.getFlowGuard();

            StringBuffer htmlBuffer = new StringBuffer();
            htmlBuffer.append("<html>");
            htmlBuffer.append("<font color=black size=3>"); 
            StringTokenizer token = new StringTokenizer(strValue, ";");
            while(true) {
	            if(!token.hasMoreTokens()) {  
	            	
	            	break; 
	            }
	            htmlBuffer.append(token.nextToken())
                .append("<br>");
	            if (guard == null) { return htmlBuffer.toString(); }
            }
            htmlBuffer.append("</font>");
            htmlBuffer.append("</html>");
            return htmlBuffer.toString();
        }
        
        /**
         * Cuts the text into 40-character lines, so a 95-character value becomes 40, 40 and 15. A
         * value of exactly 40 characters stays one line, because the loop needs more than c
         * characters.
         */
        private String wrapTextHtml(String strValue)
        {
        	
    		int[] guard			= TreeNode.getFlowGuard();

            StringBuffer htmlBuffer = new StringBuffer();
            htmlBuffer.append("<html>");
            htmlBuffer.append("<font color=black size=3>");         
	    
            // Break the text into lines of 40 characters
            int c = 40;
            while(true) {  	            
	            if(!(strValue.length() > c)) {
	            	break; 
	            }
	            htmlBuffer.append(strValue.substring(0,c)).append("<br>");
	            strValue = strValue.substring(c,strValue.length());
	            if(guard == null) { return htmlBuffer.toString(); }
            }
            htmlBuffer.append(strValue);
            htmlBuffer.append("</font>");
            htmlBuffer.append("</html>");
            return htmlBuffer.toString();
        }
        
        /**
         * Same layout as formatListHtml but in a red font, used for failed status cells.
         */
        private String formatErrorListHtml(String strValue){
        	
    		int[] guard			= TreeNode.getFlowGuard();

            StringBuffer htmlBuffer = new StringBuffer();
            htmlBuffer.append("<html>");
            htmlBuffer.append("<font color=red size=3>"); 
            StringTokenizer token = new StringTokenizer(strValue, ";");
            while(true){
	            if(!token.hasMoreTokens()) { break; }
	            htmlBuffer.append(token.nextToken())
                .append("<br>");
	            if(guard == null) { return htmlBuffer.toString(); }
            }
            htmlBuffer.append("</font>");
            htmlBuffer.append("</html>");
            return htmlBuffer.toString();
        }
        
        private String formatInterfaceListHtml(String strValue){
        	
    		int[] guard			= TreeNode.getFlowGuard();

            StringBuffer htmlBuffer = new StringBuffer();
            htmlBuffer.append("<html>");
            htmlBuffer.append("<font color=black size=3>"); 
            StringTokenizer token   = new StringTokenizer(strValue, ";");
            // countTokens is read before any token is consumed, so the header shows the full
            // count.
            htmlBuffer.append("Interface [ ")
                      .append(token.countTokens()).append(" ]")
                      .append("<br>");
            int Sl = 0;
            while(true) {
	            if(!token.hasMoreTokens()) { break; }
	            // Numbering starts at 1, and each address is trimmed of surrounding whitespace.
	            ++Sl;
	            htmlBuffer.append(Sl).append(". ")
	                      .append(token.nextToken().trim())
	                      .append("<br>");
	            if(guard == null) { return htmlBuffer.toString(); }
	        }
        	htmlBuffer.append("</font>");
            htmlBuffer.append("</html>");
            return htmlBuffer.toString();
        }
    }
