/*
 * Signs text with an RSA private key using SHA-1 with RSA: the key string is Base64-decoded into
 * PKCS#8 bytes, the content is hashed as UTF-8, and the signature is returned Base64-encoded. Any
 * failure, such as a malformed key, is printed and gives null.
 */
package com.belneto.app.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	private static final String ALGORITHM  = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET    = "UTF-8";
	/**
	 * RSA签名
	 * @param content 待签名数据
	 * @param privateKey 私钥
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey) {
        String charset = CHARSET;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                .getInstance(SIGN_ALGORITHM);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
