/*
 * Encrypts a string as one block of a Rijndael-style cipher and decrypts it back, using key
 * schedules and lookup tables inherited from CipherBase. encrypt turns the text into bytes, runs
 * encryptBlockAt on a single block into a 32-byte buffer and renders the result as hex with
 * ByteCodec. decrypt first checks with isEncrypted that the input looks like 32 space-separated
 * "0x" byte tokens and returns any other input unchanged. Otherwise it parses, decrypts and strips
 * trailing zero bytes. A static initialized flag is kept apart from the cipher state.
 */
package com.bratavik.common.util.trap;

import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.util.CipherBase;
import com.bratavik.common.util.Tokenizer;
import com.bratavik.server.msp.Command;

import java.io.Serializable;

/**
 * Rijndael based cipher used to hide community strings.
 */
public class AesCipher extends CipherBase implements Serializable {

  public static final String COMMUNITY = "community";

  public AesCipher(String s) {
    super(s);
  }

  public AesCipher(byte b[]) {
    super(b);
  }

  void encryptBlock(byte[] plainText, byte[] cipherText)
  {
    encryptBlockAt(plainText, 0, cipherText, 0);
  }

  void decryptBlock(byte[] cipherText, byte[] plainText)
  {
    decryptBlockAt(cipherText, 0, plainText, 0);
  }

  void encryptBlockAt(byte in[], int inOffset, byte[] out, int outOffset)
  {
    int j = 0;
    // Picks the row of shifts for the block width: 4 words use row 0, 6 words use row 1, any other
    // width uses row 2.
    if (BC == 4)
      j = 0;
    else
    if (BC == 6)
      j = 1;
    else
      j = 2;
    // Encryption reads element 0 of shifts[j][1..3], while decryption reads element 1, which gives
    // the inverse offsets.
    int[] SC = shifts[j][1];
    int shift1 = SC[0];
    SC = shifts[j][2];
    int shift2 = SC[0];
    SC = shifts[j][3];
    int shift3 = SC[0];
    int temp[] = new int[BC];
    int t[] = new int[BC];
    // Packs four input bytes per word, most significant first, and XORs in round key 0; for
    // example, bytes 01 02 03 04 form 0x01020304 before the XOR.
    for (int k = 0; k < BC; k++)
      t[k] = (in[inOffset++] & 0xff) << 24 ^ (in[inOffset++] & 0xff) << 16 ^
          (in[inOffset++] & 0xff) << 8 ^ (in[inOffset++] & 0xff) ^ Ke[0][k];
    for (int r = 1; r < ROUNDS; r++) {
      // Each new word mixes bytes from several old words; with BC 4 and shift1 1, word 3 takes its
      // second byte from t[0]. Results go to temp, so t stays intact until the round ends.
      for (int n = 0; n < BC; n++)
        temp[n] = T1[t[n] >>> 24 & 0xff] ^
            T2[ (t[ (n + shift1) % BC] >>> 16) & 0xff] ^
            T3[ (t[ (n + shift2) % BC] >>> 8) & 0xff] ^
            T4[t[ (n + shift3) % BC] & 0xff] ^
            Ke[r][n];
      System.arraycopy(temp, 0, t, 0, BC);
    }
    // The final round uses the plain S-box instead of the T tables, then writes each word back as
    // four bytes, most significant first.
    for (int l = 0; l < BC; l++) {
      int col = l;
      int roundKey = Ke[ROUNDS][col];
      out[outOffset++] = (byte) ( (S[t[l] >>> 24 & 0xff]) ^ (roundKey >>> 24));
      out[outOffset++] = (byte) ( (S[ (t[ (l + shift1) % BC] >>> 16) & 0xff]) ^
                                   (roundKey >>> 16));
      out[outOffset++] = (byte) ( (S[ (t[ (l + shift2) % BC] >>> 8) & 0xff]) ^
                                   (roundKey >>> 8));
      out[outOffset++] = (byte) ( (S[t[ (l + shift3) % BC] & 0xff]) ^ roundKey);
    }

  }

