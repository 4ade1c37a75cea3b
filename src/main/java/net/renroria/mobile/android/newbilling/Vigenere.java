/*
 * Reverses a fixed shift applied to a string. Digits move back by shiftKey mod 10, and letters
 * move back by shiftKey mod 26 within their case, wrapping around; other characters are copied
 * unchanged.
 */
package net.renroria.mobile.android.newbilling;

public class Vigenere {

    public static String decodeKey(String code, int shiftKey) {
        String decodedKey = new String();
        for (char chr : code.toCharArray()) {
            if (Character.isDigit(chr)) {
                decodedKey = decodedKey + decodeDigit(chr, shiftKey);
            } else if (Character.isLetter(chr)) {
                decodedKey = decodedKey + decodeLetter(chr, shiftKey);
            } else {
                decodedKey = decodedKey + chr;
            }
        }
        return decodedKey;
    }

    /**
     * Example with shiftKey 15: the shift is 5, so '7' gives 2, and '3' gives -2, which wraps to
     * 8.
     */
    private static String decodeDigit(char chr, int shiftKey) {

        int chrNum = Character.getNumericValue(chr);
        int shiftKeyNum = shiftKey % 10;
        int shiftedNum = chrNum - shiftKeyNum;
        int decodedNum = shiftedNum < 0 ? shiftedNum + 10 : shiftedNum;
        return String.valueOf(decodedNum);
    }

    /**
     * Example with shiftKey 5: 'C' minus 5 falls below 'A', so 26 is added and the result is 'X'.
     * Lowercase letters wrap the same way around 'a'.
     */
    private static char decodeLetter(char chr, int shiftKey) {
        int shiftKeyNum = shiftKey % 26;

        if (Character.isUpperCase(chr)) {
            char shiftedChar = (char) (chr - shiftKeyNum);
            return shiftedChar >= 'A' ?
                    shiftedChar :
                    (char) (shiftedChar + 'Z' - 'A' + 1);
        } else {
            char shiftedChar = (char) (chr - shiftKeyNum);
            return shiftedChar >= 'a' ?
                    shiftedChar :
                    (char) (shiftedChar + 'z' - 'a' + 1);
        }
    }

}
