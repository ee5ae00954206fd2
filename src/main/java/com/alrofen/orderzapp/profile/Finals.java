/*
 * String constants for the profile store: SP names the private preferences file that UserDetails
 * opens, most of the others are keys for entries in that file, and YES is the value its flag
 * readers test for. Keys are compared as plain text, so any two constants with equal text address
 * the same stored entry. Changing a key's text leaves values saved under the old text unreachable.
 */
package com.alrofen.orderzapp.profile;

public class Finals {

    public static final String SMS_SENDER = "ODZAPP";
    public static final String VALID = "VALID";
    public static final String FRIENDINSTALL = "NO";
    public static final String FRINEDSIGNUP = "FRIENDSIGNUP";
    public static final String FRIENDORDERPLACE = "FRIENDORDERPLACE";
    /**
     * Flag readers in UserDetails treat an entry as set only when its text equals this lowercase
     * value exactly, so storing the same word in another case reads back as false.
     */
    public static final String YES = "yes";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String GOOGLE = "GOOGLE";
    /**
     * Name of the preferences file that every UserDetails method opens in private mode; renaming
     * it leaves earlier saved values behind in the file under the old name.
     */
    public static final String SP = "MOBILE";
    public static final String NAME = "name";
    public final static String LATITUDE = "LATITUDE";
    public final static String LONGITUDE = "LONGITUDE";
    public static final String LASTNAME = "lastname";
    public static final String GCMREGISTERID = "GCMREGISTERID";
    public static final String CODE = "CODE";
    public static final String MOBILE = "MOBILE";
    public static final String EMAIL = "email";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String AREA = "area";
    public static final String LOGINWITH = "loginWith";
    public static final String PROFILE_PHOTO = "profilePhoto";
    public static final String NO = "no";
    public static final String REFERALVISITED = "no";
    public static final String LOGGEDINRESPONSE = "LOGGEDINRESPONSE";
    public final static String PRO_ADDR = "";
    public final static String DEL_ADDR = "Addresss";
    public final static String REFERRALID = "REFERRALID";
    public final static String GIFTCOUNT = "GIFTCOUNT";
    public final static String ORDERCOUNT = "ORDERCOUNT";
    public final static String VISITCOUNT = "VISITCOUNT";
    public final static String TUTORIALVISITED = "no";
    public final static String REFERRALRESOPNSE = "REFERRALRESOPNSE";
    public final static String MESSAGE = "MESSAGE";
    public final static String ALLAREASLOADED = "ALLAREASLOADED";

    public final static String ALLAREASLOADEDFORONEDAY = "ALLAREASLOADEDFORONEDAY";
    public static final String RESPONSE = "YES";

}