  void decryptBlockAt(byte in[], int inOffset, byte[] out, int outOffset)
  {
    int j = 0;
    if (BC == 4)
      j = 0;
    else
    if (BC == 6)
      j = 1;
    else
      j = 2;
    int[] SC = shifts[j][1];
    int shift1 = SC[1];
    SC = shifts[j][2];
    int shift2 = SC[1];
    SC = shifts[j][3];
    int shift3 = SC[1];
    int temp[] = new int[BC];
    int t[] = new int[BC];
    // Same structure as encryption, but with the decryption schedule Kd, tables T5 to T8 and the
    // inverse S-box Si.
    for (int k = 0; k < BC; k++)
      t[k] = (in[inOffset++] & 0xff) << 24 ^ (in[inOffset++] & 0xff) << 16 ^
          (in[inOffset++] & 0xff) << 8 ^ (in[inOffset++] & 0xff) ^ Kd[0][k];
    for (int r = 1; r < ROUNDS; r++) {
      for (int n = 0; n < BC; n++)
        temp[n] = T5[t[n] >>> 24 & 0xff] ^
            T6[ (t[ (n + shift1) % BC] >>> 16) & 0xff] ^
            T7[ (t[ (n + shift2) % BC] >>> 8) & 0xff] ^
            T8[t[ (n + shift3) % BC] & 0xff] ^
            Kd[r][n];
      System.arraycopy(temp, 0, t, 0, BC);
    }
    for (int l = 0; l < BC; l++) {
      int col = l;
      int roundKey = Kd[ROUNDS][col];
      out[outOffset++] = (byte) ( (Si[t[l] >>> 24 & 0xff]) ^ (roundKey >>> 24));
      out[outOffset++] = (byte) ( (Si[ (t[ (l + shift1) % BC] >>> 16) & 0xff]) ^
                                   (roundKey >>> 16));
      out[outOffset++] = (byte) ( (Si[ (t[ (l + shift2) % BC] >>> 8) & 0xff]) ^
                                   (roundKey >>> 8));
      out[outOffset++] = (byte) ( (Si[t[ (l + shift3) % BC] & 0xff]) ^ roundKey);
    }

  }

  /**
   * Get bytes from a hex string, suppose the string starts with "0x".
   * @param hexString String
   * @return byte[]
   */
  public static byte[] getHexString(String hexString) {
    // if not hex string
    if (!hexString.startsWith("0x") && !hexString.startsWith("0X")) {
        return hexString.getBytes();
    }

    // For example, "0x0aff" gives len 4 and bytes {0x0a, (byte)0xff}. "0x" alone gives an empty
    // array, and a non-hex pair makes parseInt throw NumberFormatException.
    int len = hexString.length() - 2; // try to remove the heading 0x

    if (len % 2 != 0){
      throw new IllegalArgumentException("Illegal hex string");
    }

    byte[] bs = new byte[len / 2];

    int byteValue = 0, n = 0;
    for (int i = 0; i < len; i += 2){
      // i counts characters after the prefix, so each pair starts at i + 2.
      String strByte = hexString.substring(i + 2, i + 4);
      byteValue = Integer.parseInt(strByte, 16);
      bs[n++] = (byte) byteValue;
    }

    return bs;
  }

  public static boolean isEncrypted(String value) {
    String []strs = Tokenizer.parse(value, ' ', true);

    // Only a 32-token string such as "0x3f 0x00 ..." passes. Each token must be exactly four
    // characters beginning with lowercase "0x", so "0X3F" fails here even though getHexString
    // accepts that prefix.
    if (strs.length != 32) {
      return false;
    }

    for (int i = 0; i < strs.length; i++) {
      int l = strs[i].length();

      // The length must be even number
      if ( (l & 1) != 0) {
        return false;
      }

      if ( (l != 4) || !strs[i].startsWith("0x")) {
        return false;
      }
    }

    return true;
  }

  /**
   * Runs an encrypt and decrypt round trip on sample text. Then, if Command has shared flags, it
   * stores back the initialized value read at the start.
   */
  public static void main(String []args) {
    boolean uninitialized = isUninitialized();
    String text = "121kjfasfja&xmlfasdfas";

    AesCipher cipher = new AesCipher("Community");
    String encrypted = cipher.encrypt(text);
    String decrypted = cipher.decrypt(encrypted);
    if (Command.getSharedFlags() == null) {
      return;
    }
    setInitialized(!uninitialized);
  }

  /**
   * Encrypt a string.
   * @param s String that will be encrypted
   * @return String
   */
  public String encrypt(String s) {
    if (s == null){
      return null;
    }

    // encryptBlock fills 4 * BC bytes of this buffer from offset 0, and only one block is
    // encrypted.
    byte out[] = new byte[32];

    byte data[] = getBytes(s);
    encryptBlock(data, out);
    return (new ByteCodec(out)).toHexString();
  }

  /**
   * Decrypt.
   * @param s String
   * @return String
   */
  public String decrypt(String s) {
    if (s == null){
      return null;
    }

    // Plain text and anything else not in the token format of isEncrypted is returned as given.
    if (!isEncrypted(s)) {
      return s;
    }

    byte out[] = new byte[32];
    byte data[] = ByteCodec.getBytes(s);
    decryptBlock(data, out);
    return bytesToString(out);
  }

  private String bytesToString(byte[] s) {
    StringBuffer buf = new StringBuffer(512);
    int end = s.length - 1;
    for (; end >= 0; --end) {
      if (s[end] != 0) {
        break;
      }
    }

    ++end;

    for (int i = 0; i < end; ++i) {
      buf.append((char) s[i]);
    }
    return buf.toString();
  }

  public static void setInitialized(boolean initialized) {
    AesCipher.initialized = initialized;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isUninitialized() {
    return !isInitialized();
  }

  private static boolean initialized;

  static {
    // initialized starts false, so this sets it to true only when it is already true, and the flag
    // stays false on load.
    if (!isUninitialized()) {
      setInitialized(true);
    }
  }

}
