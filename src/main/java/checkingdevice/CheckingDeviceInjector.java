/*
 * Gives the device-check screen its CheckingPresenter through the screen's setter; nothing else
 * happens here.
 */
package checkingdevice;

import co.pelrivan.androidqa.features.interview.video.checkingdevice.CheckingDeviceActivity;
import checkingdevice.CheckingPresenter;

public final class CheckingDeviceInjector {

    public static void injectPresenter(CheckingDeviceActivity activity, CheckingPresenter instance) {
        activity.setPresenter(instance);
    }
}
