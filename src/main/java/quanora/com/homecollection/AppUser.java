/*
 * Stores and reads the profile image path and the selected patient's id, registration id and
 * detail as string values through Utility.SavePref and Utility.LoadPref. Each value has its own
 * fixed key, and each getter reads the key its matching setter writes.
 */
package quanora.com.homecollection;

import android.content.Context;

public class AppUser {
    private static final String COMMON = "sp";

    private static final String PCT_NAME = "pct_name";
    private static final String PCT_ID = "pct_id";
    private static final String PCT_GENDER = "pct_gender";
    private static final String PCT_AGE = "pct_age";
    private static final String PCT_TITLE = "pct_title";
    private static final String PCT_PHONE = "pct_phone";
    private static final String PCT_MOBILE = "pct_mobile";
    private static final String PCT_CITY = "pct_city";
    private static final String PCT_LOCATITY = "pct_localtiy";
    private static final String PCT_COUNTRY = "pct_country";
    /**
     * The key is "pImage" joined with COMMON, which gives "pImagesp".
     */
    private static final String PROFILE_IMAGE = "pImage" + COMMON;

    /**
     * Key for the id of the patient currently picked. It is kept apart from the registration id
     * key below, so the two values can differ.
     */
    private static final String SLT_PATIENT_ID = "sltPctId" ;
    private static final String SLT_PATIENT_ID_IS_REGIS = "regiId" ;

    private static final String SLT_PATIENT_DETAIL = "member" ;

    public static void setProfileImage(Context context, String profileImgPath){ Utility.SavePref(context, PROFILE_IMAGE, profileImgPath);}
    public static String getProfileImage(Context context){return Utility.LoadPref(context, PROFILE_IMAGE);}

    public static void setSelectedPatientId(Context context, String id){ Utility.SavePref(context, SLT_PATIENT_ID, id);}
    public static String getSelectedPatientId(Context context){return Utility.LoadPref(context, SLT_PATIENT_ID);}

    public static void setRegistedPatientId(Context context, String id){ Utility.SavePref(context, SLT_PATIENT_ID_IS_REGIS, id);}
    public static String getRegistedPatientId(Context context){ return Utility.LoadPref(context,SLT_PATIENT_ID_IS_REGIS); }

    /**
     * Stores the member detail as one string under the "member" key, so any structured data has to
     * be turned into text before it is passed in.
     */
    public static void setSelectedPatientDetail(Context context, String slectedMember)
    {
        Utility.SavePref(context, SLT_PATIENT_DETAIL, slectedMember);
    }
    public static String getSelectedPatientDetail(Context context){ return  Utility.LoadPref(context,SLT_PATIENT_DETAIL);}

}
