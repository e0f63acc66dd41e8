/*
 * Converts text into one token per char: Chinese characters become lowercase pinyin without tones,
 * and anything else keeps its own character. The private constructor sets the shared output format
 * once, so callers go through getInstance.
 */
package app.text.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音（pinyin4j），非汉字原样保留
 */
public class PinyinConverter {
    private static final PinyinConverter INSTANCE = new PinyinConverter();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public String pinyin;
    }

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> convert(String text) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Works on UTF-16 chars, so a character outside the BMP becomes two tokens, each holding
        // one half of the surrogate pair.
        for (char c : text.toCharArray()) {
            Token token = new Token();
            token.pinyin = String.valueOf(c);
            try {
                // pinyin4j returns null for non-Chinese characters, which leaves the default; for
                // a character with several readings only the first is used. Example: "中a" gives
                // "zhong" and "a".
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null && pinyins.length > 0) {
                    token.pinyin = pinyins[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // After this exception the token keeps the raw character.
                e.printStackTrace();
            }
            tokens.add(token);
        }
        return tokens;
    }
}
