/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.biff.CellXFRecord;

public class WritableCellFormat extends CellXFRecord {

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setBackground(Colour background) {
        this.background = background;
    }

    /**
     * The weight is the number at the start of the width, as 2 in "2px", and 0 without one.
     */
    public void setBorder(Border border, BorderLineStyle lineStyle, Colour colour, String width) {
        borderLines.put(border, lineStyle);
        borderColours.put(border, colour);
        String number = width == null ? "" : width.replaceAll("^(\\d*).*$", "$1");
        borderWeights.put(border, number.isEmpty() ? 0 : Integer.parseInt(number));
    }

    public void setFont(WritableFont font) {
        this.font = font;
    }
}
