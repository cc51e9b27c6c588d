package app.xmp;

import com.adobe.internal.xmp.XMPConst;

public abstract class XmpUtils implements XMPConst {
    public static final boolean[] nameStartChars = new boolean[256];
    public static final boolean[] nameChars = new boolean[256];

    static {
        // The tables cover chars 0-255 only. Higher chars are checked by range in isNameStartChar
        // and isNameChar.
        int i2 = 0;
        while (true) {
            boolean[] zArr = nameStartChars;
            if (i2 >= zArr.length) {
                break;
            }
            zArr[i2] = i2 == 58 || (65 <= i2 && i2 <= 90) || i2 == 95 || ((97 <= i2 && i2 <= 122) || (((192 <= i2 && i2 <= 214) || ((216 <= i2 && i2 <= 246) || (248 <= i2 && i2 <= 255))) && i2 != 215 && i2 != 247));
            nameChars[i2] = zArr[i2] || i2 == 45 || i2 == 46 || (48 <= i2 && i2 <= 57) || i2 == 183;
            i2++;
            i2 = (char) i2;
        }
    }

    public static boolean isInvalidControl(char c2) {
        // Control chars 0-31 and 127 count as invalid, except tab, newline and carriage return.
        return (c2 <= 31 || c2 == 127) && c2 != '\t' && c2 != '\n' && c2 != '\r';
    }

    public static boolean isNameChar(char c2) {
        // The c2 <= 255 check keeps the index inside the 256-entry table.
        return (c2 <= 255 && nameChars[c2]) || isNameStartChar(c2) || ((768 <= c2 && c2 <= 879) || (8255 <= c2 && c2 <= 8256));
    }

    public static boolean isNameStartChar(char c2) {
        return (c2 <= 255 && nameStartChars[c2]) || (256 <= c2 && c2 <= 767) || ((880 <= c2 && c2 <= 893) || ((895 <= c2 && c2 <= 8191) || ((8204 <= c2 && c2 <= 8205) || ((8304 <= c2 && c2 <= 8591) || ((11264 <= c2 && c2 <= 12271) || ((12289 <= c2 && c2 <= 55295) || ((63744 <= c2 && c2 <= 64975) || ((65008 <= c2 && c2 <= 65533) || (65536 <= c2 && c2 <= 983039)))))))));
    }

    public static boolean isXmlName(String str) {
        // An empty string passes. A leading ':' is rejected even though the table allows it, and
        // the loop rejects ':' anywhere else, so accepted names hold no colon.
        if (str.length() > 0 && (!isNameStartChar(str.charAt(0)) || str.charAt(0) == ':')) {
            return false;
        }
        for (int i = 1; i < str.length(); i++) {
            if (!isNameChar(str.charAt(i)) || str.charAt(i) == ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops spaces, turns '_' into '-', upper-cases the second subtag and lower-cases all others.
     * For example, "en_us" gives "en-US" and "de-ch-1901" gives "de-CH-1901". "x-default" is
     * returned as is.
     */
    public static String normalizeLang(String str) {
        if ("x-default".equals(str)) {
            return str;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int i = 1;
        for (int i2 = 0; i2 < str.length(); i2++) {
            char charAt = str.charAt(i2);
            if (charAt != ' ') {
                if (charAt != '-' && charAt != '_') {
                    if (i != 2) {
                        stringBuffer.append(Character.toLowerCase(str.charAt(i2)));
                    } else {
                        stringBuffer.append(Character.toUpperCase(str.charAt(i2)));
                    }
                } else {
                    stringBuffer.append('-');
                    i++;
                }
            }
        }
        return stringBuffer.toString();
    }

    // Splits a "[name='value']" selector into name and value; a doubled quote in the value becomes one.
    public static String[] splitNameValue(String str) {
        int indexOf = str.indexOf(61);
        int i = 1;
        // A '?' right after '[' is skipped and kept out of the name.
        if (str.charAt(1) == '?') {
            i = 2;
        }
        String substring = str.substring(i, indexOf);
        char quote = str.charAt(indexOf + 1);
        int i2 = indexOf + 2;
        // The loop stops before the closing quote and ']'. For example, "[a='it''s']" gives "a"
        // and "it's". Input without '=' makes indexOf -1, and substring then throws.
        int length = str.length() - 2;
        StringBuffer stringBuffer = new StringBuffer(length - indexOf);
        while (i2 < length) {
            stringBuffer.append(str.charAt(i2));
            i2++;
            if (str.charAt(i2) == quote) {
                i2++;
            }
        }
        return new String[]{substring, stringBuffer.toString()};
    }
}
