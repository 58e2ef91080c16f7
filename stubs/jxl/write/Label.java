/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write;

import jxl.Cell;

/**
 * A text cell with its spans, 1 unless set, and its comment.
 */
public class Label implements Cell {
    private int column;
    private int row;
    private String contents;
    private int rowSpan = 1;
    private int colSpan = 1;
    private String comment;

    public Label(int column, int row, String contents, WritableCellFormat format) {
        this.column = column;
        this.row = row;
        this.contents = contents;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public String getContents() {
        return contents;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
