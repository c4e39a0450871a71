/*
 * Stand-in for the JGoodies Looks demo's Settings class, which is in no served jar: the look
 * settings the client's Startup.initLookAndFeel reads, with the Plastic XP look and its default
 * theme.
 */
package com.jgoodies.looks.demo;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import javax.swing.LookAndFeel;

public final class Settings {

    private Settings() {
    }

    public static Settings createDefault() {
        return new Settings();
    }

    public boolean isTabIconsEnabled() {
        return true;
    }

    public Boolean isPopupDropShadowEnabled() {
        return Boolean.FALSE;
    }

    public LookAndFeel getSelectedLookAndFeel() {
        return new PlasticXPLookAndFeel();
    }

    public PlasticTheme getSelectedTheme() {
        return PlasticLookAndFeel.createMyDefaultTheme();
    }

    public String getPlasticTabStyle() {
        return PlasticLookAndFeel.TAB_STYLE_DEFAULT_VALUE;
    }

    public boolean isPlasticHighContrastFocusEnabled() {
        return false;
    }
}
