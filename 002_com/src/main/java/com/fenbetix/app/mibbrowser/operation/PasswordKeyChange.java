/*
 * Computes an SNMPv3 KeyChange value from an old and a new password. Both passwords become keys
 * through SnmpUser.generateKey with the engine ID, the algorithm name picks the digest and key
 * length, a random block of key length is drawn, and the new key is XOR-ed with the digest of the
 * old key and that block. ChangePasswordDialog writes the result to the agent.
 */
package com.fenbetix.app.mibbrowser.operation;

import com.fenbetix.protocol.snmp.SnmpUser;
import com.fenbetix.util.StringUtil2;
import com.bratavik.server.msp.Command;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PasswordKeyChange {
    /**
     * Copies the first newLen bytes; newLen must not exceed bytes.length or arraycopy throws.
     */
    private static byte[] truncate(byte[] bytes, int newLen) {
        byte[] truncated = new byte[newLen];
        System.arraycopy(bytes, 0, truncated, 0, newLen);
        return truncated;
    }

    /**
     * Builds a KeyChange value: a random component followed by the new key
     * XOR-ed with the digest of the old key and the random component.
     */
    public static byte[] encodeKeyChange(String algo, String oldPasswd, String newPasswd, byte[] engineId, int maxLen)
            throws NoSuchAlgorithmException {
        Command[] commands = SnmpSessionPanel.getCommands();
        byte[] oldKey = SnmpUser.generateKey(algo, StringUtil2.toBytes(oldPasswd), engineId);
        byte[] newKey = SnmpUser.generateKey(algo, StringUtil2.toBytes(newPasswd), engineId);
        // HMAC-MD5 maps to an MD5 digest with 16-byte keys; HMAC-SHA-1 maps to SHA-1 with keys of
        // min(20, maxLen) bytes.
        String digestAlgo = algo;
        int keyLen = 0;
        resolved:
        {
            if (algo.equals("HMAC-MD5")) {
                digestAlgo = "MD5";
                keyLen = 16;
                if (commands == null) {
                    break resolved;
                }
            }

            if (!algo.equals("HMAC-SHA-1")) {
                throw new NoSuchAlgorithmException("Unknown algorithm");
            }

            digestAlgo = "SHA-1";
            // With maxLen 16 both SHA-1 keys are cut to 16 bytes; with Integer.MAX_VALUE they keep
            // all 20.
            keyLen = Math.min(20, maxLen);
            if (keyLen < 20) {
                oldKey = truncate(oldKey, keyLen);
                newKey = truncate(newKey, keyLen);
                if (commands != null) {
                    throw new NoSuchAlgorithmException("Unknown algorithm");
                }
            }
        }

        // The random block is as long as the key, and fresh SecureRandom bytes make each encoding
        // differ even for the same passwords.
        byte[] random = new byte[keyLen];
        new SecureRandom().nextBytes(random);
        MessageDigest digest = MessageDigest.getInstance(digestAlgo);
        digest.update(oldKey);
        digest.update(random);
        // hash is the digest of oldKey followed by random; for SHA-1 it is 20 bytes, enough to
        // mask a key of 16 or 20 bytes.
        byte[] hash = digest.digest();
        byte[] result = new byte[random.length + newKey.length];
        int index = 0;

        // random component first
        while (index < random.length) {
            result[index] = random[index];
            index++;
            if (commands != null) {
                break;
            }
        }

        // followed by the new key
        while (true) {
            if (index >= random.length + newKey.length) {
                // The masking loop restarts at oldKey.length, which must equal random.length so
                // that the first new-key byte is XOR-ed with hash[0].
                index = oldKey.length;
                break;
            }
            result[index] = newKey[index - random.length];
            index++;
            if (commands != null) {
                break;
            }
        }

        // the new key part is masked with the digest
        while (index < result.length) {
            if (commands != null) {
                return result;
            }
            result[index] ^= hash[index - oldKey.length];
            index++;
            if (commands != null) {
                break;
            }
        }

        return result;
    }
}
