/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write;

import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.UnderlineStyle;

/**
 * A font of size 10, not bold, not italic, not underlined and with no colour unless set.
 */
public class WritableFont implements Font {
    public static final int NO_BOLD = 400;
    public static final int BOLD = 700;

    private String name;
    private int pointSize = 10;
    private int boldWeight = NO_BOLD;
    private boolean italic;
    private UnderlineStyle underlineStyle = UnderlineStyle.NO_UNDERLINE;
    private Colour colour;

    public WritableFont(FontName fontName) {
        this.name = fontName.name;
    }

    public String getName() {
        return name;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public int getBoldWeight() {
        return boldWeight;
    }

    public void setBoldStyle(int boldWeight) {
        this.boldWeight = boldWeight;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public UnderlineStyle getUnderlineStyle() {
        return underlineStyle;
    }

    public void setUnderlineStyle(UnderlineStyle underlineStyle) {
        this.underlineStyle = underlineStyle;
    }

    /**
     * Null unless set.
     */
    public Colour getFontColour() {
        return colour;
    }

    public void setColour(Colour colour) {
        this.colour = colour;
    }

    public static class FontName {
        private String name;

        public FontName(String name) {
            this.name = name;
        }
    }
}
