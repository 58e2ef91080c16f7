package com.callavel.xls;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * A Worksheet's Table. Rows, columns and cells are counted from 0 here, while ss:Index counts
 * from 1. Sizes are in points.
 */
public class Worksheet {
    private int rowCount;
    private int colCount;
    private double defaultRowHeight;
    private double defaultColWidth;
    private Map<Integer, Double> rowHeights = new HashMap<Integer, Double>();
    private Map<Integer, Double> colWidths = new HashMap<Integer, Double>();
    private Map<String, Cell> cells = new HashMap<String, Cell>();

    Worksheet(Element worksheet, Map<String, CellStyle> styles) {
        Element table = worksheet.element(Workbook.ss("Table"));
        this.rowCount = (int) Workbook.number(table, "ExpandedRowCount", 0);
        this.colCount = (int) Workbook.number(table, "ExpandedColumnCount", 0);
        // SpreadsheetML's own defaults apply when the Table names none.
        this.defaultRowHeight = Workbook.number(table, "DefaultRowHeight", 12.75);
        this.defaultColWidth = Workbook.number(table, "DefaultColumnWidth", 48);
        int col = -1;
        for (Element columnElement : table.elements(Workbook.ss("Column"))) {
            col = place(columnElement, index(columnElement, col), "Width", this.colWidths);
        }
        int row = -1;
        for (Element rowElement : table.elements(Workbook.ss("Row"))) {
            int first = index(rowElement, row);
            row = place(rowElement, first, "Height", this.rowHeights);
            col = -1;
            for (Element cellElement : rowElement.elements(Workbook.ss("Cell"))) {
                col = index(cellElement, col);
                this.cells.put(first + ":" + col, new Cell(cellElement, styles));
            }
        }
    }

    /**
     * The place of a Row, Column or Cell: its ss:Index, or right after the place before it.
     */
    private static int index(Element element, int previous) {
        return (int) Workbook.number(element, "Index", previous + 2) - 1;
    }

    /**
     * Gives the size of a Row or Column to every place its ss:Span covers from the first. Returns
     * the last place covered.
     */
    private static int place(Element element, int first, String size, Map<Integer, Double> sizes) {
        int last = first + (int) Workbook.number(element, "Span", 0);
        if (Workbook.attribute(element, size) != null) {
            for (int i = first; i <= last; i++) {
                sizes.put(i, Workbook.number(element, size, 0));
            }
        }
        return last;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getColCount() {
        return this.colCount;
    }

    public double getRowHeight(int row) {
        Double height = this.rowHeights.get(row);
        return height == null ? this.defaultRowHeight : height;
    }

    public double getColWidth(int col) {
        Double width = this.colWidths.get(col);
        return width == null ? this.defaultColWidth : width;
    }

    /**
     * The cell at that place, or null where none stands.
     */
    public Cell getCell(int row, int col) {
        return this.cells.get(row + ":" + col);
    }
}
