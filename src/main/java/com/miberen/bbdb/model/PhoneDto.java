package com.miberen.bbdb.model;

/**
 * One contact of the address book; serialised to JSON for web pages.
 */
public class PhoneDto {

    private String name;
    private String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }
}
