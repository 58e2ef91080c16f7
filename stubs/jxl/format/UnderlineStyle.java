/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.format;

public enum UnderlineStyle {
    NO_UNDERLINE("none"), SINGLE("single");

    private String description;

    UnderlineStyle(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
