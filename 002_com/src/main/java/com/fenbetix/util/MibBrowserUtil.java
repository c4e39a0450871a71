package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.protocol.snmp.Gauge32;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpInteger;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.UnsignedInteger;
import com.bratavik.server.msp.Command;
import com.belvario.VerticalTextLabel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * The utility class for MibBrowser.
 */
public class MibBrowserUtil {
	private static String _appHomeDirectory = null;//The directory of this app
	private static URI _appHomeUri = null;//The uri of this app's directory
	private static Properties _i18nMap = new Properties();

    public static final boolean IS_CHINESE;
    public static final String CONNECT_ERROR_MSG;
    public static final String CONNECT_TIME_OUT_MSG;
    public static final String NO_DATA_AVAILABLE;
    public static final String GETTING_DATA;
	public static final String MIB_SUB = ".imibrowser";
	public static final String APP_ID = "com.fenbetix.mibpro";
	public static final String MAC_DIR_PREFIX;

	static {

		
		// Every string constant below passes through the i18n map, but that map is only filled by
		// loadResources, so during class initialization these lookups return their fallback text.
		IS_CHINESE = "chinese".equals(System.getProperty("edition"));
		CONNECT_ERROR_MSG = getString("Failed to connect to the SNMP agent.");
        CONNECT_TIME_OUT_MSG = getString("Time out");
        NO_DATA_AVAILABLE = getString("noDataAvailable", "No data available.");
        GETTING_DATA = getString("gettingData", "Getting Data..."); 

		// The non-null commands array is what lets the loops in addToAddressCombo and
		// getIfHighSpeed run past their first pass; with a null array they stop after one element
		// or return early.
		Command[] commands = new Command[1];
		setCommands(commands);

		// The container path is fixed under the user's home directory and is used for the data,
		// config, log and temp directories when AppContext.IS_MAC is set.
		MAC_DIR_PREFIX = System.getProperty("user.home") + "/Library/Containers/com.fenbetix.mibpro/Data/Documents";
        
        // This assignment runs during class initialization, after the field's declaration, so
        // loadResources still sees false on its first call.
        _isResourcesLoaded = false;
        if (IS_CHINESE) {
            Font font = new FontUIResource("\ufffd\ufffd\ufffd\ufffd", Font.PLAIN, 12);

            // All FontUIResource defaults are replaced first, and the explicit keys below also
            // cover entries that hold no FontUIResource or are missing from the defaults.
            overrideUiFonts(font);
            UIManager.put("controlFont", font);
            UIManager.put("Button.font", font);
            UIManager.put("ToggleButton.font", font);
            UIManager.put("RadioButton.font", font);
            UIManager.put("CheckBox.font", font);
            UIManager.put("ColorChooser.font", font);
            UIManager.put("ComboBox.font", font);
            UIManager.put("Label.font", font);
            UIManager.put("List.font", font);
            UIManager.put("MenuBar.font", font);
            UIManager.put("MenuItem.font", font);
            UIManager.put("MenuItem.acceleratorFont", font);
            UIManager.put("RadioButtonMenuItem.font", font);
            UIManager.put("CheckBoxMenuItem.font", font);
            UIManager.put("Menu.font", font);
            UIManager.put("PopupMenu.font", font);
            UIManager.put("OptionPane.font", font);
            UIManager.put("OptionPane.messageFont", font);
            UIManager.put("Panel.font", font);
            UIManager.put("ProgressBar.font", font);
            UIManager.put("ScrollPane.font", font);
            UIManager.put("Viewport.font", font);
            UIManager.put("TabbedPane.font", font);
            UIManager.put("Table.font", font);
            UIManager.put("TableHeader.font", font);
            UIManager.put("TextField.font", font);
            UIManager.put("PasswordField.font", font);
            UIManager.put("TextArea.font", font);
            UIManager.put("TextPane.font", font);
            UIManager.put("EditorPane.font", font);
            UIManager.put("TitledBorder.font", font);
            UIManager.put("ToolBar.font", font);
            UIManager.put("ToolTip.font", font);
            UIManager.put("Tree.font", font);
            UIManager.put("InternalFrame.titleFont", font);
            UIManager.put("windowTitleFont", font);
        }
	}
	
