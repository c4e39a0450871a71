package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil2;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes a PDU as an SNMPv3 message of the user-based security model (RFC 3412, 3414), with
 * authentication (HMAC) and privacy (DES, 3DES, AES) as the user's security level asks, and decodes
 * such messages. The msgID is the one of the PDU's v3 header when it has one (a reply), else its
 * request ID.
 */
class V3Request {
    static final int MAX_MESSAGE_SIZE = 65507;

    SnmpPdu _pdu;
    byte[] _result;

    V3Request(SnmpPdu pdu) {
        _pdu = pdu;
    }

    byte[] getResult() {
        return _result;
    }

    /**
     * @param engine the authoritative engine: the agent for requests, this side for traps and replies
     * @param session keeps the users (unused when user is given)
     * @param user the sender; null sends noAuthNoPriv with an empty user name, as engine discovery does
     * @return the length of the message in getResult()
     */
    int encode(SnmpEngine engine, SnmpEngineManager session, SnmpUser user) throws SnmpException {
        byte level = user == null ? SnmpV3MsgHeader.NO_AUTH_NO_PRIV : user.getSecurityLevel();
        int command = _pdu.getCommand();

        SnmpV3MsgHeader header = new SnmpV3MsgHeader();
        header._msgID = _pdu._v3MsgHeader != null ? _pdu._v3MsgHeader._msgID : _pdu._requestID;
        header._msgMaxSize = MAX_MESSAGE_SIZE;
        header._securityLevel = level;
        header._reportable = command != SnmpConstants.RESPONSE && command != SnmpConstants.V2TRAP
                && command != SnmpConstants.REPORT;
        header._msgSecurityModel = SnmpConstants.USM_SECURITY_MODEL;

        SnmpV3SecurityParameters params = new SnmpV3SecurityParameters();
        params._msgAuthoritativeEngineID = engine.getEngineID();
        params._msgAuthoritativeEngineBoots = engine.getEngineBoots();
        params._msgAuthoritativeEngineTime = engine.getEngineTime();
        params._msgUserName = user == null ? "" : user.getUserName();
        params._msgAuthenticationParameters = new byte[(level & 1) != 0
                ? SnmpUser.authParamLength(user.getAuthProtocol()) : 0];
        params._msgPrivacyParameters = new byte[0];

        PduEncoder scoped = new PduEncoder();
        scoped.encodeV3Pdu(_pdu, 3, null, params._msgUserName);
        byte[] scopedBytes = new byte[scoped.getOffset()];
        System.arraycopy(scoped.getData(), 0, scopedBytes, 0, scopedBytes.length);

        if ((level & 2) != 0) {
            int priv = user.getPrivProtocol();
            byte[] salt = new byte[8];
            long nonce = NonceGenerator.getInstance().getNext();
            for (int i = 0; i < 8; i++)
                salt[i] = (byte) (nonce >>> (56 - 8 * i));
            if (priv == SnmpConstants.DES || priv == SnmpConstants.TRIPLE_DES) {
                putInt(salt, 0, params._msgAuthoritativeEngineBoots);
                scopedBytes = CryptoDispatcher.encrypt(user.getPrivKey(), priv, scopedBytes, salt);
            } else {
                scopedBytes = CryptoDispatcher.encrypt(user.getPrivKey(), priv, scopedBytes,
                        aesIV(params._msgAuthoritativeEngineBoots, params._msgAuthoritativeEngineTime, salt));
            }
            params._msgPrivacyParameters = salt;
        }

        PduEncoder encoder = new PduEncoder();
        encoder.beginSequence();
        try {
            encoder.encodeInteger(3);
            header.encode(encoder);
            params.encode(encoder);
            if ((level & 2) != 0)
                encoder.encodeOctetString(scopedBytes);
            else
                encoder.appendBytes(scopedBytes, scopedBytes.length);
        } finally {
            encoder.endSequence();
        }
        int length = encoder.getOffset();
        _result = new byte[length];
        System.arraycopy(encoder.getData(), 0, _result, 0, length);

        if ((level & 1) != 0) {
            try {
                int pos = readSecurityParameters(new PduDecoder(_result, length))._msgAuthenticationParametersPos;
                byte[] mac = hmac(user, _result, length);
                System.arraycopy(mac, 0, _result, pos, params._msgAuthenticationParameters.length);
            } catch (UsmException e) {
                throw new SnmpException(e.getMessage());
            }
        }
        return length;
    }

