/*
 * Pairs a display name with an action string; the constructor takes the action first, then the
 * name.
 */
package com.bridetra.smartfinder.models;

public class SettingString {
    public String name, action;
    public SettingString(String action,String name)
    {
        this.action = action;
        this.name = name;
    }
}
