/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellView;
import jxl.Range;
import jxl.biff.SheetRangeImpl;

/**
 * A sheet's cells by column and row, its column widths and row heights as they were set, and its
 * merged blocks.
 */
public class WritableSheet {
    /**
     * The height a row has unless set.
     */
    private static final int DEFAULT_ROW_HEIGHT = 255;

    private String name;
    private Map<String, Cell> cells = new LinkedHashMap<String, Cell>();
    private int columns;
    private int rows;
    private Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
    private List<Range> mergedCells = new ArrayList<Range>();

    WritableSheet(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    Collection<Cell> getCells() {
        return cells.values();
    }

    public void addCell(Cell cell) {
        cells.put(cell.getColumn() + ":" + cell.getRow(), cell);
        columns = Math.max(columns, cell.getColumn() + 1);
        rows = Math.max(rows, cell.getRow() + 1);
    }

    /**
     * The cell added at that column and row, null where none stands.
     */
    public Cell getCell(int column, int row) {
        return cells.get(column + ":" + row);
    }

    /**
     * One more than the highest column holding a cell.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * One more than the highest row holding a cell.
     */
    public int getRows() {
        return rows;
    }

    public void setColumnView(int column, int width) {
        columnWidths.put(column, width);
    }

    /**
     * 0 when not set.
     */
    public int getColumnWidth(int column) {
        Integer width = columnWidths.get(column);
        return width == null ? 0 : width;
    }

    public void setRowView(int row, int height) {
        rowHeights.put(row, height);
    }

    public CellView getRowView(int row) {
        Integer height = rowHeights.get(row);
        return new CellView(height == null ? DEFAULT_ROW_HEIGHT : height);
    }

    public void mergeCells(int column1, int row1, int column2, int row2) {
        mergedCells.add(new SheetRangeImpl(column1, row1, column2, row2));
    }

    public Range[] getMergedCells() {
        return mergedCells.toArray(new Range[mergedCells.size()]);
    }
}
