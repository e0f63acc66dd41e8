/*
 * Callbacks a splash ad reports to its host, including a remaining-milliseconds countdown tick.
 */
package lib.ad.gdt;

public interface SplashAdListener {
    void onADExposure();

    void onADPresent();

    void onADDismissed();

    void onNoAD();

    void onADTick(long millisUntilFinished);

    void onClose();
}