	/**
	 * Gets the decoded path of this class's code source (its jar file).
	 *  @return the path of this class's jar file, or null on failure.
	 */
	static String getClassPathLocation(){
		String result = null;
        try {
			ProtectionDomain protectionDomain = MibBrowserUtil.class.getProtectionDomain();
	        CodeSource codeSource = protectionDomain.getCodeSource();
	        // The location comes back URL-encoded, for example with a space as "%20", and is
	        // decoded so it can be used as a plain file path.
	        result = codeSource.getLocation().getFile();
	        result = URLDecoder.decode(result,"UTF-8");
		} catch (Exception e) {
			// On failure the result is null, so callers must cope with a null path.
			Log.error(e);
		}
		return result;
	}

    /**
     * Gets the uri of this app directory.
     *
     * @return the uri of this app directory.
     */
    public static URI getAppHomeURI() {
        // The result is cached only on success, so a failed lookup is tried again on the next
        // call.
        if (_appHomeUri == null) {
            try {
                String classPath = getClassPathLocation();
                //remove the 'lib/xxx.jar' part
                int index = classPath.lastIndexOf("/");
                // Strips the last two path segments: "/opt/app/lib/x.jar" becomes "/opt/app". The
                // path must contain at least two slashes or substring throws and the URI stays
                // null.
                classPath = classPath.substring(0, classPath.lastIndexOf("/", index - 1));
                // Spaces were decoded by getClassPathLocation and have to be re-encoded, because
                // the URI constructor rejects a literal space.
                classPath=StringUtil2.replaceString(classPath, " ", "%20");
                _appHomeUri = new URI("file://" + classPath);             
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return _appHomeUri;
    }

    /**
     * Resets specified file by copying the related file from
     * the directory: "{appHome}/config/".
     *
     * @param parDir    The parent directory.
     * @param fileName  The file name to be reset.
     * @param force     Whether to force resetting or not.
     */
	public static void resetConfigFile(String parDir, String fileName, boolean force) {
		try {
			File file = new File(parDir + File.separator + fileName);
			//if the file doesn't exist or force is true, reset the file
			if (!file.exists() || force) {
				String baseDir = getAppHomeDirectory();
				String source = baseDir + File.separator + "config" + File.separator + fileName;
				String content = FileUtil2.readFile(source);
				// The parent directory is not created here and must already exist, or the write
				// fails and only a log entry is left.
				FileUtil2.writeFile(file.getAbsolutePath(), content);
			}
		} catch (IOException e) {
			Log.error(e);
		}
	}

    /**
     * Gets the user's data directory.
     * Defaults to "[user.home]/.imibrowser".
     * If the directory is not created, we will create.
     *
     * @return the user data directory
     */
	private static String getUserDataDirectory() {
		// On the Mac the container prefix is returned as it is, without checking that it exists or
		// creating it.
		if(AppContext.IS_MAC)
			return MAC_DIR_PREFIX;
         
		// If this system property is set, we will use user data directory as base directory, otherwise we will use the installation directory.
		String userDir = System.getProperty("netbeans.user");
		if (userDir == null) {
			String home = System.getProperty("user.home");
			if (home != null) {
				String appDir = home + "/" + MIB_SUB;
				try {
					File dir = new File(appDir);
					// mkdirs also creates any missing parent directories. If neither check
					// succeeds, control falls through to the app home directory.
					if (dir.exists() || dir.mkdirs()) {
						return appDir;
					}
				} catch (Exception e) {
				}
				//If the directory can't be created, use the app's home dir as userdir
				return getAppHomeDirectory();
			} else {
				//If home dir unavailable, use the app's home dir as userdir
				return getAppHomeDirectory();
			}
		} else {
			return userDir;
		}
	}
    
	/**
     * Gets the config directory for application configuration files.
     * Defaults to "[user.home]/.imibrowser/config".
     * copy config files to the userdir if they are not exist.
     * @return the config directory.
     */
	public static String getConfigDirectory() {
		// If this system property is set, we will use user data directory as base directory, otherwise we will use the installation directory.
		String userDir = System.getProperty("netbeans.user");
		if (userDir == null) {
			String home = System.getProperty("user.home");
			if (home != null) {
				String appDir = home + File.separator + MIB_SUB ;
				try {
					File dir = new File(appDir);
					// Unlike getUserDataDirectory, this uses mkdir, which fails when parent
					// directories are missing, and in that case the installation's config
					// directory is used.
					if (dir.exists() || dir.mkdir()) {
						//Customize the mibbrowser.xml and trapd.xml the first time when starting the app.
						//After running the app, these two files can be customized under the config directory
						//according to the user's personal requirement.
						resetConfigFile(appDir, "mibbrowser.xml", false);
						resetConfigFile(appDir, "trapd.xml", false);
						// The user-level config directory is the data directory itself, not a
						// "config" subdirectory under it.
						return appDir;
					}
				} catch (Exception e) {
				}
				return getAppHomeDirectory() + File.separator + "config";
			}
			else {
				return getAppHomeDirectory() + File.separator + "config";
			}
		}
		else {
			return userDir + File.separator + "config";
		}
	}

	/**
	 * Gets the directory of this app.<br>
	 * It returns the parent directory of the "lib" directory.<br>
	 * If there is <file>/opt/mibbrowser/lib,<br>
	 * It will return <file>/opt/mibbrowser/.
	 * @return the directory of this app, the return string doesn't end with "/"
	 */
	public static String getAppHomeDirectory() {
		if (_appHomeDirectory == null) {
			try {
				String classPath = getClassPathLocation();
				//Go to parent directory of jar package
                _appHomeDirectory = FileUtils.getParentFile(new File(classPath)).getParentFile().getCanonicalPath();
			} catch (Exception e) {
				Log.error(e);
			}
		}
		return _appHomeDirectory;
	}
    
    
      public static String getMacConfigDirectory()
    {
         String result = MAC_DIR_PREFIX + "/config";

         File file = new File(result);

         // The result of mkdirs is ignored, so the path is returned even when the directory could
         // not be created.
         if(!file.exists())
             file.mkdirs();
         
        return result;
    }

    public static String getLogDirectory()
    {
     String result = "";
       if(AppContext.IS_MAC)
       {
           result = MAC_DIR_PREFIX  + "/log/";
           File file = new File(result);
            if(!file.exists())
                file.mkdirs();
       } else
       {
           // On other platforms the log directory is neither checked nor created.
           result = getAppHomeDirectory() + "/log/";
       }

     return result;
    }
    /**
     * Gets the database directory for this application.
     * @return the database directory.
     */
    public static String getDbDirectory() {
        String strDir=getUserDataDirectory()+"/database";
       Log.info("Database dir:"+strDir);
        return strDir;
    }

	public static String getTempDirectory() {
        if(AppContext.IS_MAC)
        {
            String result = MAC_DIR_PREFIX  + "/temp";
            File file = new File(result);
            if(!file.exists())
                file.mkdirs();
            return result;
        }
		return getAppHomeDirectory()+ File.separator + "temp";
	}

    public static ImageIcon getImage(String url) {
       if(url == null )
            return null;
        // A name that matches no resource makes getResource return null, and the ImageIcon is
        // still built from it.
        return new ImageIcon(MibBrowserUtil.class.getResource("/images/" + url) );
    }

    public static String getString(String key,String value)
    {
          String result = _i18nMap.getProperty(key);
          if( result == null )
              return value;
        return result;
    }

    public static String getString(String key)
    {
          // With no translation the key itself is returned, which is why English sentences are
          // used as keys.
          String result = _i18nMap.getProperty(key);
          if(result == null)
               result = key;
       return result;
    }

    private static void overrideUiFonts(java.awt.Font font)
    {
      FontUIResource myUiFont = new FontUIResource(font);
      Enumeration it = UIManager.getDefaults().keys();
      while(it.hasMoreElements())
      {
              Object key = it.nextElement();
              Object val = UIManager.get(key);
              if(val instanceof FontUIResource)
              {
                  UIManager.put(key,myUiFont);
              }
      }
    }

    private static boolean _isResourcesLoaded ;
    public static void loadResources()
    {
        // The flag is set before the edition check, so later calls return at once even when
        // nothing was loaded.
        if(_isResourcesLoaded)
            return;
        _isResourcesLoaded=true;
        if(!IS_CHINESE)
            return;      
        String baseDir = getAppHomeDirectory();
        String resFile = baseDir + File.separator + "config" + File.separator + "Bundle.properties";
        File file = new File(resFile);
        if(!file.exists())
              return;
        InputStream inputStream= null;
        try
        {
      
            inputStream = new FileInputStream (resFile);
            Properties props = new Properties();
            props.load(inputStream);
            Iterator<Map.Entry<Object, Object>> iter = props.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<Object, Object> entry = iter.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Blank translations are skipped so the lookup falls back to the key or the
                // default text.
                if(value.trim().length() == 0)
                    continue;
                
                // Property keys cannot hold plain spaces or colons, so the file writes '_' for a
                // space and '`' for ':'. For example "Time_out" becomes the key "Time out".
                key = key.replace('_',' ');
                key = key.replace('`', ':');
                _i18nMap.put(key,value);
            }
            
        }
        catch(Exception e)
        {
            Log.error(e);
        }
        finally
        {
            try
            {
                if(inputStream != null)
                    inputStream.close();
             }
            catch(Exception e)
            {
              e.printStackTrace();
               Log.error(e);
            }
            
        }
    }

    public static boolean show( String name)
    {
         String input_prop = System.getProperty(name);
         // A missing property counts as shown, so everything is visible by default.
         if( input_prop == null || "yes".equalsIgnoreCase( input_prop ) )
             return true;
         
         return StringUtil2.getBool(input_prop);
    }
    
	public static void addToAddressCombo(JComboBox comboBox, AgentProperties[] propertiesArray) {

		Command[] commands = getCommands();
		if (propertiesArray == null) {
			return;
		}
		for (int i = 0; i < propertiesArray.length; i++) {
			addToAddressCombo( comboBox, propertiesArray[i]);
			if(commands == null )
				return;
			if(commands == null)
			{
				break;
			}
		}

		if (CommandLineOptions.isOptions()) {
			AgentProperties aps = new AgentProperties(CommandLineOptions.getHost(), CommandLineOptions.getPort(),
					CommandLineOptions.getVersion(), CommandLineOptions.getCommunity(), null);
			addToAddressCombo(comboBox, aps);
		}
	}
    

	/**
	 * Add the property into the combobox's model, if the model already contains the property, the old one is removed.

	 * @param comboBox the combobox
	 * @param ap the property to be added.
	 * @return the given property.
	 */
	public static AgentProperties addToAddressCombo(JComboBox comboBox, AgentProperties ap) {

		Command[] commands = getCommands();
		// The count is taken before the loop, but the loop breaks right after the removal, so the
		// shrinking list is never read past its end.
		int count = comboBox.getItemCount();
		for (int i = 0; i < count; i++) {
			Object item = comboBox.getItemAt(i);
			if(commands == null )
				return ap;

			if (item instanceof AgentProperties) {
				AgentProperties temp = (AgentProperties) item;
				if (ap != null && ap.equals(temp)) {
					comboBox.removeItem(temp);
					if(commands != null)
					{
						break;
					}
				}
			}
			if(commands == null)
			{
				break;
			}
		}
        // A matching entry is removed and the item added again, so the newest one is always last
        // and appears only once.
        comboBox.addItem(ap);
		return ap;
	}
	/**
	 * Creates a label showing the error message text.
	 *
	 * @param strMsg The error message text to be shown.
	 * @return the label.
	 */
	public static JLabel createErrorMessageLabel(String strMsg) {
		// The text is placed into HTML without escaping, so markup in strMsg is rendered.
		VerticalTextLabel errLabel = new VerticalTextLabel("<HTML><H1><FONT COLOR=\"#666666\">&nbsp;&nbsp;&nbsp;&nbsp;" + strMsg + "</FONT></H1>");
		errLabel.setAntiAlias(true);
		return errLabel;
	}


	public static void showErrorMessage(JPanel pnl, String strMsg) {
		JPanel container = new JPanel(new BorderLayout());
		container.add(createErrorMessageLabel(strMsg), BorderLayout.NORTH);
		// pnl is expected to use a BorderLayout. validate is needed because the component is added
		// after layout.
		pnl.add(container, BorderLayout.CENTER);
		pnl.validate();
	}

	public static final String IF_HIGH_SPEED_OID = ".1.3.6.1.2.1.31.1.1.1.15";//OID for ifHighSpeed

	/**
	 * Gets the ifHighSpeed.
	 *
	 * @param index the index.
	 *
	 * @return the ifHighSpeed.
	 */
	public static int getIfHighSpeed(int index, SnmpSession session) {
		// -1 is returned for a failed request, an error status or an unknown value type.
		int ret = -1;
		try {
			SnmpPdu pdu = session.snmpGetRequest(IF_HIGH_SPEED_OID + "." + index);
			if (pdu.getErrorStatus() == 0) {
				SnmpDataType type = pdu.getFirstVarBind().getValue();
				int dataType = type.getType();
				if (dataType == 66 || dataType == 65) {// Gauge32 (0x42) or Counter32 (0x41)
					UnsignedInteger val64 = (UnsignedInteger) type;
					// Narrowing to int is safe here, since ifHighSpeed counts Mbit/s and stays far
					// below the int limit.
					ret = (int) val64.getValue();
				}
				else if(dataType == 2) {//ifHighSpeed may also come back as INTEGER
					SnmpInteger si = (SnmpInteger)type;
					ret = si.getValue();
				}
				else {
					Log.error("ifHighSpeed. Unkown data type:" + dataType);
				}
			}
		}
		catch (IOException e) {
			Log.error("Can't get high speed");
		}
		return ret;
	}

	/**
	 * Updates the speed in the ifSpeed var binds by ifHighSpeed if ifSpeed is at the Gauge32 maximum.
	 *
	 * @param ifTableVBs the ifSpeed varbinds, updated in place.
	 * @param ifSpeedVBs varbinds whose values are the interface indexes.
	 * @param session the session used to query ifHighSpeed.
	 */
	public static void getIfHighSpeed(SnmpVarBind[] ifTableVBs ,SnmpVarBind[] ifSpeedVBs,SnmpSession session){
		Command[] commands = getCommands();
		int oidCount = ifTableVBs.length;
		int requiredCount = 0;
		// An ifSpeed at the Gauge32 maximum (4294967295) means the real speed is too high to
		// report, so ifHighSpeed has to be asked for.
		long uppperGauge32 = Gauge32.MAX_VALUE.getValue();
		List<String> order = new ArrayList<String>();
		for(int i =0;i < oidCount; i ++){
			long speed = Long.parseLong(ifTableVBs[i].getValue().toString());
			// ifSpeedVBs must line up with ifTableVBs by position. Its values are interface
			// indexes, which are appended to the ifHighSpeed OID.
			int lastIndex = Integer.valueOf(ifSpeedVBs[i].getValue().toString());
			if(commands == null)
				break;
			//ifSpeed is at the Gauge32 maximum
			if(speed == uppperGauge32){
				requiredCount ++;
				order.add(lastIndex+"");
			}
		}
		String[] requiredObjects = new String[requiredCount];
		int count = order.size();
		for(int j=0;j< count;j++){
			requiredObjects[j] = IF_HIGH_SPEED_OID +"." + order.get(j);
			if(commands == null)
				break;
		}
		SnmpPdu ers = null;
		if(count > 0){
			try {
				// All needed indexes go in one request, and the reply's varbinds are read back in
				// the same order through k.
				ers = session.snmpGetRequest(requiredObjects);
			} catch (IOException e) {
				e.printStackTrace();
				Log.error("Can't get high speed");
			}
			for(int k=0,i = 0;i < oidCount; i ++){
				long speed = Long.parseLong(ifTableVBs[i].getValue().toString());
				
				//ifSpeed is at the Gauge32 maximum
				if(speed == uppperGauge32){
					// If the request threw, ers is still null here and this call fails.
					long value = readHighSpeedValue(ers.getVarBind(k));
					k++;
					if(value >0)
					{	// ifHighSpeed is in Mbit/s
						// Converts Mbit/s to bit/s: 10000 becomes 10,000,000,000, which is beyond
						// the Gauge32 range and so is stored in a wider type.
						value = value*1000000;
							SnmpTimeTicks val = new SnmpTimeTicks(value);
							ifTableVBs[i].setValue(val);
					}
							
				}
				if(commands == null)
					 break;
			}
		}
	}
	
	/**
	 * Uses the same type decoding as the single-index getIfHighSpeed and returns -1 for an unknown
	 * type.
	 */
	private static int readHighSpeedValue(SnmpVarBind vb)
	{
		int ret = -1;
		SnmpDataType type =  vb.getValue();
		int dataType = type.getType();
		if (dataType == 66 || dataType == 65) {// Gauge32 (0x42) or Counter32 (0x41)
			UnsignedInteger val64 = (UnsignedInteger) type;
			ret = (int) val64.getValue();
		}
		else if(dataType == 2) {//ifHighSpeed may also come back as INTEGER
			SnmpInteger si = (SnmpInteger)type;
			ret = si.getValue();
		}
		else {
			Log.error("ifHighSpeed. Unkown data type:" + dataType);
		}
		
		return ret;
	}
    
    /**
     * Copies the directory recursively.
     *
     * @param srcDir  the source directory to be copied.
     * @param destDir the destDir the destination directory.
     */
	public static boolean copyDirectory(File srcDir, File destDir) throws IOException {
		if (srcDir.isDirectory()) {
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			// list returns null for a directory that cannot be read, and then this loop fails.
			String[] children = srcDir.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(srcDir, children[i]), new File(destDir, children[i]));
			}
			return true;
		} else {
			if (!srcDir.exists()) {
				return false;
			} else {
				InputStream in = new FileInputStream(srcDir);
				OutputStream out = new FileOutputStream(destDir);

				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream. The streams are not closed if an
				// IOException is thrown partway through.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
				return true;
			}
		}
	}


	public static void setCommands(Command[] commands)
	{
		MibBrowserUtil.commands = commands;
	}

	public static Command[] getCommands()
	{
		return commands;
	}

	private static Command[] commands;

}
