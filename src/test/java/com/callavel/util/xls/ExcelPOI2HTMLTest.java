/*
 * Checks that ExcelPOI2HTML's static lookups turn short style codes into CSS border and alignment
 * words, with null for code 0.
 */
package com.callavel.util.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExcelPOI2HTMLTest {

    @Test
    void codesMapToCssWords() {
        // Codes 5 and 4 both give a solid line and differ only in width, 3px against 1px.
        assertEquals("3px solid", ExcelPOI2HTML.getBorderStyle((short) 5));
        assertNull(ExcelPOI2HTML.getBorderStyle((short) 0));
        assertEquals("1px solid", ExcelPOI2HTML.getBorderStyle((short) 4));
        assertEquals("right", ExcelPOI2HTML.getAlignment((short) 3));
        assertNull(ExcelPOI2HTML.getAlignment((short) 0));
        assertEquals("middle", ExcelPOI2HTML.getVerticalAlignment((short) 1));
    }
}
