/*
 * Seals a short UTF-8 price text with AESProvider.encryptRNG at 128 bits, opens it again with
 * decryptRNG using the same key, IV and flag, and expects the original text back.
 */
package com.calnenix.android.storesecretary.rsa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AESProviderTest {

    @Test
    public void whatEncryptRngEncryptsDecryptRngReadsBackWithTheSameKey() throws Exception {
        byte[] key = "stone-secretary".getBytes(StandardCharsets.UTF_8);
        // The IV text is 16 ASCII characters, so 16 bytes, one AES block.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESProvider.encryptRNG("雅士白 880元/平方".getBytes(StandardCharsets.UTF_8), 128, key, iv, true);
        // Decoding with UTF-8, the charset used to encode, keeps the multibyte characters intact.
        assertEquals("雅士白 880元/平方", new String(AESProvider.decryptRNG(sealed, 128, key, iv, true), StandardCharsets.UTF_8));
    }
}
