/*
 * Makes sure an AES key exists under a fixed alias in the Android Keystore, creates it when
 * needed, and reports whether a key is available. The caller goes through
 * checkAndCreateKeyForInternal. It returns false when isNotSpMode is true. Otherwise it looks up
 * the alias via checkKeyForInternalExists and, if the alias is absent, calls createKeyForInternal,
 * which generates the key on a daemon worker thread and waits at most 100 ms. A failed creation
 * sets a flag on the shared singleton so later calls stop retrying, and all three methods
 * synchronize on that one instance so a check and a creation never interleave.
 */
package com.lanretix.android.lola.client.key;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.lanretix.android.lola.client.util.LogUtil;

import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.KeyGenerator;

/**
 * Key Generation Handling class
 */

public class KeyHandler {

    /**
     * Used for both KeyStore.getInstance and KeyGenerator.getInstance, so the generated key lands
     * in the same store the existence check reads.
     */
    private final static String KEY_FOR_INTERNAL_PROVIDER = "AndroidKeyStore";
    /**
     * The same alias is used for lookup and for generation; changing it means a key stored under
     * the old alias is no longer found and a new one is generated.
     */
    private final static String KEY_FOR_INTERNAL_ALIAS = "LOLa_k9tqx";

    /**
     * If generation on the device takes longer than this, it counts as a failure and sets the
     * sticky failure flag below.
     */
    private final static int KEY_FOR_INTERNAL_CREATE_TIMEOUT_MS = 100;

    /**
     * Created eagerly, so the failure flag is shared by every caller for the life of the class.
     */
    private final static KeyHandler instance = new KeyHandler();

    // 鍵生成失敗したらフラグを立てて失敗を続ける
    private boolean isCreateKeyForInternalFailed = false;

    public static KeyHandler getInstance() {
        return instance;
    }

    /**
     * Key存在有無を確認 なかったらセキュアストレージに鍵生成
     * SP mode以外はKey生成失敗にする
     *
     * @return true:Keyあり(生成成功含む) false:Keyなし
     */
    public synchronized boolean checkAndCreateKeyForInternal(boolean isNotSpMode) {
        LogUtil.methodStart("");

        // Every branch below reassigns result, so its initial value never reaches the return.
        boolean result = true;
        if (isNotSpMode) {
            result = false;
        } else {
            LogUtil.d("SP mode");

            // 既にKeyは存在するかチェック
            if (checkKeyForInternalExists()) {
                LogUtil.d("Key is already exists");
                result = true;
            } else {
                // 既に鍵作ろうとしてエラーになってたらです
                if (isCreateKeyForInternalFailed) {
                    // The existence check runs before this flag, so a key that appears later is
                    // still reported as present even after a failed creation.
                    result = false;
                } else {
                    // 鍵作る
                    LogUtil.d("create Key");
                    if (createKeyForInternal()) {
                        LogUtil.d("Key created successfully");
                        result = true;
                    } else {
                        // From here on, this instance never tries to create the key again.
                        LogUtil.d("Key create failed");

                        // エラーフラグ立ててfalseで返す
                        isCreateKeyForInternalFailed = true;
                        result = false;
                    }
                }
            }
        }

        LogUtil.methodEnd(result ? "true" : "false");
        return result;
    }

    /**
     * Key存在有無を確認
     *
     * @return true:存在する  false:存在しない(何かのエラー含む)
     */
    private synchronized boolean checkKeyForInternalExists() {

        LogUtil.methodStart("");

        try {
            // The AndroidKeyStore is loaded with a null parameter before any query. Any exception
            // falls through to return false, so an error looks like an absent key and the caller
            // will try to create one.
            KeyStore keyStore = KeyStore.getInstance(KEY_FOR_INTERNAL_PROVIDER);

            // initialize
            keyStore.load(null);

            return keyStore.containsAlias(KEY_FOR_INTERNAL_ALIAS);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            LogUtil.e(e.getMessage());
        } finally {
            LogUtil.methodEnd("");
        }

        return false;
    }

    /**
     * Key生成してKeyStoreに保存
     *
     * @return true:OK false:NG
     */
    private synchronized boolean createKeyForInternal() {
        LogUtil.methodStart("");

        ExecutorService executor = null;

        // The executor is declared outside this try so the outer finally can shut it down on every
        // path.
        try {
            // スレッド生成
            executor = Executors.newSingleThreadExecutor(r -> {
                LogUtil.methodStart("");
                // A daemon thread keeps a stuck key generation from holding the process open.
                Thread thread = new Thread(r, "kg");
                thread.setDaemon(true);
                LogUtil.methodEnd("");
                return thread;
            });

            Future<Boolean> task = executor.submit(() -> {
                LogUtil.methodStart("");
                Boolean successFlag = false;

                try {
                    // AES鍵を生成
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_FOR_INTERNAL_PROVIDER);

                    // Sets up AES-256 in GCM mode without padding, for encryption and decryption,
                    // with no user authentication. Because randomized encryption is required,
                    // encryption with this key cannot use a caller-supplied IV.
                    KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(KEY_FOR_INTERNAL_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setKeySize(256)
                            .setUserAuthenticationRequired(false)
                            .setRandomizedEncryptionRequired(true)
                            .build();

                    keyGenerator.init(keySpec);
                    // Besides returning the key, this stores it in the keystore under the alias,
                    // which is what later existence checks find.
                    keyGenerator.generateKey();
                    successFlag = true;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    LogUtil.e(e.getMessage());
                } finally {
                    LogUtil.methodEnd("");
                }

                return successFlag;
            });

            // The wait is capped at 100 ms. A timeout, an exception thrown by the task, or an
            // interrupt is logged and falls through to return false.
            try {
                // 最大KEY_FOR_INTERNAL_CREATE_TIMEOUT_MS待って鍵生成が終わらなかったらエラーにする
                return task.get(KEY_FOR_INTERNAL_CREATE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                LogUtil.d("timeout");
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                LogUtil.e(e.getMessage());
            } finally {
                // Interrupts the worker if it is still running; generation may still finish
                // afterwards, leaving a key that the next existence check will find.
                task.cancel(true);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            LogUtil.e(e.getMessage());
        } finally {
            if (executor != null) {
                // Stops the single worker thread, whether or not the task has completed.
                executor.shutdownNow();
            }
            LogUtil.methodEnd("");
        }

        // Reached after a timeout, a failed wait, or an error while setting up the executor.
        return false;
    }
}
