/*
 * Wraps one Border element of a Style; the line style and colour come back as written or null, and
 * the weight as an int that is 0 when absent.
 */
package com.callavel.xls;

import org.dom4j.Element;

/**
 * A Border element of a Style.
 */
public class CellBorder {
    private Element element;

    CellBorder(Element element) {
        this.element = element;
    }

    public String getLineStyle() {
        return Workbook.attribute(this.element, "LineStyle");
    }

    public String getColor() {
        return Workbook.attribute(this.element, "Color");
    }

    /**
     * Weight is parsed as a double and truncated, so 2.5 gives 2.
     */
    public int getWeight() {
        return (int) Workbook.number(this.element, "Weight", 0);
    }
}
