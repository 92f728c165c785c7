package de.torvivex.kreuzwortraetsel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
