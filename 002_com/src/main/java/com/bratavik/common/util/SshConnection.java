/*
 * Runs one shell command at a time on a remote host over SSH using JSch and keeps the command's
 * output. login opens the session and sets the login flag; execute requires that flag. execute
 * opens an exec channel, reads all of stdout and then all of stderr into fields, waits for the
 * channel to close and returns the exit status. The captured text can be read through the getters
 * until the next execute, and disconnect closes the session and clears the flag.
 */
package com.bratavik.common.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 *   SshConnection is a utility class used to execute a command on
 *   a remote system via SSH2 and capturing the output of stdout
 *   and stderr.  No input is supplied on stdin, so the command
 *   must not wait for any.
 */
public class SshConnection {
    public final static boolean USE_JSCH = true;
    /**
     * Set by login and cleared by disconnect; execute opens each of its channels on this session.
     */
    private Session _session;
    private boolean _login;
    
    /**
     * Output of the most recent execute; both are null before the first one.
     */
    private String _stdoutRet;
    private String _stderrRet;

    /**
     * Uses port 22, the standard SSH port.
     */
    public void login(String hostname, String user, String passwd, int timeout) throws Exception {
        this.login(hostname, 22, user, passwd, timeout);
    }

    /**
     * timeout goes to JSch's setTimeout, which takes milliseconds.
     */
    public void login(String hostname, int port, String user, String passwd, int timeout) throws Exception {
        JSch jsch = new JSch();
        _session = jsch.getSession(user, hostname, port);
        _session.setTimeout(timeout);
        _session.setPassword(passwd);
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "no");
       _session.setConfig(config);

        UserInfo userinfo;
        userinfo = new MyUserInfo(passwd);
        _session.setUserInfo(userinfo);
        try {
            _session.connect();
        } catch (JSchException e) {
            // Only an authentication failure, which JSch reports with the message "Auth fail",
            // becomes an AuthenticationException, a RuntimeException callers can catch separately.
            if ("Auth fail".equals(e.getMessage())) {
                throw new AuthenticationException();
            }
        }
            _login = true;
    }

    public  Session getSession ( ) {
    	return this._session;
    }
    
    /**
     * Reads lines until end of stream and adds a newline after each one, so both "a\nb" and
     * "a\nb\n" come back as "a\nb\n". An IOException ends the loop and keeps the text gathered so
     * far.
     */
    private static String readStream ( InputStream stream ) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader( new InputStreamReader(stream) );
        while (true) {
            try {
                String line = reader.readLine();
                if (line == null) break;
                sb.append(line).append("\n");
            } catch (IOException e) {
                break;
            }
        }
        return sb.toString();
    }
    
    public int execute (String command) throws Exception {
        int retval = -1;
        try {
            // Calling execute before login throws "not login yet!".
            if (!_login) {
                throw passThrough( new Exception("not login yet! "));
            }
        } catch (Exception e) {
            throw passThrough(e);
        }
        Channel channel = _session.openChannel("exec");
        try {
            ((ChannelExec) channel).setCommand(command);
            channel.setInputStream(null);

            // The streams are taken before connect, so output that arrives as soon as the command
            // starts is still captured.
            InputStream in=channel.getInputStream();
            InputStream err = ((ChannelExec) channel).getErrStream ();
            ((ChannelExec) channel).setPty(true);
            channel.connect();
	    // stdout is read to its end before stderr is touched; each read blocks until its stream
	    // closes.
	    this._stdoutRet = readStream(in);
	    this._stderrRet = readStream(err);
	    // Yields the thread until JSch marks the channel closed, because only then is the exit
	    // status set.
	    while (!channel.isClosed()) {
	        Thread.yield();
	    }
	    retval = channel.getExitStatus();
        } finally {
            try {
                if (channel != null) {
                    channel.disconnect();
                }
            } catch (Exception e) {
                throw passThrough(e);
            }
        }
        return retval;
    }
    public String getStdoutRet() {
        return this._stdoutRet;
    }
    public String getStderrRet() {
        return this._stderrRet;
    }
    public boolean isLogined() {
        return _login;
    }
    /**
     * Errors from closing the session are ignored, and the flag is cleared in every case, so
     * execute is refused until the next login.
     */
    public void disconnect () {
        try {
            if (_session != null) {
                _session.disconnect();
                _session = null;
            }
        } catch (Exception e) { }
        _login = false;
    }
    /**
     * Non-static inner class, so each instance is tied to the SshConnection that throws it.
     */
    public class AuthenticationException extends RuntimeException {
    }

    /**
     * Hands the stored login password to JSch and accepts each prompt; getPassphrase returns null
     * because no key passphrase is kept.
     */
    public static class MyUserInfo implements UserInfo {
        String passwd;
        public MyUserInfo(String passwd) {
        	this.passwd = passwd;
        }
        public String getPassword() {
            return passwd;
        }
        public void showMessage(String s) {
        }
        public boolean promptYesNo(String s) {
            return true;
        }
        public String getPassphrase() {
            return null;
        }
        public boolean promptPassphrase(String s) {
            return true;
        }
        public boolean promptPassword(String s) {
            return true;
        }
    }
    
    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception object.
     */
    private static Exception passThrough (Exception e) {
        return e;
    }
}
