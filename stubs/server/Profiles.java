/*
 * Part of the stand-in for the app's server (see PelrivanServer): the profile API. Users, categories
 * and questions come from the seed; logins, registrations, password resets and the changes the app
 * makes to a user are kept for the run. A logged-in request carries the header "token". Paths,
 * relative to <server>/api/profile/:
 *   login, register, user (reload), logout, update (profile change), password/reset/request,
 *   password/reset (GET checks a reset token, POST sets the password), password/change, email/change,
 *   email/verify/resend, photo/change (multipart), photo/remove, categories, video/status,
 *   video/visibility, video/upload (multipart).
 * Replies to login, register, user, password/reset, update and photo/change are the
 * user: name, email, bio, profilePicture, profileUrl, videos, introductionQuestion, with token and
 * room_id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import server.PelrivanServer.Reply;

final class Profiles {

    private static final String NOT_REGISTERED = "This email not registered";
    private static final String WRONG_PASSWORD = "You entered a wrong password";

    private final PelrivanServer server;
    private final JsonArray categories;
    private final long introductionQuestion;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> resetTokens = new LinkedHashMap<>();
    private long videoIds = 100;

    Profiles(PelrivanServer server, JsonObject seed) {
        this.server = server;
        this.categories = seed.getAsJsonArray("categories").deepCopy();
        this.introductionQuestion = seed.get("introduction_question").getAsLong();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            copy.addProperty("room_id", String.valueOf(users.size() + 1));
            users.put(copy.get("email").getAsString().toLowerCase(), copy);
        }
    }

    Reply handle(String path, ServerRequest request) {
        switch (path) {
            case "login":
                return login(request);
            case "register":
                return register(request);
            case "password/reset/request":
                return requestReset(request);
            case "password/reset":
                if ("GET".equals(request.method)) {
                    return resetTokens.containsKey(String.valueOf(request.param("token")))
                            ? Reply.ok("The reset link is valid")
                            : Reply.error(404, "Reset password", "The reset link is not valid");
                }
                return resetPassword(request);
            case "video/upload":
                return uploadVideo(request);
            default:
                break;
        }
        String token = request.exchange.getRequestHeaders().getFirst("token");
        JsonObject user = token == null ? null : users.get(tokens.get(token));
        if (user == null) {
            return Reply.error(401, "Unauthorized", "You are not authorized, please log in");
        }
        switch (path) {
            case "user":
                return loginReply(user, token, "");
            case "logout":
                tokens.remove(token);
                return Reply.ok("Logged out");
            case "password/change":
                return changePassword(user, request);
            case "email/change":
                return changeEmail(user, request);
            case "email/verify/resend":
                return Reply.ok("The verification email was sent to " + user.get("email").getAsString());
            case "update":
                putIfGiven(user, "name", request.param("fullname", "full_name", "name"));
                putIfGiven(user, "bio", request.param("bio", "short_bio"));
                putIfGiven(user, "profileUrl", request.param("profile_url", "profileUrl"));
                return loginReply(user, token, "Profile saved");
            case "photo/change":
                if (request.files.isEmpty()) {
                    return Reply.error(422, "Photo", "The photo is required");
                }
                user.addProperty("profilePicture", server.store(request.files.values().iterator().next(), ".jpg"));
                return loginReply(user, token, "Photo saved");
            case "photo/remove":
                user.addProperty("profilePicture", "");
                return Reply.ok("Photo removed");
            case "categories":
                return categories(user);
            case "video/status":
                long questionId = request.longParam("question_id", "questionId");
                return video(user, "question_id", questionId) != null
                        ? Reply.ok("The video is uploaded")
                        : Reply.error(404, "Video", "The video is not uploaded yet");
            case "video/visibility":
                JsonObject video = video(user, "videoId", request.longParam("video_id", "videoId"));
                String visibility = request.param("visibility", "visibilityStatus");
                if (video == null || !("public".equals(visibility) || "private".equals(visibility))) {
                    return Reply.error(422, "Video", "The video or the visibility is not valid");
                }
                video.addProperty("visibilityStatus", visibility);
                return Reply.ok("Video visibility saved");
            default:
                return null;
        }
    }

    private Reply login(ServerRequest request) {
        String email = request.param("email");
        JsonObject user = email == null ? null : users.get(email.toLowerCase());
        if (user == null) {
            return Reply.error(404, "Login", NOT_REGISTERED);
        }
        if (!user.get("password").getAsString().equals(request.param("password"))) {
            return Reply.error(401, "Login", WRONG_PASSWORD);
        }
        return loginReply(user, newToken(user), "Login success");
    }

    private Reply register(ServerRequest request) {
        String email = request.param("email");
        String name = request.param("fullname", "full_name", "name");
        String password = request.param("password", "new_password");
        if (email == null || !email.contains("@")) {
            return Reply.error(422, "Register", "The email must be a valid email address");
        }
        if (users.containsKey(email.toLowerCase())) {
            return Reply.error(422, "Register", "The email has already been taken");
        }
        if (name == null || name.trim().isEmpty() || password == null || password.length() < 8) {
            return Reply.error(422, "Register", "The name and a password of at least 8 characters are required");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("bio", "");
        user.addProperty("profilePicture", "");
        user.addProperty("profileUrl", "");
        user.add("videos", new JsonArray());
        user.addProperty("room_id", String.valueOf(users.size() + 1));
        users.put(email.toLowerCase(), user);
        return loginReply(user, newToken(user), "Registration success, please verify your email");
    }

    private Reply requestReset(ServerRequest request) {
        String email = request.param("email");
        JsonObject user = email == null ? null : users.get(email.toLowerCase());
        if (user == null) {
            return Reply.error(404, "Reset password", NOT_REGISTERED);
        }
        String resetToken = UUID.randomUUID().toString();
        resetTokens.put(resetToken, email.toLowerCase());
        JsonObject body = new JsonObject();
        // What the e-mail would carry: the link's last segment is the token NewPasswordActivity reads.
        body.addProperty("reset_token", resetToken);
        return Reply.ok(body, "We have sent a password reset link to " + email);
    }

    private Reply resetPassword(ServerRequest request) {
        String email = resetTokens.get(String.valueOf(request.param("token", "reset_token")));
        String password = request.param("password", "new_password");
        if (email == null) {
            return Reply.error(404, "Reset password", "The reset link is not valid");
        }
        if (password == null || password.length() < 8) {
            return Reply.error(422, "Reset password", "The new password must be at least 8 characters");
        }
        resetTokens.values().remove(email);
        JsonObject user = users.get(email);
        user.addProperty("password", password);
        return loginReply(user, newToken(user), "Password saved");
    }

    private Reply changePassword(JsonObject user, ServerRequest request) {
        String oldPassword = request.param("old_password", "oldPassword");
        String newPassword = request.param("new_password", "newPassword", "password");
        if (!user.get("password").getAsString().equals(oldPassword)) {
            return Reply.error(422, "Change password", WRONG_PASSWORD);
        }
        if (newPassword == null || newPassword.length() < 8) {
            return Reply.error(422, "Change password", "The new password must be at least 8 characters");
        }
        user.addProperty("password", newPassword);
        return Reply.ok("Password saved");
    }

    private Reply changeEmail(JsonObject user, ServerRequest request) {
        String oldEmail = request.param("old_email", "oldEmail");
        String newEmail = request.param("new_email", "newEmail", "email");
        if (oldEmail == null || !oldEmail.equalsIgnoreCase(user.get("email").getAsString())) {
            return Reply.error(422, "Change email", "The old email does not match your email");
        }
        if (newEmail == null || !newEmail.contains("@")) {
            return Reply.error(422, "Change email", "The email must be a valid email address");
        }
        if (users.containsKey(newEmail.toLowerCase())) {
            return Reply.error(422, "Change email", "The email has already been taken");
        }
        users.remove(oldEmail.toLowerCase());
        user.addProperty("email", newEmail);
        users.put(newEmail.toLowerCase(), user);
        tokens.replaceAll((token, email) -> email.equals(oldEmail.toLowerCase()) ? newEmail.toLowerCase() : email);
        return Reply.ok("Email saved");
    }

    private Reply uploadVideo(ServerRequest request) {
        String token = request.exchange.getRequestHeaders().getFirst("token");
        JsonObject user = token == null ? null : users.get(tokens.get(token));
        String roomId = request.param("room_id", "roomId");
        for (JsonObject candidate : users.values()) {
            if (user == null && candidate.get("room_id").getAsString().equals(roomId)) {
                user = candidate;
            }
        }
        if (user == null) {
            return Reply.error(401, "Upload", "You are not authorized, please log in");
        }
        long questionId = request.longParam("question_id", "questionId");
        JsonObject question = categoryQuestion(questionId);
        if (question == null) {
            return Reply.error(404, "Upload", "Question not found");
        }
        if (request.files.isEmpty()) {
            return Reply.error(422, "Upload", "The video file is required");
        }
        JsonObject video = video(user, "question_id", questionId);
        if (video == null) {
            video = new JsonObject();
            video.addProperty("videoId", ++videoIds);
            video.addProperty("question_id", questionId);
            video.addProperty("visibilityStatus", "private");
            video.addProperty("thumbnailUrl", "");
            video.addProperty("questionTitle", question.get("title").getAsString());
            video.addProperty("views", 0);
            user.getAsJsonArray("videos").add(video);
        }
        video.addProperty("videoUrl", server.store(request.files.values().iterator().next(), ".mp4"));
        return Reply.ok("Video uploaded");
    }

    private Reply categories(JsonObject user) {
        JsonArray list = categories.deepCopy();
        for (JsonElement category : list) {
            for (JsonElement question : category.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject item = question.getAsJsonObject();
                item.addProperty("isAnswered", video(user, "question_id", item.get("id").getAsLong()) != null);
            }
        }
        JsonObject body = new JsonObject();
        body.add("categories", list);
        return Reply.ok(body, "");
    }

    private Reply loginReply(JsonObject user, String token, String message) {
        JsonObject body = user.deepCopy();
        body.remove("password");
        body.addProperty("token", token);
        JsonObject intro = categoryQuestion(introductionQuestion).deepCopy();
        intro.addProperty("isAnswered", video(user, "question_id", introductionQuestion) != null);
        body.add("introductionQuestion", intro);
        return Reply.ok(body, message);
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("email").getAsString().toLowerCase());
        return token;
    }

    private JsonObject categoryQuestion(long questionId) {
        for (JsonElement category : categories) {
            for (JsonElement question : category.getAsJsonObject().getAsJsonArray("questions")) {
                if (question.getAsJsonObject().get("id").getAsLong() == questionId) {
                    return question.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject video(JsonObject user, String key, long id) {
        for (JsonElement video : user.getAsJsonArray("videos")) {
            JsonElement value = video.getAsJsonObject().get(key);
            if (value != null && value.getAsLong() == id) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    private static void putIfGiven(JsonObject user, String key, String value) {
        if (value != null) {
            user.addProperty(key, value);
        }
    }
}
