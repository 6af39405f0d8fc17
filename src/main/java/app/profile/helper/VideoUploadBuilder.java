/*
 * create stores the fixed inputs, and the two with-methods store the notification config and the
 * status delegate. start then builds one multipart request from those fields and hands it to the
 * upload service. The with-methods only store values, so they take effect only if called before
 * start. Each call to start builds a new request from the same fields.
 */
package app.profile.helper;

import android.content.Context;

import co.pelrivan.profile.data.models.QuestionDao;

import common.LoginComponent;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import java.io.FileNotFoundException;

/**
 * Posts a profile video (multipart: the file, the room id and the question id, with the session
 * token) and reports to the listener.
 */
public final class VideoUploadBuilder {
    private final Context context;
    private final String roomId;
    private final QuestionDao question;
    private final String path;
    private final String url;
    /**
     * Stays null until withRequest is called; start passes whatever is stored.
     */
    private UploadNotificationConfig config;
    /**
     * Stays null until withListener is called; start hands it to the request as its delegate.
     */
    private UploadStatusDelegate listener;

    private VideoUploadBuilder(Context context, String roomId, QuestionDao question, String path, String url) {
        this.context = context;
        this.roomId = roomId;
        this.question = question;
        this.path = path;
        this.url = url;
    }

    public static VideoUploadBuilder create(Context context, String roomId, QuestionDao question, String path, String url) {
        return new VideoUploadBuilder(context, roomId, question, path, url);
    }

    public VideoUploadBuilder withRequest(UploadNotificationConfig config) {
        this.config = config;
        return this;
    }

    public VideoUploadBuilder withListener(UploadStatusDelegate listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns the upload's id; throws when the file is missing.
     */
    public String start() throws FileNotFoundException {
        // The file goes under the part name "video" and the question's id as text. The token
        // header is read from a new LoginComponent at each start instead of being held by the
        // builder.
        MultipartUploadRequest request = new MultipartUploadRequest(context, url)
                .addFileToUpload(path, "video")
                .addParameter("question_id", String.valueOf(question.getId()))
                .addHeader("token", new LoginComponent().getToken());
        // room_id is added only when a room id was given; with null the request carries no room
        // field.
        if (roomId != null) {
            request.addParameter("room_id", roomId);
        }
        // The config and delegate are attached last, just before the upload starts.
        return request.setNotificationConfig(config).setDelegate(listener).startUpload();
    }
}
