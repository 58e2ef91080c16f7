/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.format;

public enum VerticalAlignment {
    TOP("top"), CENTRE("center"), BOTTOM("bottom"), JUSTIFY("justify");

    private String description;

    VerticalAlignment(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
