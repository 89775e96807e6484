/* Stand-in for the EZVIZ Open SDK's LocalInfo (no registry serves the SDK): the screen size, navigation
   bar height and sound switch that the player screens share, kept in memory. */
package com.videogo.util;

public class LocalInfo {

    private static final LocalInfo instance = new LocalInfo();
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;
    private boolean soundOpen = true;

    public static LocalInfo getInstance() {
        return instance;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public void setSoundOpen(boolean open) {
        soundOpen = open;
    }
}
