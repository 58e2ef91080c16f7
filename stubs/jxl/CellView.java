/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl;

/**
 * A row's view: its height as it was set.
 */
public class CellView {
    private int dimension;

    public CellView(int dimension) {
        this.dimension = dimension;
    }

    public int getDimension() {
        return dimension;
    }
}
