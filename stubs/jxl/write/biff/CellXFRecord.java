/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write.biff;

import java.util.EnumMap;
import java.util.Map;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.VerticalAlignment;
import jxl.write.WritableFont;

/**
 * A cell's format. Unless set: general and bottom alignment, a background reading "default
 * background", for each side no line, a colour reading "automatic" and weight 0, and Arial.
 */
public class CellXFRecord {
    protected Alignment alignment = Alignment.GENERAL;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.BOTTOM;
    protected Colour background = new Colour(0, "default background", 0, 0, 0);
    protected Map<Border, BorderLineStyle> borderLines = new EnumMap<Border, BorderLineStyle>(Border.class);
    protected Map<Border, Colour> borderColours = new EnumMap<Border, Colour>(Border.class);
    protected Map<Border, Integer> borderWeights = new EnumMap<Border, Integer>(Border.class);
    protected WritableFont font = new WritableFont(new WritableFont.FontName("Arial"));

    public Alignment getAlignment() {
        return alignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public Colour getBackgroundColour() {
        return background;
    }

    public BorderLineStyle getBorderLine(Border border) {
        return borderLines.get(border);
    }

    public Colour getBorderColour(Border border) {
        Colour colour = borderColours.get(border);
        return colour == null ? new Colour(0, "automatic", 0, 0, 0) : colour;
    }

    public int getLeftBorderWeight() {
        return getBorderWeight(Border.LEFT);
    }

    public int getRightBorderWeight() {
        return getBorderWeight(Border.RIGHT);
    }

    public int getTopBorderWeight() {
        return getBorderWeight(Border.TOP);
    }

    public int getBottomBorderWeight() {
        return getBorderWeight(Border.BOTTOM);
    }

    private int getBorderWeight(Border border) {
        Integer weight = borderWeights.get(border);
        return weight == null ? 0 : weight;
    }

    public Font getFont() {
        return font;
    }
}
