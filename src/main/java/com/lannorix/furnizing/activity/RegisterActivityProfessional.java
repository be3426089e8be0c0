package com.lannorix.furnizing.activity;

/**
 * Registers a professional: RegisterActivityUser's form, posted with type "professional".
 */
public class RegisterActivityProfessional extends RegisterActivityUser {

    @Override
    protected String accountType() {
        return "professional";
    }
}
