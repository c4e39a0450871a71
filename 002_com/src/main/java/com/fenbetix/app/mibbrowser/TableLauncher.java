/*
 * A BaseTable subclass whose main method does nothing.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;

public class TableLauncher
	extends BaseTable{
    
    public static void main(String args[]){ 
    }
}