    /**
     * Decodes an SNMPv3 message. Authenticated messages are checked against the user of their user
     * name and engine ID in the session and decrypted when private.
     *
     * @throws UsmException UNKNOWN_USER, AUTHENTICATION_FAILED or DECRYPTION_ERROR, or when the
     *         message is malformed
     */
    static SnmpPdu decode(byte[] data, int length, SnmpEngineManager session) throws UsmException {
        PduDecoder decoder = new PduDecoder(data, length);
        SnmpV3MsgHeader header = readHeader(decoder);
        SnmpV3SecurityParameters params = readSecurityParameters(decoder);
        int level = header._securityLevel;
        if ((level & 1) != 0) {
            SnmpUser user = session.findUser(params._msgUserName, params._msgAuthoritativeEngineID);
            if (user == null || user.getAuthKey() == null)
                throw new UsmException("Unknown user " + params._msgUserName, UsmException.UNKNOWN_USER);
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            byte[] received = params._msgAuthenticationParameters;
            for (int i = 0; i < received.length; i++)
                copy[params._msgAuthenticationParametersPos + i] = 0;
            byte[] mac = hmac(user, copy, length);
            byte[] expected = new byte[Math.min(received.length, mac.length)];
            System.arraycopy(mac, 0, expected, 0, expected.length);
            if (received.length != SnmpUser.authParamLength(user.getAuthProtocol())
                    || !MessageDigest.isEqual(expected, received))
                throw new UsmException("Authentication failed", UsmException.AUTHENTICATION_FAILED);
            if ((level & 2) != 0) {
                if (user.getPrivKey() == null)
                    throw new UsmException("No privacy key", UsmException.DECRYPTION_ERROR);
                byte[] encrypted = decoder.decodeBytes();
                byte[] salt = params._msgPrivacyParameters;
                int priv = user.getPrivProtocol();
                if (priv != SnmpConstants.DES && priv != SnmpConstants.TRIPLE_DES)
                    salt = aesIV(params._msgAuthoritativeEngineBoots, params._msgAuthoritativeEngineTime, salt);
                byte[] plain = CryptoDispatcher.decrypt(user.getPrivKey(), priv, encrypted, salt);
                decoder = new PduDecoder(plain, plain.length);
            }
        }
        decoder.decodeHeader();
        byte[] contextEngineID = decoder.decodeBytes();
        byte[] contextName = decoder.decodeBytes();
        SnmpPdu pdu = decoder.decodePdu();
        pdu._version = 3;
        pdu._community = params._msgUserName;
        pdu._contextEngineID = contextEngineID;
        pdu._contextName = StringUtil2.byteToString(contextName);
        pdu._v3MsgHeader = header;
        pdu._v3MsgParameters = params;
        return pdu;
    }

    private static SnmpV3MsgHeader readHeader(PduDecoder decoder) throws UsmException {
        decoder.decodeHeader();
        if (decoder.decodeInt() != 3)
            throw new UsmException("Not an SNMPv3 message");
        decoder.decodeHeader();
        SnmpV3MsgHeader header = new SnmpV3MsgHeader();
        header._msgID = decoder.decodeInt();
        header._msgMaxSize = decoder.decodeInt();
        byte[] flags = decoder.decodeBytes();
        header._securityLevel = (byte) (flags.length > 0 ? flags[0] & 3 : 0);
        header._reportable = flags.length > 0 && (flags[0] & 4) != 0;
        header._msgSecurityModel = decoder.decodeInt();
        if (header._msgSecurityModel != SnmpConstants.USM_SECURITY_MODEL)
            throw new UsmException("Unknown security model", UsmException.UNKNOWN_SECURITY_MODEL);
        return header;
    }

    /**
     * Reads the USM parameters; when the decoder stands at the start of the message the header is
     * skipped first.
     */
    private static SnmpV3SecurityParameters readSecurityParameters(PduDecoder decoder) throws UsmException {
        if (decoder._offset == 0)
            readHeader(decoder);
        decoder.decodeHeader();
        decoder.decodeHeader();
        SnmpV3SecurityParameters params = new SnmpV3SecurityParameters();
        params._msgAuthoritativeEngineID = decoder.decodeBytes();
        params._msgAuthoritativeEngineBoots = decoder.decodeInt();
        params._msgAuthoritativeEngineTime = decoder.decodeInt();
        params._msgUserName = StringUtil2.byteToString(decoder.decodeBytes());
        int offset = decoder._offset;
        params._msgAuthenticationParameters = decoder.decodeBytes();
        params._msgAuthenticationParametersPos = decoder._offset - params._msgAuthenticationParameters.length;
        if (params._msgAuthenticationParametersPos < offset)
            throw new UsmException("Malformed authentication parameters");
        params._msgPrivacyParameters = decoder.decodeBytes();
        return params;
    }

    private static byte[] hmac(SnmpUser user, byte[] data, int length) throws UsmException {
        String name = "Hmac" + SnmpUser.digestName(user.getAuthProtocol()).replace("-", "");
        try {
            Mac mac = Mac.getInstance(name);
            mac.init(new SecretKeySpec(user.getAuthKey(), name));
            mac.update(data, 0, length);
            return mac.doFinal();
        } catch (Exception e) {
            throw new UsmException("Authentication failed: " + e, UsmException.AUTHENTICATION_FAILED);
        }
    }

    /**
     * The AES IV of RFC 3826: engine boots, engine time, then the 8-byte privacy parameter.
     */
    private static byte[] aesIV(int boots, int time, byte[] salt) {
        byte[] iv = new byte[16];
        putInt(iv, 0, boots);
        putInt(iv, 4, time);
        System.arraycopy(salt, 0, iv, 8, Math.min(8, salt.length));
        return iv;
    }

    private static void putInt(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++)
            b[offset + i] = (byte) (value >>> (24 - 8 * i));
    }
}
