/*
 * Collects the registration form as a plain bean with one field per value sent: company and job
 * ids, the interview code, the candidate's names and contacts, a version number, the profile flag
 * and the custom field answers, each a CustomFieldsPost. Nothing is validated or defaulted here,
 * so ids and ints start at 0 and the strings and the list start at null until set.
 */
package co.pelrivan.qasdk.dao.post;

import java.util.List;

/**
 * Body of the candidate registration: who the candidate is and the answers of the custom fields.
 * The profile flag is sent as 1 or 0.
 */
public class RegisterPost {
    private long company_id;
    private long job_id;
    private String interview_code;
    private String fullname;
    private String preferred_name;
    private String email;
    private String phone;
    private int version;
    /**
     * An int rather than a boolean, so get_profile and set_profile pass the 1 or 0 through
     * unchanged and a caller must convert any boolean itself.
     */
    private int profile;
    /**
     * Null and an empty list stay distinct here; this bean turns neither into the other.
     */
    private List<CustomFieldsPost> custom_fields;

    public long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(long company_id) {
        this.company_id = company_id;
    }

    public long getJob_id() {
        return job_id;
    }

    public void setJob_id(long job_id) {
        this.job_id = job_id;
    }

    public String getInterview_code() {
        return interview_code;
    }

    public void setInterview_code(String interview_code) {
        this.interview_code = interview_code;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPreferred_name() {
        return preferred_name;
    }

    public void setPreferred_name(String preferred_name) {
        this.preferred_name = preferred_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int get_profile() {
        return profile;
    }

    public void set_profile(int profile) {
        this.profile = profile;
    }

    public List<CustomFieldsPost> getCustom_fields() {
        return custom_fields;
    }

    public void setCustom_fields(List<CustomFieldsPost> custom_fields) {
        this.custom_fields = custom_fields;
    }

    /**
     * The answer of one custom field: value for a single answer, values for a checkbox list.
     */
    public static class CustomFieldsPost {
        /**
         * The custom field's id; it is 0 until set.
         */
        private long id;
        private String inputType;
        private String value;
        /**
         * Nothing here keeps value and values exclusive, so it is up to the caller to fill the one
         * that fits inputType.
         */
        private List<String> values;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }
}
