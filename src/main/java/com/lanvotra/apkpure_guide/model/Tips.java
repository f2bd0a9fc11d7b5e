/*
 * A plain holder for one list row; after construction only its state can change, through
 * setTipsState.
 */
package com.lanvotra.apkpure_guide.model;

/**
 * One entry of the tips feed: its title, its HTML text (or, for an offer app, its link), its
 * image URL and its state ("free", or "vip" while locked).
 */
public class Tips {
    private final String tipsName;
    private final String tipsWrite;
    private final String tipsImage;
    /**
     * Not final, so a row can be unlocked in place; TipsAdapter shows the lock for any value other
     * than "free".
     */
    private String tipsState;

    public Tips(String tipsName, String tipsWrite, String tipsImage, String tipsState) {
        this.tipsName = tipsName;
        this.tipsWrite = tipsWrite;
        this.tipsImage = tipsImage;
        this.tipsState = tipsState;
    }

    public String getTipsName() {
        return tipsName;
    }

    public String getTipsWrite() {
        return tipsWrite;
    }

    public String getTipsImage() {
        return tipsImage;
    }

    public String getTipsState() {
        return tipsState;
    }

    public void setTipsState(String tipsState) {
        this.tipsState = tipsState;
    }
}
