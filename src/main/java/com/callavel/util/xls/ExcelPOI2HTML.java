/*
 * Maps short style codes to CSS text through three static lookup tables that are filled once when
 * the class loads. getBorderStyle gives "1px solid" for a code that is not listed and null for
 * code 0, whose entry is "none". The two alignment getters return null for any code that is not
 * listed.
 */
package com.callavel.util.xls;

import java.util.HashMap;
import java.util.Map;

public class ExcelPOI2HTML {
    static Map<Short, String> borderStyles = new HashMap<Short, String>();
    static Map<Short, String> alignments = new HashMap<Short, String>();
    static Map<Short, String> verticalAlignments = new HashMap<Short, String>();

    static {
        // border style
        borderStyles.put((short) 0, "none");
        borderStyles.put((short) 1, "1px solid");
        borderStyles.put((short) 2, "2px solid");
        borderStyles.put((short) 5, "3px solid");
        borderStyles.put((short) 7, "1px dotted");
        borderStyles.put((short) 3, "1px dashed");
        borderStyles.put((short) 8, "2px dashed");
        borderStyles.put((short) 6, "1px double");
        // alignment
        alignments.put((short) 2, "center");
        alignments.put((short) 1, "left");
        alignments.put((short) 3, "right");
        // vertical alignment
        verticalAlignments.put((short) 0, "top");
        verticalAlignments.put((short) 1, "middle");
        verticalAlignments.put((short) 2, "bottom");
    }

    /**
     * A null result means no border should be drawn, while an unknown code still draws a 1px solid
     * border.
     */
    public static String getBorderStyle(short code) {
        String borderStyle = borderStyles.get(code);
        if (borderStyle == null) {
            return "1px solid";
        }
        if (borderStyle.equals("none")) {
            return null;
        }

        return borderStyle;
    }

    public static String getAlignment(short code) {
        return alignments.get(code);
    }

    public static String getVerticalAlignment(short code) {
        return verticalAlignments.get(code);
    }

}
