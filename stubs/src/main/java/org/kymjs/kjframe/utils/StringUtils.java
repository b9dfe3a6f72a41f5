/* Stand-in for KJFrameForAndroid's StringUtils (not served by any registry): empty, email and phone checks. */
package org.kymjs.kjframe.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().length() == 0;
    }

    public static boolean isEmail(CharSequence email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isPhone(CharSequence phone) {
        return !isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
