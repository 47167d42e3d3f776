/*
 * Singleton giving the key from the "crypto_key" preference, or from the string resource when that
 * preference is absent. The key is read afresh on each call.
 */
package velvitro.reader.utils.security;

import es.velvitro.artai.R;
import velvitro.reader.utils.ReaderApp;

public class CryptoKeys {

    private static final CryptoKeys instance = new CryptoKeys();

    public static CryptoKeys getInstance() {
        return instance;
    }

    public String getKey() {
        return ReaderApp.getInstance().getSetting("crypto_key", R.string.crypto_key);
    }
}
