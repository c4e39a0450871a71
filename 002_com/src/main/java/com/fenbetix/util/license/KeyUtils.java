package com.fenbetix.util.license;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This class provide routine to manipulate DSA keys
 */
public class KeyUtils {
	public static final String ISO = "ISO-8859-1";

	public static final String DELIMITER_STR = "<!--NEXT-->";

	public static byte[] DELIMITER;

	private static String marker;

	static {
		// if no marker has been set, use the default one
		if (getMarker() == null) {
			// verify() reads the whole file only while a marker is set, so a default is installed
			// when the class loads.
			setMarker("vjrIu");
		}
		try {
			// One byte per character in ISO-8859-1, so the delimiter line is exactly its
			// characters plus a newline. If encoding fails, DELIMITER stays null.
			DELIMITER = (DELIMITER_STR + "\n").getBytes(ISO);
		} catch (Exception e) {
			DELIMITER = null;
		}
	}

	
	/**
	 * Loads a BASE64 encoded key from a file
	 * 
	 * @param fileName
	 * @param isPublic 
	 * @return the key, or null on failure
	 */
	public static Key loadKey(String fileName, boolean isPublic) {

		try {
			byte[] key = loadBinFile(fileName);
			return loadKey(key, isPublic);
		} catch (Exception e) {
			// Every failure, including a missing or unreadable file, is reported only as a null
			// key.
			return null;
		}
	}

	/**
	 * Builds a DSA key from its encoded form
	 * 
	 * @param key
	 * @param isPublic
	 * @return the key, or null on failure
	 */
	public static Key loadKey(byte[] key, boolean isPublic) {
		try {

			EncodedKeySpec keySpec = null;

			if (isPublic) {
				keySpec = new X509EncodedKeySpec(key);
			} else {
				keySpec = new PKCS8EncodedKeySpec(key);
			}

			// The provider is pinned to SUN. If it is absent, getInstance throws and the method
			// returns null.
			KeyFactory keyFactory = KeyFactory.getInstance("DSA", "SUN");

			Key retVal = null;
			
			if (isPublic) {
				retVal = keyFactory.generatePublic(keySpec);
			} else {
				retVal =  keyFactory.generatePrivate(keySpec);
			}

			return retVal;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * Generate DSA keys
	 * 
	 * @return the key pair, or null on failure
	 */
	public static KeyPair generateKeys() {
		try {
			// Get KeyPairGenerator
			KeyPairGenerator generator = 
				KeyPairGenerator.getInstance("DSA", "SUN");
			SecureRandom random = 
				SecureRandom.getInstance("SHA1PRNG", "SUN");
			// 1024-bit DSA keys, seeded from the SUN SHA1PRNG.
			generator.initialize(1024, random);

			return generator.generateKeyPair();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	/**
	 * BASE64 encode
	 * @param arr
	 * @return the encoded bytes, or null on failure
	 */
	public static byte[] base64Encode(byte[] arr) {
		try {
			// ISO-8859-1 maps characters 0-255 to single bytes, so the encoded text becomes bytes
			// one for one.
			return (new Base64Encoder(arr)).processString().getBytes(ISO);                  
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] base64Decode(byte[] arr) {
		try {
			return (new Base64Decoder(arr)).processString().getBytes(ISO);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the data BASE64 encoded to a file
	 * 
	 * @param fileName
	 * @param data
	 * @throws IOException 
	 */
	public static void saveBinFile(String fileName, byte[] data) throws IOException {

		FileOutputStream fout = 
			new FileOutputStream(fileName);
		byte[] encoded = base64Encode(data);
		// If encoding failed, base64Encode returned null and this write throws
		// NullPointerException.
		fout.write(encoded, 0, encoded.length);
		fout.close();
	}

	/**
	 * Reads a BASE64 encoded file and returns the decoded data
	 * 
	 * @param fileName
	 * @return the decoded data
	 * @throws IOException 
	 */
	public static byte[] loadBinFile(String fileName) throws IOException {
		FileInputStream fin = 
			new FileInputStream(fileName);
		byte data[] = new byte[fin.available()];
		fin.read(data);
		fin.close();
		return base64Decode(data);

	}
	
	
	/**
	 * Saves the encoded key to a file
	 * 
	 * @param key
	 * @param fileName
	 * @throws IOException 
	 */
	public static void saveKey(Key key, String fileName) throws IOException {
		saveBinFile(fileName, key.getEncoded());
	}

	public static void setMarker(String mark) {
		marker = mark;
	}
	
	public static String getMarker(){
		return marker;
	}
	
}
