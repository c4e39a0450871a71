/*
 * Builds the ordered list of SNMP information entries the client shows. It makes sure the MIB
 * browser configuration is loaded and parses every MIB listed there. It then reads snmpinfo.conf
 * from the client config directory and keeps only entries whose MIB name resolves to a node in one
 * of the parsed trees. All of this runs once in the constructor, and getSNMPInfoParameters hands
 * back the live list, which mixes SNMPInfoParameter objects with JSeparator markers. A missing
 * config file is first written with four default entries; read errors are logged and leave a
 * shorter list.
 */
package com.bratavik.mainframe;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibNode;
import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.bratavik.common.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class ConfigureSNMPInfo {
	private static Logger  _logger = Logger.getLogger(ConfigureSNMPInfo.class);
	public static final String SNMPINFO_FILE = "snmpinfo.conf";
	
	/**
	 * Holds MibParser objects, one per loaded MIB, searched in load order by findMibRoot.
	 */
	private Vector _mibVector = new Vector();
	
	/**
	 * Result list of SNMPInfoParameter entries and JSeparator markers, with no leading, doubled or
	 * trailing separator.
	 */
	private List _fileData = new ArrayList();
	
    
    /**
     * All loading happens here. A failure in AppContext.loadConfig escapes as its original exception, even
     * a checked one.
     */
    public ConfigureSNMPInfo() {

    	initFileData();
		
	}
    
    public List getSNMPInfoParameters(){
    	// Returns the internal list itself, so callers' changes affect this instance.
    	return _fileData;
    }
    
    private List loadSNMPInfoEntries() {

		List contents = new ArrayList();
		BufferedReader in = null;
		OutputStreamWriter outStream = null;
		try {
			StringBuffer sbuf=new StringBuffer();
            sbuf.append(AppUtil.getClientConfigDirectory()).append(File.separator).append(SNMPINFO_FILE);
			File configFile = new File(sbuf.toString());
			if(!configFile.exists()){
				
				// Opening the stream already creates the file, so createNewFile then finds it
				// present; a missing config directory makes the stream throw, which is logged
				// below and yields an empty list.
				outStream = new OutputStreamWriter(new FileOutputStream(configFile));
				configFile.createNewFile();
				outStream.write(defaultConfigText());
				// Flushing before reading makes the default text visible to the reader opened on
				// the same file.
				outStream.flush();
			}
			
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(configFile)));
			String aLine;
			do {
				aLine = in.readLine();
				if(aLine==null) {
					break;
				}
				// Blank lines and lines starting with # are comments; every other line goes to
				// parseSNMPInfoLine.
				if(aLine.trim().length()==0 || aLine.trim().startsWith("#")) {
					continue;
				}
				
				if (parseSNMPInfoLine(aLine) != null)
					contents.addAll(parseSNMPInfoLine(aLine));

			} while (true);
		} catch (IOException e) {
			// Entries read before the failure are still returned.
			_logger.error("create "+SNMPINFO_FILE+" ",e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (outStream!=null){
					outStream.close();
				}
			} catch (Exception ie) {
				_logger.error(" file operation error ",ie);
			}
		}
		return contents;
	}
	
    private List parseSNMPInfoLine(String input) {
    	List result = new ArrayList();
    	// A line starting with - becomes a separator.
    	if(input.trim().startsWith("-")){
    		result.add(new JSeparator());
    		return result;
    	}
    	// Fields split on commas or semicolons as name, MIB node name, table flag, for example
    	// ipRouteTable,ipRouteDest,Y; fewer than three fields returns null so the line is dropped,
    	// and extra fields are ignored.
    	StringTokenizer values = new StringTokenizer(input, ",;");
        if(values.countTokens()<3) return null;
        if (values.hasMoreTokens()) {
        	String name =values.nextToken().trim();
        	String mibName=values.nextToken().trim();
        
            
            boolean isTable = SNMPInfoParameter.translateIsTableInToBoolean(values.nextToken().trim());

            result.add(new SNMPInfoParameter(name, mibName,isTable));
        }
       
        return result;
	}
    
    private void initFileData(){
    	// The config is loaded only if absent, and a failure propagates unchanged even though the
    	// constructor declares no checked exceptions.
    	if(AppContext.getConfig()==null){
    		try{
    			AppContext.loadConfig();
    		}catch(Exception e){
    			// 原样抛出异常
    			throw sneakyThrow(e);
    		}
    	}
		String[] mibsNames = AppContext.getConfig().getMibsInConfig();
		if(mibsNames != null) {		
			try{
				// One failing MIB stops the loop, so MIBs listed after it are not loaded; the ones
				// already added stay.
				for(int i=0;i<mibsNames.length;i++){
					Vector vec = MibLoadManager.loadMibInfo(false,mibsNames[i]);
					_mibVector.addAll(vec);
				}
				
			}catch(Exception e){
				_logger.error("loadMibInfo",e);
			}
		}
		
		List config = loadSNMPInfoEntries();
		// columnIndex always equals _fileData.size(), so each add at that index appends.
		int columnIndex=0;
		for (int i = 0; i < config.size(); i++) {
			Object entry = config.get(i);
			if(entry instanceof JSeparator){
				// A separator before any kept entry is dropped, and one right after another
				// separator is skipped; example: lines -, a, -, -, b, - give a, separator, b,
				// separator.
				if(columnIndex>0){
					//把2个分割条之间多余的空分割条删掉
					if(!(_fileData.get(columnIndex-1) instanceof JSeparator)){
						_fileData.add(columnIndex++, new JSeparator());
					}
				}
				continue;
			}
			if(!(entry instanceof SNMPInfoParameter)) continue;
			SNMPInfoParameter info = (SNMPInfoParameter)entry;
			
			// Entries whose MIB name is found in no loaded MIB are discarded.
			MibNode node = findMibRoot(info);
			if (node != null) {
				info.setMibTreeNode(node);
				_fileData.add(columnIndex++,info);
			}
		}
		// Drops the trailing separator; in the example above, if b were unresolved, a, separator
		// would shrink to a.
		if (_fileData.size()>1 && _fileData.get(_fileData.size()-1) instanceof JSeparator) _fileData.remove(_fileData.size()-1);
    }
	
	private MibNode findMibRoot(SNMPInfoParameter info){
		
		for(int i=0;i<_mibVector.size();i++){
			String mibName = info.getMibName();
			// Case-insensitive search of each tree; the first MIB containing the name wins.
			MibNode node = ((MibParser)_mibVector.get(i)).getRoot().searchIgnoreCase(mibName);
			if(node!=null) return node;
			
		}
		return null;

	}
	
	private String defaultConfigText(){
		
        // Three parallel arrays give, per line, the display name, the MIB node name and the table
        // flag, producing lines such as system,system,N.
        String entries[] = {"system","ipRouteTable","ipAddressTable","ifTable"};
        String tableflags[] = {"N","Y","Y","Y"};
        
        String nodeflags[]={"system","ipRouteDest","ipAddrEntry","ifTable"};
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<entries.length;i++){
			
			sb.append(entries[i]).append(",");
			sb.append(nodeflags[i]).append(",");
			sb.append(tableflags[i]);
			sb.append("\n");
		}
		return sb.toString();
		
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
