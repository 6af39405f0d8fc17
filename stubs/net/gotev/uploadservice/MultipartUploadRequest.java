// Stand-in for android-upload-service's MultipartUploadRequest (net.gotev:uploadservice 3.x):
// posts the files and parameters as multipart/form-data with OkHttp.
package net.gotev.uploadservice;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartUploadRequest extends HttpUploadRequest<MultipartUploadRequest> {
    private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private long fileBytes;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        super(context, uploadId, serverUrl);
    }

    public MultipartUploadRequest(Context context, String serverUrl) {
        this(context, null, serverUrl);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException("Could not find file at path: " + path);
        fileBytes += file.length();
        // Here each file part is always sent as application/octet-stream, whereas the library
        // works out the content type from the file's extension when none is given.
        parts.addFormDataPart(parameterName, file.getName(),
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parts.addFormDataPart(name, value);
        return this;
    }

    @Override
    protected RequestBody body() {
        return parts.build();
    }

    @Override
    protected long totalBytes() {
        return fileBytes;
    }
}
