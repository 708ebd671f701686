/*
 * Encrypts text with AES/ECB/PKCS5Padding and returns the ciphertext as lowercase hex. The same
 * text and key always give the same output.
 */
package wk.frame.module.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 协议加密：AES（密钥取 key 的 SHA-256 前 16 字节；key 为 null 时用默认密钥），结果为十六进制串，
 * 相同输入得到相同密文。失败返回 null。
 */
public class CryptoUtil {
	private static final String DEFAULT_KEY = "wk.frame.crypto.default";

	public static String encrypt(String text, String key) {
		try {
			byte[] k = MessageDigest.getInstance("SHA-256").digest(
					(key == null ? DEFAULT_KEY : key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Taking 16 of the 32 digest bytes yields an AES-128 key.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
			byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
