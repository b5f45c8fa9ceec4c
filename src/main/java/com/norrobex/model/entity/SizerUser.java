/*
 * Holds the user's fields, which Gson reads and writes by field name. The inner Builder writes
 * straight into its enclosing SizerUser, and build returns that same object rather than a copy.
 * isEmpty decides whether a user counts as stored.
 */
package com.norrobex.model.entity;

/**
 * The registered user as the service stores it; an instance without a user id stands for no
 * stored user.
 */
public class SizerUser {

    /**
     * There is no setter; the value arrives only when Gson parses a response or stored JSON.
     */
    private String userID;

    private String name;

    private String email;

    private String password;

    private String gender;

    private String birthDate;

    private String height;

    private String site;

    /**
     * It has a setter but no getter here; Gson still serializes it with the rest of the user.
     */
    private String manualFolder;

    /**
     * True for a null or "" id, for example new SizerUser() or JSON with no userID field.
     */
    public boolean isEmpty() {
        return userID == null || userID.isEmpty();
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setManualFolder(String manualFolder) {
        this.manualFolder = manualFolder;
    }

    public static Builder newBuilder() {
        // Creates the user first, then a Builder tied to it through inner-class syntax.
        return new SizerUser().new Builder();
    }

    /**
     * Each setter mutates the enclosing user and returns this, so calls can be chained.
     */
    public class Builder {

        private Builder() {

        }

        public Builder setEmail(String email) {
            SizerUser.this.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            SizerUser.this.password = password;
            return this;
        }

        public Builder setName(String name) {
            SizerUser.this.name = name;
            return this;
        }

        public Builder setGender(String gender) {
            SizerUser.this.gender = gender;
            return this;
        }

        public Builder setHeight(String height) {
            SizerUser.this.height = height;
            return this;
        }

        public Builder setSite(String site) {
            SizerUser.this.site = site;
            return this;
        }

        public Builder setBirthDate(String birthDate) {
            SizerUser.this.birthDate = birthDate;
            return this;
        }

        public SizerUser build() {
            // The same object is returned every time, so setters called after build still change
            // it.
            return SizerUser.this;
        }
    }
}
