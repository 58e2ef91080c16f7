/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.format;

public interface Font {
    String getName();

    int getPointSize();

    /**
     * 400 for a font that is not bold, 700 for a bold one.
     */
    int getBoldWeight();

    boolean isItalic();

    UnderlineStyle getUnderlineStyle();
}
