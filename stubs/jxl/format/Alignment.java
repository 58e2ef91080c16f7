/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.format;

public enum Alignment {
    GENERAL("general"), LEFT("left"), CENTRE("center"), RIGHT("right"), FILL("fill"), JUSTIFY("justify");

    private String description;

    Alignment(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
