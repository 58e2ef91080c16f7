/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl;

/**
 * A cell placed at a column and row of a sheet.
 */
public interface Cell {
    int getColumn();

    int getRow();

    String getContents();
}
