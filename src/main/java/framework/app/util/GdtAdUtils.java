/*
 * Wraps the GDT SDK's splash and interstitial ads. showSplashAd creates a SplashAD from the skip
 * button, ids and timeout, passes each SDK callback on to the app's SplashAdListener, and fetches
 * and shows the ad in the container. showAd builds a UnifiedInterstitialAD, starts loading it, and
 * shows it as soon as the receive callback fires. A load failure in either path is logged, and for
 * the splash it also reaches the listener.
 */
package framework.app.util;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melvaren.net.entity.GdtAdEntity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import lib.ad.gdt.SplashAdListener;
import lib.base.util.Logger;

/**
 * 广点通：开屏广告和插屏广告
 */
public class GdtAdUtils {

    /**
     * The listener must be non-null, because each callback calls it without a check.
     */
    public static void showSplashAd(Activity activity, FrameLayout container, Button skipView, String mediaId, String adId, final SplashAdListener listener, int timeout) {
        new SplashAD(activity, skipView, mediaId, adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                listener.onADDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                // The error code and message are only logged; listener.onNoAD receives no details.
                Logger.d("GdtAdUtils", error.getErrorCode() + " " + error.getErrorMsg());
                listener.onNoAD();
            }

            @Override
            public void onADPresent() {
                listener.onADPresent();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                listener.onADExposure();
            }
        }, timeout).fetchAndShowIn(container);
    }

    public static void showAd(Activity activity, GdtAdEntity gdtAdEntity) {
        // A one-element array lets the anonymous listener refer to the ad built in the same
        // expression: the array reference is final while its slot is filled after construction.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, gdtAdEntity.getAndroid_media_id(), gdtAdEntity.getAndroid_ad_id(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                ad[0].show();
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.d("GdtAdUtils", error.getErrorCode() + " " + error.getErrorMsg());
            }
        });
        // Runs after ad[0] is assigned, so onADReceive finds the slot filled.
        ad[0].loadAD();
    }
}
