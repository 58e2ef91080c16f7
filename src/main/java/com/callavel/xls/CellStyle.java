/*
 * Answers a Style element's formatting questions by reading one ss attribute on its Alignment,
 * Interior or Font child, or by scanning Borders for the Border with a given ss:Position. Every
 * getter reads the element afresh, so nothing is cached. A missing child gives null through
 * Workbook.attribute, which the boolean getters turn into false.
 */
package com.callavel.xls;

import org.dom4j.Element;

/**
 * A Style element: its Alignment, Interior, Borders and Font.
 */
public class CellStyle {
    private Element element;

    CellStyle(Element element) {
        this.element = element;
    }

    /**
     * A missing child makes element() return null, and Workbook.attribute turns that into a null
     * value instead of failing.
     */
    private String attribute(String child, String name) {
        return Workbook.attribute(this.element.element(Workbook.ss(child)), name);
    }

    public String getHAlign() {
        return attribute("Alignment", "Horizontal");
    }

    public String getVAlign() {
        return attribute("Alignment", "Vertical");
    }

    public String getBgColor() {
        return attribute("Interior", "Color");
    }

    public CellBorder getTopBorder() {
        return getBorder("Top");
    }

    public CellBorder getBottomBorder() {
        return getBorder("Bottom");
    }

    public CellBorder getLeftBorder() {
        return getBorder("Left");
    }

    public CellBorder getRightBorder() {
        return getBorder("Right");
    }

    /**
     * The Border of that ss:Position, null when absent.
     */
    private CellBorder getBorder(String position) {
        Element borders = this.element.element(Workbook.ss("Borders"));
        if (borders != null) {
            // The first Border with a matching position wins, so a later duplicate is never
            // returned; each call builds a new CellBorder.
            for (Element border : borders.elements(Workbook.ss("Border"))) {
                if (position.equals(Workbook.attribute(border, "Position"))) {
                    return new CellBorder(border);
                }
            }
        }
        return null;
    }

    public String getFontName() {
        return attribute("Font", "FontName");
    }

    /**
     * The Font's ss:Size as written.
     */
    public String getOrgFontSize() {
        return attribute("Font", "Size");
    }

    public String getFontColor() {
        return attribute("Font", "Color");
    }

    /**
     * Only the exact text "1" counts as bold, so "true" or a missing attribute gives false.
     */
    public boolean getBold() {
        return "1".equals(attribute("Font", "Bold"));
    }

    public boolean getItalic() {
        return "1".equals(attribute("Font", "Italic"));
    }

    /**
     * Any Underline other than None, such as Single, counts as underlined; a missing attribute
     * gives false.
     */
    public boolean getUnderline() {
        String underline = attribute("Font", "Underline");
        return underline != null && !underline.equals("None");
    }

    public boolean getLineThrough() {
        return "1".equals(attribute("Font", "StrikeThrough"));
    }
}
