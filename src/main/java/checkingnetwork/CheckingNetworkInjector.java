/*
 * Gives the network-check screen the same CheckingPresenter type the device-check screen uses,
 * through the screen's injectPresenter.
 */
package checkingnetwork;

import co.pelrivan.androidqa.features.interview.checkingnetwork.CheckingNetworkActivity;
import checkingdevice.CheckingPresenter;

public final class CheckingNetworkInjector {

    public static void injectPresenter(CheckingNetworkActivity activity, CheckingPresenter instance) {
        activity.injectPresenter(instance);
    }
}
