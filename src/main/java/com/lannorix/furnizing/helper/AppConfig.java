/*
 * Holds the API base address and the login and registration endpoints, which are built from it
 * once when the class loads.
 */
package com.lannorix.furnizing.helper;

public class AppConfig {
    public static String url = "http://interiors.example/api";

    //login-registration link
    public static String URL_LOGIN = url+"/check_login";
    public static String URL_REGISTER = url+"/auth_register";

}
