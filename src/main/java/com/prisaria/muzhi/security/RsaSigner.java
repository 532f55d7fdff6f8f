/*
 * Signs a UTF-8 string with SHA1withRSA, using a private key supplied as Base64 text of a PKCS#8
 * encoding, and returns the signature as Base64. Every exception is caught and printed, and the
 * method then returns null.
 */
package com.prisaria.muzhi.security;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner
{
    /** 指定加密算法为RSA */
    private static final String KEY_ALGORITHM   = "RSA";
    /** 指定签名算法为SHA1withRSA */
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET         = "UTF-8";


    /**
     * 签名
     * 
     * @param content
     *            待签名字符串
     * @param privateKey
     *            私钥
     * @return 签名成功返回签名字符串，否则为null
     */
    public static String sign( String content, String privateKey )
    {
        try
        {
            // If the key text is not valid Base64, decode returns null and the spec constructor
            // throws; the catch below turns that into a null result.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64Codec.decode( privateKey ) );
            KeyFactory keyf = KeyFactory.getInstance( KEY_ALGORITHM );
            PrivateKey priKey = keyf.generatePrivate( priPKCS8 );

            Signature signature = Signature.getInstance( SIGNATURE_ALGORITHM );

            signature.initSign( priKey );
            signature.update( content.getBytes( CHARSET ) );

            byte[] signed = signature.sign();

            // The signature is as long as the key modulus; e.g. a 1024-bit key gives 128 bytes,
            // which encode to 172 characters.
            return Base64Codec.encode(signed);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }

}
