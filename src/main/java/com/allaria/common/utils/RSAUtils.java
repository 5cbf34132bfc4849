/*
 * Encrypts text with the RSA public key bundled in the app's assets and returns the ciphertext as
 * Base64 on one line. getRSA reads and parses the key through readPublicKey on every call, and any
 * failure along the way is logged and turned into an empty string rather than thrown.
 */
package com.allaria.common.utils;

import android.content.Context;
import android.util.Base64;

import com.allaria.globalexchange.utils.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码加密: 用应用自带的公钥(assets/rsa_public_key.pem)做 RSA 加密, 返回 Base64 文本
 */
public class RSAUtils {

	public static String getRSA(Context context, String text) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, readPublicKey(context));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			DebugLog.e("getRSA error: " + e.getMessage());
			return "";
		}
	}

	private static PublicKey readPublicKey(Context context) throws Exception {
		InputStream in = context.getAssets().open("rsa_public_key.pem");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		// Removing every dashed BEGIN or END marker leaves only the Base64 body, and
		// Base64.DEFAULT skips the line breaks that remain.
		String pem = out.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "");
		byte[] der = Base64.decode(pem, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}
}
