/*
 * Compile-time default feature switches and help and news URLs: all four sign-in options and
 * tariff optimization are off, and the rewards program is on.
 */
package com.renlario.juicebox.data;

@SuppressWarnings("SpellCheckingInspection")
public final class DirectoryServiceDefaultProfile {

    public static final boolean GOOGLE_SIGN_IN = false;
    public static final boolean FACEBOOK_SIGN_IN = false;
    public static final boolean WE_CHAT_SIGN_IN = false;
    public static final boolean APPLE_SIGN_IN = false;

    public static final boolean REWARDS_PROGRAM = true;

    public static final boolean TARIFF_OPTIMIZATION = false;

    //URLs
    public static final String HELP_URL = "https://docs.vendor.example/AppFAQ/";
    public static final String NEWS_URL = "http://news.vendor.example/cgi-bin/News_RSS.pl?";

}
