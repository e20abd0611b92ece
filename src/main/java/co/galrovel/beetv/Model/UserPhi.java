/*
 * Holds an email, a password and a method string, filled only through setters because the class
 * has just the implicit no-argument constructor; the EMAIL and PASSWORD constants are not read
 * within this class.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class UserPhi implements Serializable {
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    private String email;
    private String realPassword;
    private String method;


    public String getEmail() {
        return email;
    }

    public String getMethod() {
        return method;
    }

    public String getRealPassword() {
        return realPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRealPassword(String realPassword) {
        this.realPassword = realPassword;
    }
}
