/*
 * Holds the fields of a token response: an access token, a refresh token, a token type and an int
 * expires_at. The three strings start as empty strings rather than null, so the @NotNull getters
 * have a non-null value before any setter runs, and expires_at starts at 0. toString builds the
 * string fields into a builder, then passes it with expires_at and ')' to a CommonHelpers method
 * that completes the text.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import org.jetbrains.annotations.NotNull;

public final class TokenRespone {
    @NotNull
    private String access_token = "";
    private int expires_at;
    @NotNull
    private String refresh_token = "";
    @NotNull
    private String token_type = "";

    @NotNull
    public final String getAccess_token() {
        return access_token;
    }

    public final void setAccess_token(@NotNull String access_token) {
        this.access_token=access_token;
    }


    public final int getExpires_at() {
        return expires_at;
    }

    public final void setExpires_at(int expires_at) {
        this.expires_at = expires_at;
    }

    @NotNull
    public final String getRefresh_token() {
        return refresh_token;
    }

    public final void setRefresh_token(@NotNull String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @NotNull
    public final String getToken_type() {
        return token_type;
    }

    public final void setToken_type(@NotNull String token_type) {
        this.token_type= token_type;
    }

    @NotNull
    public String toString() {
        // The text lists token_type, access_token, refresh_token, then expires_at, which differs
        // from the order the fields are declared.
        return CommonHelpers.appendIntCharReturn(
                CommonHelpers.newBuilderWithString("TokenRespone(token_type=")
                        .append(this.token_type)
                        .append(", access_token=")
                        .append(this.access_token)
                        .append(", refresh_token=")
                        .append(this.refresh_token)
                        .append(", expires_at=")
                , this.expires_at, ')');
    }
}
