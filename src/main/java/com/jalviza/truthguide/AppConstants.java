/*
 * Holds app-wide settings as public static fields: a contact address, two ad unit ids, a publisher
 * id, a privacy policy URL and a version number.
 */
package com.jalviza.truthguide;

public class AppConstants {

    public static String contactEmail = "info@mail.example";

    public static String adUnitIdPrimary = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String adUnitIdSecondary = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static String publisherId = "pub-XXXXXXXXXXXXXXXX";
    public static String privacyPolicyUrl = "https://legal.example/notice";
    public static int version = 7;
}
