/*
 * Contact record persisted through Realm, holding a display name, phone, photo reference, separate
 * first and last names and a reserve string, all Strings with no validation. Construction writes
 * the fields directly, and toString reads name, phone and photo back through the getters, leaving
 * the split names and reserve out of its output.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import io.realm.com_tellatra_baoswatch_bean_ContactBeanRealmProxyInterface;

/**
 * A Realm-stored contact. Each accessor goes through the com_tellatra_baoswatch_bean_ContactBeanRealmProxyInterface realmGet$/realmSet$ methods, and only
 * those methods touch the fields.
 */
public class ContactBean extends RealmObject implements com_tellatra_baoswatch_bean_ContactBeanRealmProxyInterface {

    private String contactName;
    private String contactPhone;
    private String contactPhoto;

    private String firstName;
    private String lastName;

    private String reserve;



    public ContactBean() { // 必须写一个空参的构造
        // Delegates with six nulls, so a contact built this way has every field null until its
        // setters run.
        this(null, null, null, null, null, null);
    }
    /**
     * Takes lastName before firstName, while the assignments below follow field order; because
     * both are Strings, swapping them at a call site compiles and silently exchanges the names.
     */
    public ContactBean(String contactName, String contactPhone, String contactPhoto, String lastName,String firstName,String reserve) {
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactPhoto = contactPhoto;
        this.firstName = firstName;
        this.lastName = lastName;
        this.reserve = reserve;

    }

    /**
     * Reading through realmGet$ rather than the field means a subclass that overrides that
     * accessor, as Realm's generated proxy classes do, changes what every getter returns.
     */
    public String getContactName() {
        return realmGet$contactName();
    }

    public void setContactName(String contactName) {
        realmSet$contactName(contactName);
    }

    public String getContactPhone() {
        return realmGet$contactPhone();
    }

    public void setContactPhone(String contactPhone) {
        realmSet$contactPhone(contactPhone);
    }

    public String getContactPhoto() {
        return realmGet$contactPhoto();
    }

    public void setContactPhoto(String contactPhoto) {
        realmSet$contactPhoto(contactPhoto);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getReserve() {
        return realmGet$reserve();
    }

    public void setReserve(String reserve) {
        realmSet$reserve(reserve);
    }

    /**
     * The realmGet$/realmSet$ pairs below implement com_tellatra_baoswatch_bean_ContactBeanRealmProxyInterface and touch only the local field.
     */
    @Override
    public String realmGet$contactName() {
        return contactName;
    }

    @Override
    public String realmGet$contactPhone() {
        return contactPhone;
    }

    @Override
    public String realmGet$contactPhoto() {
        return contactPhoto;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$reserve() {
        return reserve;
    }

    @Override
    public void realmSet$contactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public void realmSet$contactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public void realmSet$contactPhoto(String contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$reserve(String reserve) {
        this.reserve = reserve;
    }

    @Override
    public String toString() {
        // Only three of the six fields appear; firstName, lastName and reserve are left out, so
        // two contacts that differ only in those fields print the same text.
        return "ContactBean(contactName='" + getContactName() + "', contactPhone='" + getContactPhone() + "', contactPhoto='" + getContactPhoto() + "')";
    }
}
