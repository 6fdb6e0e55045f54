/*
 * Holds push timing and switch values as plain fields; every int defaults to 0 and quietState to
 * false.
 */
package com.evvarix.jldd.beans;

public class PushInitialiseSetMode {
    private int timeAlong;
    /**
     * An int here, whereas PrivateModel stores quietBegin as a string, so values moving between
     * them need explicit conversion such as Integer.parseInt or String.valueOf.
     */
    private int quietBegin;//开启时机--早
    private boolean quietState;//是否全部开启
    private int turnState;

    public int getQuietBegin() {
        return quietBegin;
    }

    public void setQuietBegin(int quietBegin) {
        this.quietBegin = quietBegin;
    }

    public int getTimeAlong() {
        return timeAlong;
    }

    public void setTimeAlong(int timeAlong) {
        this.timeAlong = timeAlong;
    }

    public int getTurnState() {
        return turnState;
    }

    public void setTurnState(int turnState) {
        this.turnState = turnState;
    }

    public boolean isQuietState() {
        return quietState;
    }

    public void setQuietState(boolean quietState) {
        this.quietState = quietState;
    }
}
