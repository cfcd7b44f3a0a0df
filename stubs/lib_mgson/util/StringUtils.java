// Stand-in for lib_mgson.util.StringUtils (a local module): maps the shown sex text to the code the server takes.
package lib_mgson.util;

public class StringUtils {

    /** "男" is "1", "女" is "2"; anything else (nothing chosen) is "". */
    public static String getSex(String text) {
        if ("男".equals(text)) return "1";
        if ("女".equals(text)) return "2";
        return "";
    }
}
