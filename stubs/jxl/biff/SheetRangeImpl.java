/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.biff;

import jxl.Range;

/**
 * The first and last column and row of a merged block, all inclusive.
 */
public class SheetRangeImpl implements Range {
    public int column1;
    public int row1;
    public int column2;
    public int row2;

    public SheetRangeImpl(int column1, int row1, int column2, int row2) {
        this.column1 = column1;
        this.row1 = row1;
        this.column2 = column2;
        this.row2 = row2;
    }
}
