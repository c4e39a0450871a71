package com.bratavik.mainframe.util.sshterm;

import com.jcraft.jsch.UserInfo;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Supplies SSH credentials to JSch, asking the user through Swing dialogs when they are needed.
 */
public class MyUserInfo implements UserInfo{
	private String passwd=null;
	private String passphrase=null;
	private JTextField pword=new JPasswordField(20);
  
  public MyUserInfo(){
  }
  
  /**
   * A given password is used for the first prompt only.
   */
  public MyUserInfo(String password){
  	passwd = password;
  	_hasPassword = true;
  }
  
  public boolean promptYesNo(String str){
    int result=JOptionPane.showConfirmDialog(null, str, "SSH",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    return result==JOptionPane.YES_OPTION;
  }
  
  /**method for getting password**/
  public String getPassword(){ 
  	return passwd; 
  }
  
  /**method for getting passphrase**/
  public String getPassphrase(){ 
  	return passphrase; 
  }
  
  
  private boolean _hasPassword;
  /**method for prompting the user for a password**/
  public boolean promptPassword(String message){
  	if (_hasPassword) {
  		_hasPassword = false; // we need to ask for it in the second time
  		return true;
  	}
  	Object[] ob={pword};
  	int result=JOptionPane.showConfirmDialog(null, ob, message,JOptionPane.OK_CANCEL_OPTION);
  	if(result==JOptionPane.OK_OPTION){
  		passwd=pword.getText();
  		return true;
  	}
  	return false;
  }
  
  /**
   * Always accepts, with a null passphrase.
   */
  public boolean promptPassphrase(String message){
    return true;
  }
  
  /**
   * method for displaying dialog 
   */
  public void showMessage(String message){
    JOptionPane.showMessageDialog(null, message);
  }
}
