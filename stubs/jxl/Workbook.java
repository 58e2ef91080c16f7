/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl;

import java.io.File;

import jxl.write.WritableWorkbook;

public class Workbook {
    /**
     * A new, empty workbook that write() saves to the file.
     */
    public static WritableWorkbook createWorkbook(File file) {
        return new WritableWorkbook(file);
    }
}
