/*
 * Shared constants: a UTF-8 JSON MediaType for OkHttp bodies, a mutable process-wide shown flag,
 * and three key strings, all public statics.
 */
package app.constants;

import okhttp3.MediaType;

public class ApiConstants {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public static boolean neiceGroupShown = false;


    public static String keyShowNeiceGroup = "key_show_neice_group";

    public static String keyShowNeiceApply = "key_show_neice_apply";

    public static String keyCurrentAmsPostId = "key_current_ams_postid";
}
