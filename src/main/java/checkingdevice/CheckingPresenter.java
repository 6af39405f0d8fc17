package checkingdevice;

import android.content.Context;

import javax.inject.Inject;

import app.interview2.InterviewRepository;
import app.interview3.BasePresenter;
import app.util.NetworkInfoHelper;
import logging.ErrorLogger;
import networkcheck.NetworkCallback;

/**
 * Checks of the device check and network check screens. checkNetwork reports the network state
 * exactly once; startChecking only records that the device check began.
 */
public class CheckingPresenter extends BasePresenter<NetworkCallback> {

    private final InterviewRepository repository;

    @Inject
    public CheckingPresenter(InterviewRepository repository) {
        this.repository = repository;
    }

    public void checkNetwork(Context context) {
        boolean connected = NetworkInfoHelper.isNetworkConnected(context);
        if (isViewAttached()) getView().onNetworkResult(connected);
    }

    public void startChecking(Context context) {
        ErrorLogger.debug("checking device started");
    }
}
