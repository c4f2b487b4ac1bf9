package ie.calronia.ptsbandroid.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared preferences whose values are stored encrypted with a key made from the given secret.
 * <p>
 * Each value is encrypted with AES-GCM under the SHA-256 digest of the secret, with a fresh random
 * IV, and stored as Base64 of IV and ciphertext. With encryptKeys, the names are stored as an
 * HMAC-SHA256 of the name under the same digest, so the file shows neither names nor values. A
 * value can be read back only with the same secret: under another secret, or when it was changed
 * outside this class, it reads as null.
 */
public class SecurePreferences {

    private static final String TAG = "SecurePreferences";
    private static final String CIPHER = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final int BASE64_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    private final SharedPreferences preferences;
    private final SecretKeySpec valueKey;
    private final SecretKeySpec nameKey;
    private final boolean encryptKeys;
    private final SecureRandom random = new SecureRandom();

    /**
     * @param context        any context of the app
     * @param preferenceName name of the shared preferences file
     * @param secureKey      secret the key is made from
     * @param encryptKeys    true to store the names hashed as well
     */
    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        byte[] keyBytes = sha256(secureKey.getBytes(StandardCharsets.UTF_8));
        this.valueKey = new SecretKeySpec(keyBytes, "AES");
        this.nameKey = new SecretKeySpec(keyBytes, "HmacSHA256");
    }

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        preferences.edit().putString(toStoredName(key), encrypt(value)).apply();
    }

    /**
     * Same as {@link #put(String, String)}.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Same as {@link #put(String, String)}.
     */
    public void save(String key, String value) {
        put(key, value);
    }

    /**
     * The value stored under the key, or null when there is none or it cannot be decrypted.
     */
    public String getString(String key) {
        String stored = preferences.getString(toStoredName(key), null);
        return stored == null ? null : decrypt(stored);
    }

    /**
     * Same as {@link #getString(String)}.
     */
    public String get(String key) {
        return getString(key);
    }

    /**
     * Removes the value stored under the key.
     */
    public void remove(String key) {
        preferences.edit().remove(toStoredName(key)).apply();
    }

    private String toStoredName(String key) {
        if (!encryptKeys) {
            return key;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(nameKey);
            return Base64.encodeToString(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)), BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 not available", e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, valueKey, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            return Base64.encodeToString(stored, BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES-GCM not available", e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] bytes = Base64.decode(stored, BASE64_FLAGS);
            if (bytes.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, valueKey, new GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Another secret, or a value changed outside this class.
            Log.w(TAG, "Stored value could not be decrypted");
            return null;
        }
    }

    private static byte[] sha256(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }
}
