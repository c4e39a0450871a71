/*
 * Keeps watch items in an XML file with a "watch" root and one "watch-item" child per item,
 * holding the oid, operation, threshold, condition and an "agent" subtree of connection settings.
 * Every public method first calls ensureWatchFile, which creates the file with an empty root if it
 * is missing. It then reads the whole document and, when something changed, writes it back over
 * the file. The two password elements pass through the Encrypter when they are written and are
 * decrypted when they are read back.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.StringUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLResult;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class WatchItemFileStore{
	private Encrypter _iEncrypt;
	private String _filePath;

	public WatchItemFileStore(String filePath){
		_filePath=filePath;
		_iEncrypt=CipherFactory.getMd5Instance();
	}

	private static SAXReader createReader(){
		SAXReader reader=new SAXReader();
		try{
			// the watch file never needs a DOCTYPE, so external entities are refused
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		}catch(SAXException ex){
			// parser does not support the feature; keep the default reader
		}
		return reader;
	}

	/**
	 * Numbers and booleans are stored as text through +"". The reader parses operation and
	 * condition back with Integer.parseInt, so those two must stay integer values.
	 */
	private Element buildWatchItemElement(WatchItem wi){
		AgentProperties agent=wi.getAgentProperties();
		Element watchItem=DocumentHelper.createElement("watch-item");
		Element oid=watchItem.addElement("oid");
		oid.setText(wi.getOid());
		Element operation=watchItem.addElement("operation");
		operation.setText(wi.getOperation()+"");
		Element threshold=watchItem.addElement("threshold");
		threshold.setText(wi.getThreshold());
		Element condition=watchItem.addElement("condition");
		condition.setText(wi.getCondition()+"");
		Element ag=watchItem.addElement("agent");
		Element agentAddr=ag.addElement("agentAddr");
		agentAddr.setText(agent.getIpAddress());
		Element agentPort=ag.addElement("agentPort");
		agentPort.setText(agent.getPort()+"");
		Element agentVersion=ag.addElement("version");
		agentVersion.setText(agent.getVersion()+"");
		Element readCommunity=ag.addElement("readCommunity");
		readCommunity.setText(agent.getReadCommunity());
		Element writeCommunity=ag.addElement("writeCommunity");
		writeCommunity.setText(agent.getWriteCommunity());
		Element agentUser=ag.addElement("user");
		agentUser.setText(agent.getUser());
		Element agentAuth=ag.addElement("auth");
		agentAuth.setText(agent.getAuth());
		Element agentAuthPassword=ag.addElement("authPassword");
		// An empty password reaches the encrypter as null, and a null result is written as empty
		// text, so the password element is always present.
		String pw=agent.getAuthPasswd();
		if(pw.equals(""))pw=null;
		String enPasswd=_iEncrypt.encrypt(pw);
		if(enPasswd==null)enPasswd="";
		agentAuthPassword.setText(enPasswd);
		Element agentAuthKey=ag.addElement("authKey");
		agentAuthKey.setText(agent.getAuthKey());
		Element agentPriv=ag.addElement("priv");
		agentPriv.setText(agent.getPriv()+"");
		Element agentPrivPwd=ag.addElement("privPassword");
		pw=agent.getPrivPasswd();
		if(pw.equals(""))pw=null;
		enPasswd=_iEncrypt.encrypt(pw);
		if(enPasswd==null)enPasswd="";
		agentPrivPwd.setText(enPasswd);
		Element agentPrivKey=ag.addElement("privKey");
		agentPrivKey.setText(agent.getPrivKey());
		Element agentContext=ag.addElement("contextName");
		agentContext.setText(agent.getContextName());
		Element engineId=ag.addElement("engineID");
		engineId.setText(agent.getEngineID());
		Element agentKeyExpansion=ag.addElement("keyExpansionWithEngineID");
		agentKeyExpansion.setText(agent.getKeyExpansionWithEngineID()+"");
		return watchItem;
	}

	/**
	 * The empty root is written right away because a zero-byte file would not parse as XML on the
	 * next read.
	 */
	private File ensureWatchFile() throws IOException{//creates the file with an empty "watch" root if it does not exist
		File file=new File(_filePath);
		if(file.exists())return file;
		file.createNewFile();
		Document doc=DocumentHelper.createDocument();
		Element watch=doc.addElement("watch");
		XMLWriter output=new XMLWriter(new FileOutputStream(file));
		output.write(doc);
		output.close();
		return file;
	}

	/**
	 * Appends without checking for an existing oid, so the same oid can be stored twice. Read and
	 * parse errors are logged and reported as false.
	 */
	public boolean writeFromWatchItemToFile(WatchItem wi){
		SAXReader reader=createReader();
		XMLWriter output=null;
		try{
			Document doc=reader.read(new FileInputStream(ensureWatchFile()));
			Element watchRoot=doc.getRootElement();
			Element watchItem=buildWatchItemElement(wi);
			watchRoot.add(watchItem);
			// Opening the output stream truncates the file, so the read must finish first, as it
			// does.
			output=new XMLResult(new FileOutputStream(ensureWatchFile())).getXMLWriter();
			output.write(watchRoot);
		}catch(IOException ex){
			Log.error(ex);
			return false;
		}catch(DocumentException ex){
			Log.error(ex);
			return false;
		}finally{
			try{
				if(output!=null)
					output.close();

			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		// This returns true after a successful write; only the exception paths return false.
		return true;
	}
	/**
	 * Removes only the first watch-item whose trimmed oid text matches, and rewrites the file only
	 * when one was found. Errors are printed rather than returned, so a caller cannot tell a
	 * failure from an oid that was never there.
	 */
	public void removeWatchItemFromFile(String oid){
		SAXReader reader=createReader();
		XMLWriter output=null;
		try{
			Document doc=reader.read(new FileInputStream(ensureWatchFile()));
			Element root=doc.getRootElement();
			Iterator it=root.selectNodes("watch-item").iterator();

			boolean changed=false;
			while(it.hasNext()){
				Element watchItem=(Element)it.next();
				if(oid.equals(watchItem.element("oid").getTextTrim())){
					root.remove(watchItem);
					changed=true;
					break;
				}
			}
			if(changed){
				output=new XMLResult(new FileOutputStream(ensureWatchFile())).getXMLWriter();
				output.write(root);
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}catch(DocumentException ex){
			ex.printStackTrace();
		}finally{
			try{
				if(output!=null)
					output.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}


	/**
	 * Returns a raw list of WatchItem objects in file order. When reading or parsing the document
	 * fails, the error is logged and an empty list is returned.
	 */
	public ArrayList readFromFileToWacthItems(){
		ArrayList watchItems=new ArrayList();
		SAXReader reader=createReader();
		try{
			Document doc=reader.read(new FileInputStream(ensureWatchFile()));
			// Returns an empty list when the document has no content at all.
			if(!doc.hasContent()){
				return watchItems;
			}
			Iterator it=doc.getRootElement().selectNodes("watch-item").iterator();

			while(it.hasNext()){
				Element watchItem=(Element)it.next();

				WatchItem ti=new WatchItem();
				ti.setOid(watchItem.element("oid").getTextTrim());
				ti.setOperation(Integer.parseInt(watchItem.element("operation").getTextTrim()));
				ti.setThreshold(watchItem.element("threshold").getTextTrim());
				ti.setCondition(Integer.parseInt(watchItem.element("condition").getTextTrim()));

				Element agent=watchItem.element("agent");

				AgentProperties ap=new AgentProperties("");
				String ip=agent.element("agentAddr").getTextTrim();
				String port=agent.element("agentPort").getTextTrim();
				String version=agent.element("version").getTextTrim();
				String r_community=agent.element("readCommunity").getTextTrim();
				String w_community=agent.element("writeCommunity").getTextTrim();
				String user=agent.element("user").getTextTrim();
				String authProtocol=agent.element("auth").getTextTrim();
				String authPasswd=_iEncrypt.decrypt(agent.element("authPassword").getTextTrim());
				String authKey=agent.element("authKey").getTextTrim();
				String privProtocol=agent.element("priv").getTextTrim();
				String privPasswd=_iEncrypt.decrypt((agent.element("privPassword").getTextTrim()));
				String privKey=agent.element("privKey").getTextTrim();
				String contextName=agent.element("contextName").getTextTrim();
				String engineID=agent.element("engineID").getTextTrim();
				String keyExpansionWithEngineID=agent.element("keyExpansionWithEngineID").getTextTrim();
				// A missing or empty value defaults to true. Any other text is decided by
				// StringUtil2.getBool, so a file written by this class with "false" turns the
				// option off.
				boolean needKeyExpansionWithEngineID=false;
				if(keyExpansionWithEngineID!=null&&keyExpansionWithEngineID.length()!=0){
					if(StringUtil2.getBool(keyExpansionWithEngineID))needKeyExpansionWithEngineID=true;
				}else
					needKeyExpansionWithEngineID=true;
				// The engine ID and the two keys are not in set's parameter list, so they are
				// applied afterwards.
				ap.set(ip,port,version,r_community,w_community,user,authProtocol,authPasswd,privProtocol,privPasswd,contextName,needKeyExpansionWithEngineID);
				ap.setEngineID(engineID);
				ap.setAuthKey(authKey);
				ap.setPrivKey(privKey);

				ti.setAgentProperties(ap);

				watchItems.add(ti);

			}
		}catch(IOException ex){
			Log.error(ex);
		}catch(DocumentException ex){
			Log.error(ex);
		}
		return watchItems;
	}

}
