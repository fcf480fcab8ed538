package app.text.pinyin.core;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin of Chinese characters, for sorting names into letter groups (the contact list's A-Z
 * index). The platform's ICU Han-Latin transliterator does the work.
 */
public final class PinyinHelper {

    private static Transliterator sHanToLatin;

    private PinyinHelper() {
    }

    /** True for a Han (Chinese) character. */
    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * The pinyin of c in capitals without tone marks, e.g. "ZHANG" for 张; a character that has
     * none comes back as itself.
     */
    public static String getPinyin(char c) {
        String latin = toLatin(String.valueOf(c));
        if (latin == null || latin.trim().isEmpty()) {
            return String.valueOf(c);
        }
        return latin.trim().toUpperCase(Locale.ROOT);
    }

    private static synchronized String toLatin(String text) {
        try {
            if (sHanToLatin == null) {
                sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return sHanToLatin.transliterate(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
