package id.aera.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import id.aera.sdk.util.LoggerDefaultImpl;
import id.aera.sdk.util.Verify;

import java.nio.ByteBuffer;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stores SDK values in the private "DSTORE" SharedPreferences file. Encrypted entries use the AES
 * key kept under alias "sdkEnc" in the Android keystore.
 */
public final class KeyValueDataStore implements DataStore {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(KeyValueDataStore.class.getName());
    public final Context context;

    public KeyValueDataStore(Context context) {

        this.context = context;
    }

    /*
        Increments the stored transaction counter and returns it; -999 when no counter is stored,
        a negative stored value is returned unchanged
     */
    public final long incrementTransCounter() {
        String id = "A3";
        String incrementedTransCounter = readEncrypted(id);
        // A missing counter gives -999. The check below never writes that back, so counting starts
        // only once a stored value of zero or more exists.
        long transCounter = incrementedTransCounter == null ? -999L : Long.parseLong(incrementedTransCounter);
        if (transCounter >= 0) {
            ++transCounter;
            // The counter is saved as decimal text through the same encrypted path it was read
            // from.
            writeEncrypted(id, transCounter + "");
        }

        return transCounter;
    }

    /*
        Reads and decrypts a value stored with writeEncrypted; null when missing or not decryptable
     */
    public final String readEncrypted(String id) {
        String result = null;
        String statusTmp = readString(id);
        try {
            if (Verify.hasLength(statusTmp)) {
                byte[] encryptedData = Base64.decode(statusTmp, Base64.NO_WRAP);
                ByteBuffer buffer = ByteBuffer.wrap(encryptedData);
                int ivLength = buffer.getInt();
                // Only IV lengths 12 to 15 pass. The 4-byte prefix is read big-endian, the same
                // order ByteBuffer used when writeEncrypted stored it.
                if (ivLength < 12 || ivLength >= 16) { // check input parameter
                    throw new IllegalArgumentException("invalid iv length");
                }
                byte[] iv = new byte[ivLength];
                buffer.get(iv);
                // The rest is cipher text plus the 128-bit GCM tag. Altered or truncated data
                // fails in doFinal, and the method then returns null.
                byte[] cipherText = new byte[buffer.remaining()];
                buffer.get(cipherText);
                UtilTEE aesUtilz = new UtilTEE();
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                SecretKey key = (SecretKey) ks.getKey("sdkEnc", null);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(Cipher.DECRYPT_MODE, key, spec);
                byte[] plainText = cipher.doFinal(cipherText);
                // ISO-8859-1 must match writeEncrypted, since it maps each byte to exactly one
                // char and back.
                result = new String(plainText, "ISO-8859-1");
            }
        } catch (Exception e) {
            log.severe(e.getMessage());
        }

        return result;
    }

    /*
        Util: Proxy method to make a direct lookup in SDK's own SharedPreferences database
     */
    public final String readString(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DSTORE", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Saved through the encrypted path as the text "true" or "false".
     */
    public final void saveFPrompt(boolean flag) {
        String id = "FP";
        writeEncrypted(id, flag + "");

    }

    /*
         Util: Proxy method to handle direct storage with synchronous execution (commit())
     */
    public final boolean write(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DSTORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /*
         Util: Proxy method to handle encrypted storage with synchronous execution (commit()).
         Stored as Base64 of [iv length (int)][iv][cipher text]; nothing is written when encryption fails
     */
    public final void writeEncrypted(String key, String value) {
        String data = null;
        try {
            UtilTEE aesUtil = new UtilTEE();
            byte[] plainBytes = value.getBytes("ISO-8859-1");
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            SecretKey secretKey = (SecretKey) ks.getKey("sdkEnc", null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the provider makes a new one on each call. It is read back after
            // doFinal and stored before the cipher text.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] cipherText = cipher.doFinal(plainBytes);
            byte[] iv = cipher.getIV();
            // Example: a 12-byte IV and 5 bytes of plain text give 4 + 12 + (5 + 16) = 37 bytes
            // before Base64.
            ByteBuffer buffer = ByteBuffer.allocate(4 + iv.length + cipherText.length);
            buffer.putInt(iv.length);
            buffer.put(iv);
            buffer.put(cipherText);

            data = Base64.encodeToString(buffer.array(), Base64.NO_WRAP);

        } catch (Exception e) {
            log.severe(e.getMessage());
            return;
        }
        SharedPreferences sharedPreferences =  context.getSharedPreferences("DSTORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Reached only when encryption succeeded, so the previously stored value is kept
        // otherwise.
        edit.putString(key, data);
        edit.commit();
    }

    /*
         Util: Proxy method to handle direct storage with synchronous execution (commit())
     */
    public final void writeLong(String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DSTORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }
}
