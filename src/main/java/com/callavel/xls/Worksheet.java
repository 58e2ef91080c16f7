package com.callavel.xls;

import java.util.HashMap;
import java.util.List;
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
        place(table.elements(Workbook.ss("Column")), "Width", this.colWidths);
        int row = -1;
        for (Element rowElement : table.elements(Workbook.ss("Row"))) {
            row = place(rowElement, row, "Height", this.rowHeights);
            int col = -1;
            for (Element cellElement : rowElement.elements(Workbook.ss("Cell"))) {
                col = (int) Workbook.number(cellElement, "Index", col + 2) - 1;
                this.cells.put(row + ":" + col, new Cell(cellElement, styles));
            }
        }
    }

    private static void place(List<Element> elements, String size, Map<Integer, Double> sizes) {
        int index = -1;
        for (Element element : elements) {
            index = place(element, index, size, sizes);
        }
    }

    /**
     * Places a Row or Column by its ss:Index, or right after the one before it, and gives its
     * size to every place its ss:Span covers. Returns the last place covered.
     */
    private static int place(Element element, int previous, String size, Map<Integer, Double> sizes) {
        int first = (int) Workbook.number(element, "Index", previous + 2) - 1;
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
