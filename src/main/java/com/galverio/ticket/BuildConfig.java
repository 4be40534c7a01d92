package com.galverio.ticket;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
