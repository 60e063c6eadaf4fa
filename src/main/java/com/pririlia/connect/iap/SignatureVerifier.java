/*
 * Checks that purchase data was signed by the app's RSA key. getBase64PublicKey assembles the
 * Base64 key, parsePublicKey turns it into an X.509-encoded RSA PublicKey, and verifyPurchase
 * checks its inputs before verifySignature runs a SHA1withRSA check over the signed data's bytes.
 * Decoding and signature failures are logged and reported as false, while key parsing problems are
 * thrown.
 */
package com.pririlia.connect.iap;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import com.pririlia.connect.helpers.AppUtils;

public class SignatureVerifier {

    public static String getBase64PublicKey() {
        String base64PublicKey;
        // The branch conditions compare literals, so the first branch is the one taken; each key
        // joins three pieces, the first and last passed through AppUtils.unscramble and the middle
        // used as written.
        if ("casual".equalsIgnoreCase("casual")) {
            base64PublicKey = AppUtils.unscramble("miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaHi/h3dXMULM4xpJz4iYvIsyQXsajwQVlbm3XFRSsTK89Gpur9H2hVPIP/ftMhhB+Cgo")
                    +"BiDQFDg/eBDt0Tlu6drvrZRCNP/fD1vMbScSkECBAlxQl4cQVevmQlIGjsb4A1YBUKJNAnPTEebiTThZ6Pff5jJe30/jfER1dFlPolIORXAbiwC8nGyemEx72HoL9T4mjo"
                    + AppUtils.unscramble("RdJvQKvT8NNkBvM444W0UIa7wGR3k/hWaZoJXsloWFAfWo+9Qqx51Q/di/ZMygpUCPTXvTdAJZODKPrxjv0KTEXToz832yvAFn3kamnfh57+BkkWfgmO3j6WS+7EMQ7zCArH7bDuSmGxFEuGqidaqab");
        } else if ("casual".equalsIgnoreCase("free")) {
            base64PublicKey = AppUtils.unscramble("miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaPfw6SOh7CDeq/JIAusu9v1AFWAwBnVpnMFQWjopRsBCaQsVncvC4d+2RS8IE7v6kayfTMTcsE")
                    +"aRbG7NsM3dXpUxvZlSU34P8Z86mkLmzF28nfv0BaQDtML7euLso1ZVJEBkdIwrJpWzSLAr5Df/090k94o7IRdfgkwhl1wymnha25vDwKrUTPgAhoDRvb4n9TdAFEyewVqlZYcEFt/jEcNv6nOh2VPsskldC7zWiOS"
                    + AppUtils.unscramble("jXbqXD+jM9k66pcuX6zFT3E4S1fuL8dtbVb7dJgHlFCFiftSaA7MdtnS5+mu8So6X6dS8t76yqQixfQxNF6/eCVAaVL5w2VYNKCnH1wW1Boqidaqab");
        } else {
            base64PublicKey = AppUtils.unscramble("miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaL/xgfizUKG1IjenZ84ZsNhSt48v9G6knIREgUf7vuWKHYPbYqfth+6ocnjFQgnEi7ekyANrCx9")
                    +"R6rmED5hGwpIsk5bxugX1hfFq9p7X5d5Y0F94a+QlO9e8ZqIuX9s553iu+gRswkPO2uKLhnA/V9FNhEY3zS+LdToNAEYz54FhfT16a6B4fXH0ciGIAKiKdVa"
                    + AppUtils.unscramble("DFiDlOC7FHop7Z0i7DikiKe6SDnWob5kqP6t+5elzUce+ncj3M+a0hjVIh1CaYqmNqbIjkZ0Pa/u22jCH3R9IKnaOQix8YthKSTJRPqT5UHbn1BSB2jWvcltTUEMyFYw4yX2o2bjcRok5XJwTRdqidaqab");
        }

        return base64PublicKey;
    }

    public static PublicKey parsePublicKey(String base64PublicKey) {
        try {
            // Base64.decode throws IllegalArgumentException on bad Base64; it is not caught here,
            // so it reaches the caller the same way as the invalid-spec case.
            byte[] bytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA provider is treated as unrecoverable and rethrown unchecked.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.v("ASG.Log", " IAP security: Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        boolean verifyResult;

        PublicKey key;
        // The key is parsed before any other check, so a malformed key throws from here even when
        // signedData or signature is empty.
        key = parsePublicKey(base64PublicKey);
        if (MockPurchases.isDebugBuild()) {
            verifyResult = true;
        } else {
            // TextUtils.isEmpty is true for null as well as "", so a missing value in any of the
            // three gives false without attempting verification.
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
                Log.v("ASG.Log", " IAP security: Purchase verification failed: missing data.");
                verifyResult = false;
            } else {
                verifyResult = SignatureVerifier.verifySignature(key, signedData, signature);
            }
        }
        return verifyResult;
    }

    public static boolean verifySignature(PublicKey key, String signedData, String signature) {
        boolean verifyResult = false;
        Signature sig;
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 ends verification with false instead of
            // throwing.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.v("ASG.Log", " IAP security: Base64 decoding failed.");
            return verifyResult;
        }
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, UTF-8 on Android, so signedData must be
            // the exact string that was signed.
            sig.update(signedData.getBytes());
            if (sig.verify(signatureBytes)) {
                verifyResult = true;
            } else {
                Log.v("ASG.Log", " IAP security: Signature verification failed.");
            }
        } catch (NoSuchAlgorithmException e) {
            Log.v("ASG.Log", " IAP security: NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.v("ASG.Log", " IAP security: Invalid key specification.");
        } catch (SignatureException e) {
            Log.v("ASG.Log", " IAP security: Signature exception.");
        }
        // Only a successful sig.verify sets true; each caught exception is logged and leaves the
        // result false.
        return verifyResult;
    }

}
