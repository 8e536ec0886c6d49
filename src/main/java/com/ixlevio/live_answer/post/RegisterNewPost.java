/*
 * Holds the five strings of an SMS registration, set through setters with no getters; the field
 * names keep the snake_case of the request, so renaming one changes what the request carries.
 */
package com.ixlevio.live_answer.post;

/**
 * Body of the SMS registration; verification is the code the SMS brought.
 */
public class RegisterNewPost {
    private String country_code;
    private String phone_number;
    private String nick_name;
    private String verification;
    private String password;

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
