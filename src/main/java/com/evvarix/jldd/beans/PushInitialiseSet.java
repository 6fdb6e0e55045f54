/*
 * Bundles a token, a city id and a nested PushInitialiseSetMode into one settings object;
 * pushButtons is null until set, so reading its fields needs a null check.
 */
package com.evvarix.jldd.beans;

public class PushInitialiseSet {
    private String tokenCode;
    private int cityID;
    private PushInitialiseSetMode pushButtons;

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public PushInitialiseSetMode getPushButtons() {
        return pushButtons;
    }

    public void setPushButtons(PushInitialiseSetMode pushButtons) {
        this.pushButtons = pushButtons;
    }
}
