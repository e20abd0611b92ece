/*
 * Holds six string fields describing an access token (username, scope, jti, expiry, token type and
 * the token value), set through the full constructor or the setters and read back through the
 * getters; no method validates or converts any value.
 */
package co.galrovel.beetv.Model;

public class PhiRSToken {

    /**
     * Fields use underscore names while the accessors use camel case; every value, expires_in
     * included, is kept as a String with no parsing.
     */
    private String username;
    private String scope;
    private String jti;
    private String expires_in;
    private String token_type;
    private String access_token;

    public PhiRSToken() {
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getExpiresIn() {
        return expires_in;
    }

    public String getJti() {
        return jti;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return token_type;
    }

    public String getUsername() {
        return username;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setExpiresIn(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String token_type) {
        this.token_type = token_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints all six fields, access_token included, and a null field shows as the text null.
        return "PhiRSToken [username = "+username+", scope = "+scope+", jti = "+jti+", expires_in = "+expires_in+", token_type = "+token_type+", access_token = "+access_token+"]";
    }

    /**
     * Sets every field at once in declaration order; arguments are stored exactly as given, so
     * nulls pass through unchanged.
     */
    public PhiRSToken(String username, String scope, String jti, String expires_in, String token_type, String access_token) {
        this.username = username;
        this.scope = scope;
        this.jti = jti;
        this.expires_in = expires_in;
        this.token_type = token_type;
        this.access_token = access_token;
    }
}
