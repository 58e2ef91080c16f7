package com.callavel.xls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Reads an Excel XML spreadsheet (SpreadsheetML 2003): its Worksheet elements in order, and the
 * Styles that their cells name.
 */
public class Workbook {
    static final Namespace NS_SS = new Namespace("ss", "urn:schemas-microsoft-com:office:spreadsheet");

    private List<Worksheet> sheets = new ArrayList<Worksheet>();

    public Workbook(Document document) {
        Element root = document.getRootElement();
        Map<String, CellStyle> styles = new HashMap<String, CellStyle>();
        Element stylesElement = root.element(ss("Styles"));
        if (stylesElement != null) {
            for (Element style : stylesElement.elements(ss("Style"))) {
                styles.put(attribute(style, "ID"), new CellStyle(style));
            }
        }
        for (Element sheet : root.elements(ss("Worksheet"))) {
            this.sheets.add(new Worksheet(sheet, styles));
        }
    }

    public int getSheetCount() {
        return this.sheets.size();
    }

    public Worksheet getSheet(int index) {
        return this.sheets.get(index);
    }

    static QName ss(String name) {
        return new QName(name, NS_SS);
    }

    /**
     * The ss attribute of that name, null when absent or when there is no element.
     */
    static String attribute(Element element, String name) {
        return element == null ? null : element.attributeValue(ss(name));
    }

    static double number(Element element, String name, double defaultValue) {
        String value = attribute(element, name);
        return value == null ? defaultValue : Double.parseDouble(value);
    }
}
