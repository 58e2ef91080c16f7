/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.format;

/**
 * A colour known by the text it was made with, which may be null.
 */
public class Colour {
    private String description;

    public Colour(int value, String description, int red, int green, int blue) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
