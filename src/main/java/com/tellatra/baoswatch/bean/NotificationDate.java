/*
 * Holds the package, tag, title and text of a notification as a plain in-memory object. Unlike the
 * other beans it is not a Realm model, so its accessors read and write the fields directly. The
 * no-argument constructor goes through the mask constructor, so all four values start as empty
 * strings.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class NotificationDate {
    private String pkg;
    private String tag;
    private String contentTitle;
    private String contentText;

    public NotificationDate() {
        // 15 is 0xF, one bit for each of the four parameters, so all become ""; calling the
        // four-argument constructor with nulls would keep the nulls instead.
        this(null, null, null, null, 15, null);
    }

    public NotificationDate(String pkg, String tag, String contentTitle, String contentText) {
        this.pkg = pkg;
        this.tag = tag;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
    }

    // Each set bit in mask replaces the matching parameter with an empty string.
    public NotificationDate(String pkg, String tag, String contentTitle, String contentText, int mask, DefaultConstructorMarker marker) {
        // Bit 0 maps to pkg and bit 3 to contentText; for example, mask 6 blanks tag and
        // contentTitle only. The marker is not read.
        this((mask & 1) != 0 ? "" : pkg, (mask & 2) != 0 ? "" : tag, (mask & 4) != 0 ? "" : contentTitle, (mask & 8) != 0 ? "" : contentText);
    }

    public String getContentText() {
        return this.contentText;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public String getPkg() {
        return this.pkg;
    }

    public String getTag() {
        return this.tag;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Fields are printed without quotes, so an empty value shows as nothing between the
        // separators and a null one as the word null.
        StringBuilder newBuilderWithString = CommonHelpers.newBuilderWithString("NotificationDate(pkg=");
        newBuilderWithString.append(getPkg());
        newBuilderWithString.append(", tag=");
        newBuilderWithString.append(getTag());
        newBuilderWithString.append(", contentTitle=");
        newBuilderWithString.append(getContentTitle());
        newBuilderWithString.append(", contentText=");
        newBuilderWithString.append(getContentText());
        newBuilderWithString.append(')');
        return newBuilderWithString.toString();
    }
}
