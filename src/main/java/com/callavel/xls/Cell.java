package com.callavel.xls;

import java.util.Map;

import org.dom4j.Element;

/**
 * A Cell element of a Worksheet's Table.
 */
public class Cell {
    private Element element;
    private Map<String, CellStyle> styles;

    Cell(Element element, Map<String, CellStyle> styles) {
        this.element = element;
        this.styles = styles;
    }

    /**
     * The text of the cell's Data element, null without one.
     */
    public String getValue() {
        Element data = this.element.element(Workbook.ss("Data"));
        return data == null ? null : data.getText();
    }

    public int getColSpan() {
        return (int) Workbook.number(this.element, "MergeAcross", 0) + 1;
    }

    public int getRowSpan() {
        return (int) Workbook.number(this.element, "MergeDown", 0) + 1;
    }

    /**
     * The Style whose ss:ID is the cell's ss:StyleID, null when it has none.
     */
    public CellStyle getCellStyle() {
        return this.styles.get(Workbook.attribute(this.element, "StyleID"));
    }
}
