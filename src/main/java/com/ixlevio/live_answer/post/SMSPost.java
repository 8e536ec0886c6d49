/*
 * Holds the phone number and country code, set through setters only, that ask the server to text a
 * code.
 */
package com.ixlevio.live_answer.post;

/**
 * Body of the SMS code request.
 */
public class SMSPost {
    private String phone_number;
    private String country_code;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
