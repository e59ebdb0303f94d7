/*
 * Process-wide holder of two device identifiers: a random UUID made fresh on each init call and
 * the advertising ID read from Google Play services. init stores the UUID at once and fetches the
 * advertising ID on an RxJava io thread, delivering the result on the main thread. Until that
 * result arrives, or if the lookup fails, getAdidID reports the optout marker.
 */
package jp.co.zenneno.videoplayerlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.Callable;

public class DeviceInfoUtil {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static DeviceInfoUtil instance;

    /**
     * Stays null until the asynchronous lookup succeeds. It holds the optout marker when the user
     * has limited ad tracking.
     */
    private String adid;
    /**
     * null before init is called, and "" after clearUUID.
     */
    private String uuid;

    public static final String ADVERTISING_ID_OPTOUT = "optout";

    private static final String STR_KEY_UUID = "uuid";
    public static final String STR_ADID = "adid";

    private DeviceInfoUtil() {
    }

    public static DeviceInfoUtil getInstance() {
        if (instance == null) {
            instance = new DeviceInfoUtil();
        }
        return instance;
    }


    /**
     * init adid
     */
    public void init(Context context) {
        // 共有UUID
        this.uuid = UUID.randomUUID().toString();

        // 広告IDはioスレッドで取得し、結果をメインスレッドで受け取る
        Single
                .fromCallable(new Callable<AdvertisingIdClient.Info>() {
                    @Override
                    public AdvertisingIdClient.Info call() throws Exception {
                        // getAdvertisingIdInfo must not run on the main thread, which is why the
                        // chain subscribes on Schedulers.io() and observes on the main thread.
                        return AdvertisingIdClient.getAdvertisingIdInfo(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AdvertisingIdClient.Info>() {
                    // The Disposable is not kept, so the lookup cannot be cancelled once started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(AdvertisingIdClient.Info info) {
                        if (info != null) {
                            // 共有adid(Google play services)
                            boolean isLimit = info.isLimitAdTrackingEnabled();
                            String id = info.getId();
                            // With limit-ad-tracking on, "optout" is stored instead of the real
                            // ID; otherwise the ID from Play services is kept as is.
                            DeviceInfoUtil.this.adid = isLimit ? getOptoutID() : id;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure adid keeps its previous value, so on a first run getAdidID
                        // keeps returning "optout".
                        e.printStackTrace();
                    }
                });
    }


    public String getAdidID() {
        // Both null and "" map to "optout", so callers always get a non-empty string.
        return TextUtils.isEmpty(adid) ? ADVERTISING_ID_OPTOUT : adid;
    }

    /**
     * Returns null if init was never called.
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * Sets "" rather than null, so a cleared UUID can be told apart from one never initialized.
     */
    public void clearUUID() {
        uuid = "";
    }

    private String getOptoutID() {
        return ADVERTISING_ID_OPTOUT;
    }
}
