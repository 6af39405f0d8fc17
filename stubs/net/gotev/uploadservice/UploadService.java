// Stand-in for android-upload-service's UploadService (net.gotev:uploadservice 3.x): the served
// 3.3 needs the pre-AndroidX support libraries. Uploads run on a thread each and are tracked here.
package net.gotev.uploadservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadService {
    public static String NAMESPACE = "net.gotev";

    private static final Map<String, HttpUploadRequest> TASKS = new ConcurrentHashMap<>();

    private UploadService() {
    }

    static void add(String uploadId, HttpUploadRequest request) {
        TASKS.put(uploadId, request);
    }

    static void remove(String uploadId) {
        TASKS.remove(uploadId);
    }

    public static synchronized List<String> getTaskList() {
        return new ArrayList<>(TASKS.keySet());
    }

    public static synchronized void stopUpload(String uploadId) {
        HttpUploadRequest request = TASKS.remove(uploadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static synchronized void stopAllUploads() {
        for (String id : getTaskList()) {
            stopUpload(id);
        }
    }
}
