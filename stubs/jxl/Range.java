/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl;

/**
 * A block of merged cells.
 */
public interface Range {
}
