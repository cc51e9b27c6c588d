/*
 * Character tests and string helpers for XMP: XML name checks, detection of control characters,
 * normalization of language tags and parsing of "[name='value']" selectors. The name checks use
 * two 256-entry tables for codes up to 255 and range tests above that. The static block fills both
 * tables once at class load.
 */
package app.xmp;

import com.adobe.internal.xmp.XMPConst;

public abstract class XmpUtils implements XMPConst {
    public static final boolean[] nameStartChars = new boolean[256];
    public static final boolean[] nameChars = new boolean[256];

    static {
        int code = 0;
        while (true) {
            boolean[] startChars = nameStartChars;
            if (code >= startChars.length) {
                break;
            }
            // Start characters in this range are ':', 'A' to 'Z', '_', 'a' to 'z' and 192 to 255
            // except 215 and 247.
            startChars[code] = code == 58 || (65 <= code && code <= 90) || code == 95 || ((97 <= code && code <= 122) || (((192 <= code && code <= 214) || ((216 <= code && code <= 246) || (248 <= code && code <= 255))) && code != 215 && code != 247));
            // Name characters add '-', '.', the digits and 183 to the start characters.
            nameChars[code] = startChars[code] || code == 45 || code == 46 || (48 <= code && code <= 57) || code == 183;
            code++;
            code = (char) code;
        }
    }

    public static boolean isInvalidControl(char ch) {
        // True for codes 0 to 31 and 127 except tab, line feed and carriage return; for example, 7
        // gives true and 10 gives false.
        return (ch <= 31 || ch == 127) && ch != '\t' && ch != '\n' && ch != '\r';
    }

    public static boolean isNameChar(char ch) {
        // The ch <= 255 check keeps the index inside the 256-entry table.
        return (ch <= 255 && nameChars[ch]) || isNameStartChar(ch) || ((768 <= ch && ch <= 879) || (8255 <= ch && ch <= 8256));
    }

    public static boolean isNameStartChar(char ch) {
        return (ch <= 255 && nameStartChars[ch]) || (256 <= ch && ch <= 767) || ((880 <= ch && ch <= 893) || ((895 <= ch && ch <= 8191) || ((8204 <= ch && ch <= 8205) || ((8304 <= ch && ch <= 8591) || ((11264 <= ch && ch <= 12271) || ((12289 <= ch && ch <= 55295) || ((63744 <= ch && ch <= 64975) || ((65008 <= ch && ch <= 65533) || (65536 <= ch && ch <= 983039)))))))));
    }

    public static boolean isXmlName(String name) {
        // A name may not contain ':' at any position. An empty name passes both checks and returns
        // true.
        if (name.length() > 0 && (!isNameStartChar(name.charAt(0)) || name.charAt(0) == ':')) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!isNameChar(name.charAt(i)) || name.charAt(i) == ':') {
                return false;
            }
        }
        return true;
    }

    public static String normalizeLang(String lang) {
        // "x-default" is returned unchanged, keeping its lower case.
        if ("x-default".equals(lang)) {
            return lang;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int subtag = 1;
        for (int i = 0; i < lang.length(); i++) {
            char ch = lang.charAt(i);
            // Spaces are dropped, '_' and '-' both become '-', and only the second subtag is
            // upper-cased, so "EN_us" gives "en-US".
            if (ch != ' ') {
                if (ch != '-' && ch != '_') {
                    if (subtag != 2) {
                        stringBuffer.append(Character.toLowerCase(lang.charAt(i)));
                    } else {
                        stringBuffer.append(Character.toUpperCase(lang.charAt(i)));
                    }
                } else {
                    stringBuffer.append('-');
                    subtag++;
                }
            }
        }
        return stringBuffer.toString();
    }

    // Splits a "[name='value']" selector into name and value; a doubled quote in the value becomes one.
    public static String[] splitNameValue(String selector) {
        int equalsIndex = selector.indexOf(61);
        int nameStart = 1;
        // A '?' right after '[' is left out of the name, so "[?a='b']" gives the name "a".
        if (selector.charAt(1) == '?') {
            nameStart = 2;
        }
        String name = selector.substring(nameStart, equalsIndex);
        // The quote is whatever character follows '=', so single and double quotes both work.
        char quote = selector.charAt(equalsIndex + 1);
        int pos = equalsIndex + 2;
        // The loop stops before the closing quote and ']'. For example, "[a='it''s']" gives "a"
        // and "it's". Input without '=' makes equalsIndex -1, and substring then throws.
        int length = selector.length() - 2;
        StringBuffer value = new StringBuffer(length - equalsIndex);
        while (pos < length) {
            value.append(selector.charAt(pos));
            pos++;
            if (selector.charAt(pos) == quote) {
                pos++;
            }
        }
        return new String[]{name, value.toString()};
    }
}
