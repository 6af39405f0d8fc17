// Stand-in for the Camera2 fallback recorder's facing choice (h1): the recorder drives the camera
// device, which a JVM host has not got.
package h1;

public enum CameraFacing {
    FRONT,
    BACK
}
