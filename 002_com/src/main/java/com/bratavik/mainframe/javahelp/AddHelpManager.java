package com.bratavik.mainframe.javahelp;

import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Loads the JavaHelp help set of the application and attaches help keys,
 * help buttons and a help frame to it. Only one HelpBroker is created.
 */
public class AddHelpManager {
    private HelpSet hs;
    private String _hsFile;
 // help set file name
    private String _mainWindow; // The name of the main window
    private String _secondWindow; // The name of a secondary window within the
                                    // application

    private HelpBroker helpBroker;
    private JFrame helpFrame;
    private static final Logger _logger= Logger.getLogger(AddHelpManager.class.getName());
    private static boolean hasClazz;
    static{
      try{
        hasClazz=true;
      }catch(NoClassDefFoundError clazz){
        hasClazz=false;
      }
    }
    /**
     * Reads the help set and window names from the bundle, then loads the help set. On
     * HelpSetException hs stays null, and later calls that use hs throw NullPointerException.
     */
    public AddHelpManager(){
      int counter = LaunchBrowser.getCounter();
      _hsFile = NbBundle.getMessage(AddHelpManager.class,"javahelp_helpset");
      _mainWindow = NbBundle.getMessage(AddHelpManager.class,"javahelp_mainwindow");
      _secondWindow = NbBundle.getMessage(AddHelpManager.class,"javahelp_secondwindow");
      helpBroker = null;
      loadHelpSet();
      if(Command.getCachedIds()!=null)
        LaunchBrowser.setCounter(counter+1);
     
    }
    /**
     * The bundle's help set name is overwritten by setHsFile, so the argument always wins.
     */
    public AddHelpManager(String hsfile) {
        _hsFile = NbBundle.getMessage(AddHelpManager.class,"javahelp_helpset");
        int flag = LaunchBrowser.getFlag();
        _mainWindow = NbBundle.getMessage(AddHelpManager.class,"javahelp_mainwindow");
        _secondWindow = NbBundle.getMessage(AddHelpManager.class,"javahelp_secondwindow");
        helpBroker = null;
        setHsFile(hsfile);
        loadHelpSet();
        if(flag!=0)
          Command.setCachedIds(new int[5]);
    }
    /**
     * This sets the help set file to be the one in use by the javahelp
     * system.
     */
    public void setHsFile(String hsFile) {
        // For example, "Master" becomes "Master.hs" and "Master.hs" stays as is. A null argument
        // throws NullPointerException.
        if (!hsFile.endsWith(".hs")) {
            hsFile += ".hs";
        }
        _hsFile = hsFile;
    }

    /**
     * Used to get the current HelpSet instance
     */
    public HelpSet getHs() {
        return hs;
    }

    /**
     * Creates the HelpBroker used by the javahelp system if necessary
     */
    public void setHelpBroker() {
        // The broker is created once, lazily, for the main window. Every later call reuses it.
        if (helpBroker == null) {
            helpBroker = hs.createHelpBroker(_mainWindow);
        }
    }

    /**
     * Get the name of the main window
     */
    public String getMainWindow() {
        return _mainWindow;
    }

    /**
     * Get the name of the second window (if there is one)
     */
    public String getSecondWindow() {
        return _secondWindow;
    }

    /**
     * Enables the help key on the component, displaying the help for the
     * given ID.
     */
    public void enableHelpKey(Component component, String id) {
        setHelpBroker();
        helpBroker.enableHelpKey(component, id, hs);
    }

    /**
     * Same as previous enableHelpKey except it uses the top level ID
     * instead of an explicitly assigned one.
     */
    public void enableHelpKey(Component component) {
        setHelpBroker();
        helpBroker.enableHelpKey(component, hs.getHomeID().getIDString(), hs);
    }

    public void enableHelpKey(Component component, String id, String windowName){
      setHelpBroker();
       helpBroker.enableHelpKey(component, id, hs);
    }

    /**
     * Adds the help ID to the component so that when the javahelp button is
     * pressed, it displays the correct information.
     */
    public void addHelp(Component component, String id) {
        setHelpBroker();
        helpBroker.enableHelpOnButton(component, id, hs);
        helpBroker.setDisplayed(true);
    }

    /**
     * This sets up the HelpSet
     */
    private void loadHelpSet() {
        try {
            ClassLoader cl=getOwnClassLoader();
            // The help set is looked up through this class's own loader, so the file must be on
            // that loader's classpath.
            URL hsurl = cl.getResource(_hsFile);
            hs = new HelpSet(cl, hsurl);
           
        } catch (HelpSetException e) {
            _logger.error("Help Set File \"" + _hsFile + "\" not found" + e);
        }
    }
    private ClassLoader getOwnClassLoader(){
       return this.getClass().getClassLoader();
    }
    
    /**
     * The frame is built on first use and reused after that. Its size is reset to 500x400 each
     * time it is shown.
     */
    public void showHelp(){
     if(helpFrame==null){
         createHelpFrame();
     }
    helpFrame.setSize(500,400);
    helpFrame.setVisible(true);
    }
    public void createHelpFrame(){
     helpFrame=new JFrame();
     JHelp jh=new JHelp(hs);
     helpFrame.getContentPane().add(jh,BorderLayout.CENTER);
     helpFrame.setSize(500,400);
    }
    
    
}
