/*
 * Listens for SNMP traps on a local UDP port. bind() must run before the thread is started: it
 * opens the PacketListener on the configured port, registers every configured SNMPv3 user and
 * attaches the message listener. run() then blocks in waitForTrap until the session ends. When
 * binding fails with a socket error, the error dialog tries to name the process holding the UDP
 * port by parsing netstat output, with one command on Linux and another on Windows. Static helpers
 * switch the start/stop buttons and menu items between their two states and forward received traps
 * as v1 traps.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.snmp.PacketListener;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.TrapSender;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.util.Log;
import com.fenbetix.util.license.LicenseVerifier;
import com.fenbetix.util.MibBrowserUtil;
import com.bratavik.common.util.Tokenizer;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;

import javax.swing.JOptionPane;

public class TrapReceiver extends Thread
{
	private TrapConfig _config;
	private PacketListener _session;
	private MessageListener _listener;
	private Component _parentWindow;
	private boolean _isOpen = false;
	/**
	 * Used as the listener's own engine ID and also registered with the first configured v3 user's
	 * credentials.
	 */
	public static final String TRAPD_ENGINE_ID = "fjaskf1231jfjasl";
	
	public TrapReceiver()
	{
	}

	/**
	 * @param config user-specified trap config.
	 * @param listener called when a new trap is received.
	 * @param parentWindow use to show dialogs. 
	 */
	public TrapReceiver(TrapConfig config, MessageListener listener, Component parentWindow)
	{
		_config = config;
	 	_parentWindow = parentWindow;
		_listener = listener;
		this.setName("TrapReceiver");
	}

	public void addV3Params(String userName, String authType, String authPasswd, int priv, String privPasswd, byte[] engineId)
	{
		// Has no effect before bind() or after run() has finished, since _session is null then.
		if(_session != null)
			_session.addV3Params(userName, authType, authPasswd, priv, privPasswd, engineId);
	}

	public boolean bind()
	{
		boolean isDemo = Features.isDemo();
		int port = _config.getDefaultTrapPort();
		try
		{
			_session = new PacketListener(port,null,15);
			SnmpV3Params[] traps = _config.getTraps();
			boolean listenerAdded = true;
			int startedPort = 0;
			for(int i=0; i<traps.length; i++)
			{
				// Only an exact "MD5" selects HMAC-MD5; any other value is treated as SHA-1.
				boolean isMD5 = traps[i].getAuth().equals("MD5");
				if(isDemo)
				{
					startedPort = isMD5 ? 1 : 0;
					listenerAdded = false;
					break;
				}
				String authProtocol = isMD5 ? "HMAC-MD5" : "HMAC-SHA-1";
				// The first user is registered twice: once under the receiver's own engine ID and
				// once under its configured engine ID.
				if( i == 0) //add trapd's engineid for auth.
				{
					_session.addV3Params(traps[i].getUsername(), authProtocol, traps[i].getAuthPasswd(), 
							                traps[i].getPriv(), traps[i].getPrivPasswd(),TRAPD_ENGINE_ID.getBytes());
				}
				// Each user is registered with the engine ID from its config, converted from its
				// hex text.
				_session.addV3Params(traps[i].getUsername(), authProtocol, traps[i].getAuthPasswd(), 
						                traps[i].getPriv(), traps[i].getPrivPasswd(), OptionsDialog.getHexString(traps[i].getEngineID()));
			}

			if(listenerAdded)
			{
				_session.setEngineID(TRAPD_ENGINE_ID.getBytes());
				_session.addListener(_listener);
				startedPort = _config.getDefaultTrapPort();
			}
			Log.info("Trap receiver started at port "+startedPort);

			if(_parentWindow != null)
				showTrapdRunning();
			// Set only on success; close() clears it again.
			this._isOpen = true;
			return true;
		}
		catch(SocketException se)
		{
			if(_parentWindow != null)
			{
				String msg = se.getMessage();
				boolean skipGeneralError = false;
				// A message containing "Permission" takes the root-port path on non-Windows
				// systems instead of the general port-in-use dialog.
				if(msg != null && msg.contains("Permission"))
				{
					skipGeneralError = true;
					if( !LicenseVerifier.isWindows() ){
						String cmd = "Use sudo command to start the program.";
						if( LicenseVerifier.isOsX() )
						{
							// Separate advice for macOS, since the app there is started through
							// its bundle script.
							cmd = "Start the app with this command: sudo \"/Applications/MIB Browser.app/Contents/browser.sh\" ";
						}
						JOptionPane.showMessageDialog(_parentWindow, 
								"Cannot bind to port " + port + ". Only root user can open port between 1 and 1024. " +  cmd, "Error",
								JOptionPane.ERROR_MESSAGE);
						Log.error("Only root user can open port between 1 and 1024. Use sudo command to start it.");
						skipGeneralError = !isDemo;
					}
				}
				if(!skipGeneralError)
					cantStartTrapReceiverError(_parentWindow, port);
			}
		}
		catch(Exception e)
		{
			if(_parentWindow != null )
				JOptionPane.showMessageDialog(_parentWindow,e.toString(), MibBrowserUtil.getString("Error"),JOptionPane.ERROR_MESSAGE);
			Log.error(e);
			return false;
		}
		// Reached only from the SocketException path; other exceptions have already returned
		// false.
		Log.error("Couldn't bind to port " + port);
		return false;
	}

	/**
	 * Returns null when the owner cannot be found, including on macOS and on unrecognised systems.
	 * An empty string means the port is in use but no program name is known.
	 */
	private static String findPortOwner(String port)
	{
		if ( LicenseVerifier.isWindows() ){
			return findPortOwnerOnWindows(port);
		}
		if ( LicenseVerifier.isLinux() ){
			return findPortOwnerOnLinux(port);
		}
		if ( LicenseVerifier.isOsX() ){
			//TODO: find the port owner on MacOS
			return null;
		}
		return null;
	}
	/**
	 * Parses the output of netstat, for example:
	 * Active Internet connections (only servers)
	 * Proto Recv-Q Send-Q Local Address               Foreign Address             State       PID/Program name
	 * tcp        0      0 127.0.0.1:631               0.0.0.0:*                   LISTEN      424/cupsd
	 * tcp        0      0 0.0.0.0:22                  0.0.0.0:*                   LISTEN      343/sshd
	 * tcp6       0      0 :::3306                     :::*                        LISTEN      635/mysqld
	 * udp        0      0 0.0.0.0:68                  0.0.0.0:*                               483/dhclient
	 * udp        0      0 0.0.0.0:2049                0.0.0.0:*                               -
	 */
	private static String findPortOwnerOnLinux(String port)
	{
		String prog=null;		  
		boolean fullVersion = Features.isFullVersion();
		try
		{
			Process p=null;	
			p = Runtime.getRuntime().exec("/bin/netstat -lpn --udp");
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));	
			String line = null;
			while((line = input.readLine())!=null)
			{
				line = line.trim();
				String[] s = Tokenizer.parse(line, ' ', true, true);
				if(!fullVersion)
					return null;
				// Column 3 is the local address and column 5 the PID/program field, so the
				// dhclient row above gives "483/dhclient" for port 68. The ":" prefix stops port
				// 68 from matching an address ending in ":2068".
				if(s.length>5 && s[0].equals("udp") && s[3].endsWith(":"+port))
				{
					prog = s[5];
					// netstat prints "-" when it cannot show the owner; that case is returned as
					// an empty string.
					if("-".equals(s[5]))
						prog="";
					break;
				}	
			}	
		}catch(IOException e){
			Log.error(e);
		}
		return prog;
	}

	private static String findPortOwnerOnWindows(String port)
	{
		return findPortOwnerByCommand("netstat.exe -anb -p UDP", port);
	}

	public static final String NETSTAT_COMMON_CMD = "netstat.exe -an -p UDP";
	//find the port owner. if the netstat -anb -p UDP execution fails, then netstat -an -p UDP is tried, which only tells whether the port is in use.
	private static String findPortOwnerByCommand(String cmd, String port)
	{
		String prog="";	
		boolean isDemo = Features.isDemo();
		try	{
			Process p=null;	
			p = Runtime.getRuntime().exec(cmd);
			BufferedReader input =	 new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line=null;
			int lineNo = 0;
			while((line = input.readLine())!= null) {
				line = line.trim();
				lineNo ++;
				String[] s = Tokenizer.parse(line, ' ', true, true);
				if(isDemo)
				{
					lineNo = s.length;
					break;
				}
				// Matches UDP rows whose second column, the local address, ends in ":" plus the
				// port.
				if(s.length > 1 && s[0].equals("UDP"))
				{
					if(s[1].endsWith(":"+port))
					{
						//the plain command shows no process names
						if(NETSTAT_COMMON_CMD.equals(cmd))
							return "";
						//the next line names the owning process, possibly in brackets.
						prog = input.readLine().trim();
						// With -b, the program name on the next line may be in brackets, e.g.
						// "[app.exe]" becomes "app.exe".
						if(prog.startsWith("[") && prog.endsWith("]")){
							return prog.substring(1, prog.length()-1);
						} else {
							return prog;
						}
					}
				}
			}
			//a single line of output means the command failed.
			if(lineNo == 1 && !NETSTAT_COMMON_CMD.equals(cmd)){
				return findPortOwnerByCommand(NETSTAT_COMMON_CMD, port);
			}
		} catch(IOException e)
		{
			Log.error(e);
		}
		// Null when no row matches the port or the command could not be run.
		return null;
	}

	public static void cantStartTrapReceiverError(Component parent, int port)
	{
		String need_root = "";
		String prog = findPortOwner(String.valueOf(port));
		if (!LicenseVerifier.isWindows()){
			need_root = "\n * On Linux/Unix/MAC, only root user can open port between 0 and 1024. Use sudo command to start MIB browser";
		}
		// An empty owner name, meaning in use but unnamed, is not shown.
		if(prog != null && prog.length() >0 ){
			need_root += "\n\n Port(" + port +") has been taken by process " + prog + ".";
		}
		// The leading " *" bullet is added only when need_root holds further reasons. So on
		// Windows with no known owner the single cause is shown without a bullet.
		JOptionPane.showMessageDialog(parent, "Cannot bind to port " + port + ".\n\n" + 
		"It may be caused by:\n\n" + ((need_root.length() == 0) ? "" : " *") + " Address or port already in use." + 
		" Please close the application that has taken the port or\n open options page to set another port number." +  need_root, "Error",
		JOptionPane.ERROR_MESSAGE);
	}

	public void run()
	{
		try
		{
			// Blocks until the session stops delivering traps; bind() must have set _session
			// first.
			_session.waitForTrap();
			if(_parentWindow != null )
				showTrapdStopped();
			// Clearing the session makes later addV3Params and close calls skip it.
			_session = null;
		}catch(Exception e)
		{
			if(_parentWindow != null)
				JOptionPane.showMessageDialog(_parentWindow,e.toString(),MibBrowserUtil.getString("Error"),JOptionPane.ERROR_MESSAGE);
			Log.error(e);
		}
	}

	static void showTrapdRunning()
	{
		TrapReceiverPanel.enableStartTrapdButton(false);
		TrapReceiverPanel.enableStopTrapdButton(true);			
		TrapReceiverManager.enableStartTrapdMenuItem(false);
		TrapReceiverManager.enableStopTrapdMenuItem(true);			
	}

	/**
	 * Exact mirror of showTrapdRunning: start controls on, stop controls off.
	 */
	static void showTrapdStopped()
	{
		TrapReceiverPanel.enableStartTrapdButton(true);
		TrapReceiverPanel.enableStopTrapdButton(false);			
		TrapReceiverManager.enableStartTrapdMenuItem(true);
		TrapReceiverManager.enableStopTrapdMenuItem(false);
	}

	/**
	 * @return true if a PacketListener is open.
	 */
	public boolean isOpen()
	{
		return _isOpen;
	}

	public void close()
	{
		// Cleared before closing the session, so isOpen() already reports false while the close is
		// in progress.
		this._isOpen = false;
		if(_session != null)
			_session.close();
		if(_parentWindow != null )
			showTrapdStopped();
		Log.info("Trap receiver stopped");
	}

	/**
	 * Sends the trap as a v1 trap to the given host and port.
	 */
	public static void sendForwards(VarBindContainer trap, String host, int port, String comm)
	{
		try
		{
			SnmpV1Trap v1Trap = null;
			// Any other container is cast to SnmpTrap and converted to v1, using its IP address as
			// the agent address. Any failure, including a failed cast, is logged and not thrown.
			if(trap instanceof SnmpV1Trap)
			{
				v1Trap = (SnmpV1Trap)trap;
			}
			else
			{
				SnmpTrap v2Trap = (SnmpTrap)trap;
				v1Trap = v2Trap.toV1Trap(v2Trap.getIpAddress());
				v1Trap.setIpAddress(v2Trap.getIpAddress());
			}

			TrapSender.sendTrap(v1Trap, host, port, comm);
		}catch(Exception ue)
		{
			Log.error("Forwarding trap failed ", ue);
		}
	}

	public static void main(String[] args)
	{
	}
}
