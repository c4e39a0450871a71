package com.fenbetix.util;

/**
 * The Rijndael cipher with 256-bit blocks and a 256-bit key: the substitution and round tables
 * and the round keys that PasswordCipher's block functions use. A text key is taken as its first
 * 32 characters, zero padded.
 */
public class CipherBase
{
	// block length in 32-bit words
	protected static final int BC = 8;

	protected static final byte[] S = new byte[256];
	protected static final byte[] Si = new byte[256];
	// round tables: SubBytes and MixColumns of one byte per row, and their inverses
	protected static final int[] T1 = new int[256];
	protected static final int[] T2 = new int[256];
	protected static final int[] T3 = new int[256];
	protected static final int[] T4 = new int[256];
	protected static final int[] T5 = new int[256];
	protected static final int[] T6 = new int[256];
	protected static final int[] T7 = new int[256];
	protected static final int[] T8 = new int[256];

	// ShiftRows offsets by block length (4, 6, 8 words) and row: {encryption, decryption}
	protected static final int[][][] shifts = {
		{ { 0, 0 }, { 1, 3 }, { 2, 2 }, { 3, 1 } },
		{ { 0, 0 }, { 1, 5 }, { 2, 4 }, { 3, 3 } },
		{ { 0, 0 }, { 1, 7 }, { 3, 5 }, { 4, 4 } } };

	protected final int ROUNDS;
	// round keys for encryption, and for decryption in the order the rounds are undone
	protected final int[][] Ke;
	protected final int[][] Kd;

	static
	{
		// the inverse of every element of GF(2^8) through powers of the generator 3
		int[] power = new int[256];
		int[] log = new int[256];
		int x = 1;
		for (int i = 0; i < 255; i++)
		{
			power[i] = x;
			log[x] = i;
			x ^= mul(2, x);
		}
		for (int i = 0; i < 256; i++)
		{
			int inverse = i == 0 ? 0 : power[(255 - log[i]) % 255];
			int s = inverse;
			for (int k = 1; k <= 4; k++)
				s ^= ((inverse << k) | (inverse >>> (8 - k))) & 0xff;
			s ^= 0x63;
			S[i] = (byte) s;
			Si[s] = (byte) i;
		}
		for (int i = 0; i < 256; i++)
		{
			int s = S[i] & 0xff;
			int si = Si[i] & 0xff;
			T1[i] = mul(2, s) << 24 | s << 16 | s << 8 | mul(3, s);
			T5[i] = mul(14, si) << 24 | mul(9, si) << 16 | mul(13, si) << 8 | mul(11, si);
			T2[i] = Integer.rotateRight(T1[i], 8);
			T3[i] = Integer.rotateRight(T1[i], 16);
			T4[i] = Integer.rotateRight(T1[i], 24);
			T6[i] = Integer.rotateRight(T5[i], 8);
			T7[i] = Integer.rotateRight(T5[i], 16);
			T8[i] = Integer.rotateRight(T5[i], 24);
		}
	}

	public CipherBase(String key)
	{
		this(getBytes(key));
	}

	public CipherBase(byte[] key)
	{
		byte[] k = new byte[32];
		System.arraycopy(key, 0, k, 0, Math.min(k.length, key.length));
		int KC = k.length / 4;
		ROUNDS = Math.max(KC, BC) + 6;
		int[] w = new int[BC * (ROUNDS + 1)];
		for (int i = 0; i < KC; i++)
			w[i] = (k[4 * i] & 0xff) << 24 | (k[4 * i + 1] & 0xff) << 16 | (k[4 * i + 2] & 0xff) << 8 | (k[4 * i + 3] & 0xff);
		int rcon = 1;
		for (int i = KC; i < w.length; i++)
		{
			int t = w[i - 1];
			if (i % KC == 0)
			{
				t = subWord(Integer.rotateLeft(t, 8)) ^ (rcon << 24);
				rcon = mul(2, rcon);
			}
			else if (KC > 6 && i % KC == 4)
			{
				t = subWord(t);
			}
			w[i] = w[i - KC] ^ t;
		}
		Ke = new int[ROUNDS + 1][BC];
		Kd = new int[ROUNDS + 1][BC];
		for (int r = 0; r <= ROUNDS; r++)
		{
			for (int j = 0; j < BC; j++)
			{
				Ke[r][j] = w[r * BC + j];
				int t = w[(ROUNDS - r) * BC + j];
				// inner decryption rounds add the key after InvMixColumns, so it is mixed as well
				Kd[r][j] = r == 0 || r == ROUNDS ? t
						: T5[S[t >>> 24] & 0xff] ^ T6[S[(t >>> 16) & 0xff] & 0xff] ^ T7[S[(t >>> 8) & 0xff] & 0xff]
								^ T8[S[t & 0xff] & 0xff];
			}
		}
	}

	/** The text as one block: its characters' low bytes, cut or zero padded to 32 bytes. */
	protected static byte[] getBytes(String s)
	{
		byte[] b = new byte[4 * BC];
		for (int i = 0; i < b.length && i < s.length(); i++)
			b[i] = (byte) s.charAt(i);
		return b;
	}

	private static int subWord(int t)
	{
		return (S[t >>> 24] & 0xff) << 24 | (S[(t >>> 16) & 0xff] & 0xff) << 16 | (S[(t >>> 8) & 0xff] & 0xff) << 8
				| (S[t & 0xff] & 0xff);
	}

	// product in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1
	private static int mul(int a, int b)
	{
		int r = 0;
		while (b != 0)
		{
			if ((b & 1) != 0)
				r ^= a;
			a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11b : 0);
			b >>>= 1;
		}
		return r;
	}
}
