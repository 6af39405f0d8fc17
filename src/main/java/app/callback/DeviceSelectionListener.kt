/*
 * Callback contract notifying a listener when a device is selected or removed by id.
 */
package app.callback

interface DeviceSelectionListener  {

    fun onDeviceSelected(id:String)
    fun onDeviceRemoved(id:String)
}
