package com.ixlevio.live_answer.post;

/**
 * Body of the phone login; encrypted tells that password is already a PBKDF2 hash.
 */
public class PhoneLoginPost {
    private String country_code;
    private boolean encrypted;
    private String phone_number;
    private String password;

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
