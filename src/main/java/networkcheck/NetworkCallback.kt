package networkcheck

import app.interview3.LoadingView

/**
 * View of the device and network checks: receives the network result once per check.
 */
interface NetworkCallback : LoadingView {
    fun onNetworkResult(isNetworkOk: Boolean)
}
