/*
 * Carries one string of comma-separated app numbers through a getter and a setter, without parsing
 * it.
 */
package com.velradex.name.photo.art.editor.exitpage_new.model;

public class AppIdList {
    // comma-separated app numbers, e.g. "3,7,12"
    private String appNumbers;

    public String getAppNumbers() {
        return appNumbers;
    }

    public void setAppNumbers(String appNumbers) {
        this.appNumbers = appNumbers;
    }
}
