// Stand-in for CameraView's CameraOptions (com.otaliastudios:cameraview): what the opened camera
// supports; the callers only receive it.
package com.otaliastudios.cameraview;

public class CameraOptions {
}
