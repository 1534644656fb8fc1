// Stand-in for Google Analytics' Tracker (play-services-analytics-impl, which no registry here serves).
// AppInterface only names the type; nothing calls a member, so it holds none.
package com.google.android.gms.analytics;

public class Tracker {
}
