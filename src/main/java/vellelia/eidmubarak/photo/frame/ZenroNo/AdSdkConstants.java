/*
 * Gathers integer codes and string keys, labels and messages in one place as public static final
 * constants that other classes read by name. Nothing here holds mutable state or runs logic, so
 * there is no call order to keep. Every int and String here is a compile-time constant, which the
 * Java compiler copies into each class that uses it. Changing a value here therefore only takes
 * effect in callers once they are recompiled too.
 */
package vellelia.eidmubarak.photo.frame.ZenroNo;

/**
 * Only static constants and one nested class are declared, with no per-instance fields and no
 * methods, so an instance gives nothing that the class name alone does not already reach.
 */
public class AdSdkConstants {

    /**
     * Each name in the CODE_ series just repeats its value, so it says nothing about meaning, and
     * a search for the number finds the constant. The block runs mostly in ascending order, which
     * makes it easy to spot an existing value before adding a new one.
     */
    public static final int CODE_1 = 1;
    /**
     * CODE_1_ALT equals CODE_1, so a comparison against either matches the same int. The two
     * cannot both appear as case labels in one switch statement, since Java rejects duplicate case
     * constants.
     */
    public static final int CODE_1_ALT = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_5 = 5;
    public static final int CODE_12 = 12;
    public static final int CODE_14 = 14;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_62 = 62;
    public static final int CODE_100 = 100;
    public static final int CODE_114 = 114;
    public static final int CODE_140 = 140;
    public static final int CODE_150 = 150;
    public static final int CODE_250 = 250;
    public static final int CODE_302 = 302;
    public static final int CODE_305 = 305;
    public static final int CODE_514 = 514;
    /**
     * CODE_0 breaks the ascending order of the block by sitting after CODE_514, but where it sits
     * has no effect on its value or use.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1010 = 1010;
    /**
     * Same value as CODE_1010, with the same switch restriction as the CODE_1 pair: a switch
     * holding both case CODE_1010 and case CODE_1010_ALT fails to compile because both are 1010.
     */
    public static final int CODE_1010_ALT = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1100 = 1100;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1102 = 1102;
    public static final int CODE_1110 = 1110;
    public static final int CODE_1111 = 1111;
    public static final int CODE_1112 = 1112;
    public static final int CODE_1113 = 1113;
    public static final int CODE_1200 = 1200;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1202 = 1202;
    public static final int CODE_1203 = 1203;
    public static final int CODE_1204 = 1204;
    public static final int CODE_1205 = 1205;
    public static final int CODE_1206 = 1206;
    public static final int CODE_1207 = 1207;
    public static final int CODE_1208 = 1208;
    public static final int CODE_1209 = 1209;
    public static final int CODE_1210 = 1210;
    public static final int CODE_1211 = 1211;
    public static final int CODE_1212 = 1212;
    public static final int CODE_1213 = 1213;
    public static final int CODE_1300 = 1300;
    public static final int CODE_1301 = 1301;
    public static final int CODE_1302 = 1302;
    public static final int CODE_1310 = 1310;
    public static final int CODE_1311 = 1311;
    public static final int CODE_1400 = 1400;
    public static final int CODE_1401 = 1401;
    public static final int CODE_1500 = 1500;
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2100 = 2100;
    public static final int CODE_2101 = 2101;
    public static final int CODE_2102 = 2102;
    public static final int CODE_2103 = 2103;
    public static final int CODE_2110 = 2110;
    public static final int CODE_2111 = 2111;
    public static final int CODE_2200 = 2200;
    public static final int CODE_2201 = 2201;
    public static final int CODE_2202 = 2202;
    public static final int CODE_2203 = 2203;
    public static final int CODE_2204 = 2204;
    public static final int CODE_2205 = 2205;
    public static final int CODE_2206 = 2206;
    public static final int CODE_2210 = 2210;
    public static final int CODE_2211 = 2211;
    public static final int CODE_2212 = 2212;
    public static final int CODE_2213 = 2213;
    public static final int CODE_2300 = 2300;
    public static final int CODE_2301 = 2301;
    public static final int CODE_2310 = 2310;
    public static final int CODE_2311 = 2311;
    public static final int CODE_2400 = 2400;
    public static final int CODE_2401 = 2401;
    public static final int CODE_2500 = 2500;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3007 = 3007;
    public static final int CODE_3008 = 3008;
    public static final int CODE_3009 = 3009;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3015 = 3015;
    public static final int CODE_3017 = 3017;
    public static final int CODE_3100 = 3100;
    public static final int CODE_3110 = 3110;
    public static final int CODE_3111 = 3111;
    public static final int CODE_3112 = 3112;
    public static final int CODE_3113 = 3113;
    public static final int CODE_3114 = 3114;
    public static final int CODE_3115 = 3115;
    public static final int CODE_3116 = 3116;
    public static final int CODE_3119 = 3119;
    public static final int CODE_3200 = 3200;
    public static final int CODE_3201 = 3201;
    public static final int CODE_3300 = 3300;
    public static final int CODE_3301 = 3301;
    public static final int CODE_3302 = 3302;
    public static final int CODE_3303 = 3303;
    public static final int CODE_3304 = 3304;
    public static final int CODE_3305 = 3305;
    public static final int CODE_3306 = 3306;
    public static final int CODE_3307 = 3307;
    public static final int CODE_3400 = 3400;
    public static final int CODE_3500 = 3500;
    public static final int CODE_3501 = 3501;
    public static final int CODE_3502 = 3502;
    public static final int CODE_3510 = 3510;
    public static final int CODE_3511 = 3511;
    public static final int CODE_5001 = 5001;
    public static final int CODE_5002 = 5002;
    public static final int CODE_5003 = 5003;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5005 = 5005;
    public static final int CODE_5006 = 5006;
    public static final int CODE_5007 = 5007;
    public static final int CODE_5008 = 5008;
    public static final int CODE_5009 = 5009;
    /**
     * The five-digit values from here on fall into separate bands starting at 81000, 82000 and
     * 83000. Within each band the later values keep rising, for example 81312 through 81320 with
     * no gaps.
     */
    public static final int CODE_81000 = 81000;
    public static final int CODE_81001 = 81001;
    public static final int CODE_81312 = 81312;
    public static final int CODE_81313 = 81313;
    public static final int CODE_81314 = 81314;
    public static final int CODE_81315 = 81315;
    public static final int CODE_81316 = 81316;
    public static final int CODE_81317 = 81317;
    public static final int CODE_81318 = 81318;
    public static final int CODE_81319 = 81319;
    public static final int CODE_81320 = 81320;
    public static final int CODE_82000 = 82000;
    public static final int CODE_82312 = 82312;
    public static final int CODE_82313 = 82313;
    public static final int CODE_82314 = 82314;
    public static final int CODE_82317 = 82317;
    public static final int CODE_83000 = 83000;
    public static final int CODE_83003 = 83003;
    public static final int CODE_83004 = 83004;
    public static final int CODE_83005 = 83005;
    public static final int CODE_83006 = 83006;
    public static final int CODE_83007 = 83007;
    public static final int CODE_83314 = 83314;
    public static final int CODE_83317 = 83317;
    /**
     * The String constants from here on are literals, so the JVM interns them, and each is equal
     * by reference to the same literal used elsewhere. Comparisons should still use equals,
     * because strings built at run time are not interned.
     */
    public static final String MEDIATION_TAG = "Mediation";
    public static final String GENERIC_PARAMS_KEY = "genericParams";
    public static final String TOKEN_KEY = "token"; 
    public static final String AUCTION_ID_KEY = "auctionId";
    public static final String AUCTION_TRIALS_KEY = "auctionTrials";
    public static final String AUCTION_FALLBACK_KEY = "auctionFallback";
    public static final String GAID_KEY = "GAID";
    public static final String UUID_KEY = "UUID";
    public static final String USER_GENERATED_KEY = "userGenerated";
    /**
     * Unlike the plain key names around them, the two appLanguage entries are whole key=value
     * texts that differ only after the equals sign, so each can be used as a ready-made pair.
     */
    public static final String APP_LANGUAGE_KOTLIN = "appLanguage=Kotlin";
       public static final String APP_LANGUAGE_JAVA = "appLanguage=Java";
       public static final String STATUS_KEY = "status";
    public static final String RESULT_KEY = "result";
    public static final String REASON_KEY = "reason";
    public static final String REWARD_NAME_KEY = "rewardName";
    public static final String REWARD_AMOUNT_KEY = "rewardAmount";
    public static final String TRANS_ID_KEY = "transId";
    public static final String DYNAMIC_USER_ID_KEY = "dynamicUserId";
    public static final String PROGRAMMATIC_KEY = "programmatic";
    public static final String PROVIDER_KEY = "provider";
    public static final String DURATION_KEY = "duration";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String EXT1_KEY = "ext1";
    /**
     * MEDIATION_NAME holds the same text as MEDIATION_TAG, so the two compare equal, yet editing
     * one leaves the other unchanged.
     */
    public static final String MEDIATION_NAME = "Mediation";
    /**
     * The rewarded video and interstitial kinds each come in three spellings: a display label, a
     * lowercase type word and a two-letter short form. Offerwall and banner have only a label
     * here. The three forms of one kind never equal each other, so code must use the exact
     * spelling its counterpart expects.
     */
    public static final String REWARDED_VIDEO_LABEL = "Rewarded Video";
    public static final String REWARDED_VIDEO_TYPE = "rewardedvideo";
    public static final String REWARDED_VIDEO_SHORT = "RV";
    public static final String INTERSTITIAL_LABEL = "Interstitial";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String INTERSTITIAL_SHORT = "IS";
    public static final String OFFERWALL_LABEL = "Offerwall";
    public static final String BANNER_LABEL = "Banner";
    /**
     * These four message values are single camelCase words with no spaces, unlike the display
     * labels above that contain spaces and capitals.
     */
    public static final String NO_INTERNET_CONNECTION_MESSAGE = "noInternetConnection";
    public static final String NO_SERVER_RESPONSE_MESSAGE = "noServerResponse";
    public static final String SERVER_RESPONSE_NOT_VALID_MESSAGE = "serverResponseIsNotValid";
    public static final String INVALID_APP_KEY_MESSAGE = "invalidAppKey";
    public static final String REQUEST_URL_KEY = "requestUrl";
    public static final String START_ADAPTER_EVENT = "startAdapter";
    public static final String PLACEMENT_KEY = "placement";
    public static final String IS_DEMAND_ONLY_KEY = "isDemandOnly";
    public static final String SESSION_DEPTH_KEY = "sessionDepth";
    public static final String FIRST_SESSION_TIMESTAMP_KEY = "firstSessionTimestamp";
    public static final String DYNAMIC_DEMAND_SOURCE_KEY = "dynamicDemandSource";
    public static final String INSTANCE_TYPE_KEY = "instanceType";
       /**
        * An int constant placed among the String constants. Its value 102 matches none of the
        * CODE_ values above, so it does not collide with them.
        */
       public static final int MEDIATION_CONFIG_CODE = 102;
       public static final String SDK_NAME_SUPERSONIC_ADS = "SupersonicAds";
       public static final String SDK_NAME_IRONSOURCE = "IronSource";
       /**
        * Ends with an equals sign and has no value part, unlike the two appLanguage entries, so
        * appending a value to it gives text of the same key=value shape.
        */
       public static final String ANDROIDX_TAG = "androidx=";

       /**
        * Gender is an inner class, not a static nested one. Its members are compile-time String
        * constants, which Java allows there, so they are read as AdSdkConstants.Gender.GENDER_MALE
        * without any instance. Creating a Gender object itself would need an enclosing
        * AdSdkConstants instance.
        */
       public class Gender {
           /**
            * All three values are lowercase words, so mixed-case input such as Male matches them
            * only through equalsIgnoreCase, not equals.
            */
           public static final String GENDER_MALE = "male";
           public static final String GENDER_FEMALE = "female";
           public static final String GENDER_UNKNOWN = "unknown";
       }

    /**
     * These three codes sit after the nested class, apart from the main block. 81321 and 81322
     * follow CODE_81320 directly in value, and none of the three repeats an earlier value.
     */
    public static final int ERROR_CODE_90019 = 90019;
    public static final int ERROR_CODE_81321 = 81321;
    public static final int ERROR_CODE_81322 = 81322;

}
