package com.fenbetix.util;

import com.bratavik.common.util.Tokenizer;
import com.fenbetix.protocol.snmp.ByteCodec;

import java.io.Serializable;

/**
 * A password cipher.
 */
public class PasswordCipher extends CipherBase implements Serializable {
	public static final String COMMUNITY = "community";
	
	/**
	 * Constructor of PasswordCipher taking a password string.
	 */
	public PasswordCipher(String password){
		super(password);
	}
	
	/**
	 * Constructor of PasswordCipher taking raw key bytes.
	 */
	public PasswordCipher(byte[] key){
		super(key);
	}
	
	/**
	 * Offset-zero forms of the block methods below.
	 */
	void encryptBlock(byte a[], byte result[]){
		encryptBlock(a, 0, result, 0);
	}
	
	void decryptBlock(byte a[], byte result[]){
		decryptBlock(a, 0, result, 0);
	}
	
	/**
	 * Reads 4*BC bytes from a at aOff and writes 4*BC bytes to result at resOff, so both arrays
	 * must be long enough. A BC of 4, 6 or anything else selects row 0, 1 or 2 of shifts;
	 * encryption uses column 0.
	 */
	void encryptBlock(byte a[], int aOff, byte result[], int resOff){
		int shiftRow;
		if(BC==4)
			shiftRow = 0;
		else if(BC==6)
			shiftRow = 1;
		else
			shiftRow = 2;
		int shiftDisp1 = shifts[shiftRow][1][0];
		int shiftDisp2 = shifts[shiftRow][2][0];
		int shiftDisp3 = shifts[shiftRow][3][0];
		
		int temp[] = new int[BC];
		int a1[] = new int[BC];
		
		for(int j=0; j<BC; j++){
			// Packs four bytes big-endian. The & 0xff stops negative bytes from sign-extending.
			a1[j] = ((a[aOff++] & 0xff) << 24 | 
				(a[aOff++] & 0xff) << 16 | 
				(a[aOff++] & 0xff) << 8 | 
				(a[aOff++] & 0xff) 
				) ^ Ke[0][j];
		}
		
		for(int r=1; r<ROUNDS; r++){
			for(int j=0; j<BC; j++){
				temp[j] = 
					T1[(a1[j]>>>24) & 0xff] ^ 
					T2[(a1[(j+shiftDisp1)%BC] >>> 16) & 0xff] ^ 
					T3[(a1[(j+shiftDisp2)%BC] >>> 8) & 0xff] ^ 
					T4[a1[(j+shiftDisp3)%BC] & 0xff] ^ 
					Ke[r][j];
			}
			// Each round works on a copy, because each new word reads several words of the
			// previous round.
			System.arraycopy(temp, 0, a1, 0, BC);
		}
		
		for(int j=0; j<BC; j++){
			int Krd = Ke[ROUNDS][j];
			// The byte cast keeps only the low 8 bits, so Krd needs no mask after the shift.
			result[resOff++] = (byte)(S[ a1[j] >>> 24 & 0xff] ^ Krd >>> 24);
			result[resOff++] = (byte)(S[ a1[(j+shiftDisp1)%BC] >>> 16 & 0xff] ^ Krd >>> 16);
			result[resOff++] = (byte)(S[ a1[(j+shiftDisp2)%BC] >>> 8 & 0xff] ^ Krd >>> 8);
			result[resOff++] = (byte)(S[ a1[(j+shiftDisp3)%BC] & 0xff] ^ Krd);
		}
	}
	
