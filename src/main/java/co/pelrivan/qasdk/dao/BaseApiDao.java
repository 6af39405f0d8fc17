/*
 * Fields shared by API replies, a status, a title, a message and an error code, each with a plain
 * getter and setter so replies can be built or changed in code.
 */
package co.pelrivan.qasdk.dao;

/**
 * Envelope every API response carries: status, title, message and an error code.
 */
public class BaseApiDao {
    private String status;
    private String title;
    private String message;
    /**
     * Kept as a string, so codes compare as text.
     */
    private String code;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
