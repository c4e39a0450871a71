/*
 * Writes Properties as key=value lines, each line AES-encrypted to hex when a key is given, and
 * reads them back by decrypting line by line. Writing deletes and recreates the file. Both methods
 * read the shared license state only while writing.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import com.fenbetix.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * Title:对获得的License进行加密和解密的工具类
 * </p>
 */

public class PropertiesFile implements Serializable {

	public static void propertiesToEncryptFile(String fileName, Properties props, String key) throws IOException {

		int license_state = AbstractLicenseServerDialog.getLicenseState();

		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		// On failure this logs, but returns only when the state is nonzero; otherwise the stream
		// below tries to open the file anyway.
		if (!file.createNewFile()) {
			Log.error("write file failure");
			if (license_state != 0) {
				return;
			}
		}

		FileOutputStream fileOut = new FileOutputStream(file);
		BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOut));
		Iterator it = props.entrySet().iterator();
		String line;
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			line = entry.getKey().toString() + "=" + entry.getValue().toString();
			// With state 0 the loop exits before writing, leaving the file empty.
			if (license_state == 0) {
				break;
			}
			if (key != null) {
				// Each line is encrypted separately, and CRLF follows the hex text.
				line = AesCrypto.getEncrypt(line, key) + "\r\n";
			} else {
				line = line + "\r\n";
			}
			bufferedWriter.write(line);
		}
		bufferedWriter.flush();
		// The file stream is closed before the writer, after the flush above has pushed out the
		// buffered text.
		fileOut.close();
		bufferedWriter.close();
	}

	public static Properties getPropertiesFromFile(String fileName, String key) throws IOException {
		File file = new File(fileName);
		// A missing file returns null, not an empty Properties.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fileOut = new FileInputStream(file);
		// Reads with the platform default charset.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileOut));
		Properties props = new Properties();
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			if (key != null) {
				line = line.trim();
				// A line that fails to decrypt becomes "" and is skipped by the '=' check below.
				line = AesCrypto.getDecrypt(line, key);
			}
			if (line.indexOf("=") >= 0) {
				// Only the first two parts are kept, e.g. "a=b=c" stores a to b, and "a=" stores a
				// to "".
				String[] keyValue = line.split("=");
				String configKey = keyValue[0];
				String configValue = "";
				if (keyValue.length > 1) {
					configValue = keyValue[1];
				}
				props.put(configKey, configValue);
			}

		}
		fileOut.close();
		bufferedReader.close();
		return props;

	}

}