	/**
	 * Mirror of encryptBlock, using column 1 of shifts and the decryption tables.
	 */
	void decryptBlock(byte a[], int aOff, byte result[], int resOff){
		int shiftRow;
		if(BC==4)
			shiftRow = 0;
		else if(BC==6)
			shiftRow = 1;
		else
			shiftRow = 2;
		int shiftDisp1 = shifts[shiftRow][1][1];
		int shiftDisp2 = shifts[shiftRow][2][1];
		int shiftDisp3 = shifts[shiftRow][3][1];
		
		int temp[] = new int[BC];
		int a1[] = new int[BC];
		
		for(int j=0; j<BC; j++){
			a1[j] = ((a[aOff++] & 0xff) << 24 | 
				(a[aOff++] & 0xff) << 16 | 
				(a[aOff++] & 0xff) << 8 | 
				(a[aOff++] & 0xff) 
				) ^ Kd[0][j];
		}
		
		for(int r=1; r<ROUNDS; r++){
			for(int j=0; j<BC; j++){
				temp[j] = 
					T5[(a1[j]>>>24) & 0xff] ^ 
					T6[(a1[(j+shiftDisp1)%BC] >>> 16) & 0xff] ^ 
					T7[(a1[(j +shiftDisp2)%BC] >>> 8) & 0xff] ^ 
					T8[a1[(j+shiftDisp3)%BC] & 0xff] ^ 
					Kd[r][j];
			}
			System.arraycopy(temp, 0, a1, 0, BC);
		}
		
		for(int j=0; j<BC; j++){
			int Krd = Kd[ROUNDS][j];
			result[resOff++] = (byte)(Si[ a1[j] >>> 24 & 0xff] ^ Krd >>> 24);
			result[resOff++] = (byte)(Si[ a1[(j+shiftDisp1)%BC] >>> 16 & 0xff] ^ Krd >>> 16);
			result[resOff++] = (byte)(Si[ a1[(j+shiftDisp2)%BC] >>> 8 & 0xff] ^ Krd >>> 8);
			result[resOff++] = (byte)(Si[ a1[(j+shiftDisp3)%BC] & 0xff] ^ Krd);
		}
	}
	
	/**
	 * Parses a "0x"/"0X" prefixed hex string into bytes; any other string is returned as its raw bytes.
	 */
	public static byte[] getHexString(String str){
		// For example, "0x0aff" gives {0x0a, (byte)0xff}. An odd digit count throws
		// IllegalArgumentException, and a non-hex digit throws NumberFormatException. Other
		// strings use the platform default charset.
		if (str.startsWith("0x") || str.startsWith("0X")){
			int length = str.length() - 2;
			if (length % 2 != 0)
				throw new IllegalArgumentException("Illegal hex string");
			byte []tmp = new byte[length/2];
			for(int i = 0; i < length; i += 2){
				int bit1 = Integer.parseInt(str.substring(i + 2, i + 4),16);
				tmp[i/2] = (byte)bit1;
			}
			return tmp;
		} else
			return str.getBytes();
	}
	
	/**
	 * Verify the chars of password and return true if it contains encrypted password and false elsewhere. 
	 * Caution: it only checks the format (32 tokens of the form 0xNN).
	 * 
	 * @param pass The password to see if it is already encrypted.
	 */
	public static boolean isEncrypted(String pass){
		// Each token must be exactly four chars with a lowercase "0x" prefix. The digits
		// themselves are not checked.
		String sArray[] = Tokenizer.parse(pass, ' ', true);
		if (sArray.length != 32){
			return false;
		}
		for (int i = 0; i < sArray.length; i ++){
			int temp = sArray[i].length();
			if (temp != 4 || !sArray[i].startsWith("0x")){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Encrypt the given password. 
	 * @param password The password to encrypt.
	 */
	public String encrypt(String password){
		if (password == null)
			return null;
		// The output buffer is fixed at 32 bytes.
		byte result[] = new byte[32];
		encryptBlock(getBytes(password), result);
		ByteCodec com = new ByteCodec(result);
		return com.toString();
	}
	
	/**
	 * Decrypt the given password; a password that is not encrypted is returned unchanged. 
	 * @param password The password to decrypt.
	 */
	public String decrypt(String password){
		if (password == null)
			return null;
		// Plain text is returned as is, so decrypting an already plain value leaves it unchanged.
		if (!isEncrypted(password))
			return password;

		byte result[] = new byte[32];
		decryptBlock(ByteCodec.getBytes(password), result);
	    return bytesToString(result);
	}

	// Converts bytes to chars, dropping trailing zero padding
	private String bytesToString(byte[] byteArray) {
		StringBuffer sb = new StringBuffer(512);
    	int count = byteArray.length - 1;
    	while(count >= 0 && byteArray[count] == 0)
    		count --;
    	count ++;
    	for(int i = 0; i < count; i ++)
    		sb.append((char)byteArray[i]);
		return sb.toString();
	}
}
