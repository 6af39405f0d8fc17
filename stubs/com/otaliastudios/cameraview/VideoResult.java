// Stand-in for CameraView's VideoResult (com.otaliastudios:cameraview).
package com.otaliastudios.cameraview;

import java.io.File;

/**
 * Carries only the file, where the library's result also reports size, rotation, codec and more.
 */
public class VideoResult {
    private final File file;

    VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
