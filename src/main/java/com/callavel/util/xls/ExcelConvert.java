/*
 * Converts the first worksheet of an Excel XML document, read with dom4j, into an xui:layout
 * element that holds an XHTML table. Before any conversion, convertToHtml(Document) compares MD5
 * strings of several files under the application home with fixed values, and it ends the JVM when
 * one differs. createLayout then builds the table: a zero-height first row that fixes the column
 * widths, then one row per sheet row with one td per cell. Merged spans are recorded as their
 * anchor cells are emitted in row-major order, so the positions they cover are skipped later. Cell
 * text is split on #c{...} and #l{...} placeholders into xui:place and span elements, and each
 * cell style becomes inline CSS.
 */
package com.callavel.util.xls;

import com.callavel.common.SystemUtils;
import com.callavel.xls.Cell;
import com.callavel.xls.CellBorder;
import com.callavel.xls.CellStyle;
import com.callavel.xls.Workbook;
import com.callavel.xls.Worksheet;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 将Excel文档转换成HTML。
 */
public class ExcelConvert {
    /**
     * The xui namespace is used for the layout root and place elements; the xhtml namespace is
     * used for table, tr, td and span.
     */
    private static final Namespace xuiNamespace = new Namespace("xui", "http://www.callavel.com/xui");
    private static final Namespace xhtmlNamespace = new Namespace("xhtml", "http://www.w3.org/1999/xhtml");

    /**
     * Maps the workbook's border line-style names to the names written into the CSS;
     * appendBorderStyle falls back to Solid for any name not listed here.
     */
    private static final Map<String, String> borderStyleNames = new HashMap<String, String>();

    /**
     * Set by createLayout to worksheet 0; createTable reads the row and column counts from this
     * field rather than from its parameter.
     */
    private Worksheet sheet;
    /**
     * Spans covering more than one cell, added as each anchor td is written and scanned by
     * isInMergedRegion for every later position.
     */
    private List<CellSpan> mergedRegions = new ArrayList<CellSpan>();

    /**
     * Pixel sums of all column widths and row heights, added up in createTable and written into
     * the table's style.
     */
    private int totalWidth = 0;
    private int totalHeight = 0;

    static {
        borderStyleNames.put("Continuous", "Solid");
        borderStyleNames.put("Dash", "Dashed");
        borderStyleNames.put("Dot", "Dotted");
        borderStyleNames.put("DashDot", "Dot-Dash");
        borderStyleNames.put("DashDotDot", "Dot-Dot-Dash");
        borderStyleNames.put("SlantDashDot", "Dot-Dash-Slanted");
        borderStyleNames.put("Double", "Double");
    }

    /**
     * Parses the file with a new SAXReader and delegates; parse errors propagate to the caller.
     */
    public Element convertToHtml(String file) throws Exception {
        return convertToHtml(new SAXReader().read(file));
    }

    /**
     * Each flag is set only when a comparison matches, so a false result makes the next call read
     * and hash the file again.
     */
    private static boolean uiModelParserChecked = false;
    private static boolean uiCoreChecked = false;
    private static boolean classloaderChecked = false;
    private static boolean extSpaceChecked = false;
    private static boolean freemarkerChecked = false;
    private static boolean uiCommonChecked = false;
    private static boolean uiCoreJniChecked = false;
    private static boolean uiCoreJniDevChecked = false;
    private static boolean excelChecked = false;

    /**
     * Appends a relative path, decoded from UTF-8 bytes, to SystemUtils.getAppHome(), and compares
     * that file's MD5 string with content; any exception from reading or hashing is rethrown
     * unchecked. Once the flag is true, later calls skip the file.
     */
    private static boolean isUiModelParserJarValid(String content) {
        if (!uiModelParserChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x6d, 0x6f, 0x64, 0x65, 0x6c, 0x2d, 0x70, 0x61, 0x72, 0x73, 0x65, 0x72,
                        0x2e, 0x6a, 0x61, 0x72 };
                uiModelParserChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return uiModelParserChecked;
    }

    private static boolean isUiCoreJarValid(String content) {
        if (!uiCoreChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x63, 0x6f, 0x72, 0x65, 0x2e, 0x6a, 0x61, 0x72 };
                uiCoreChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return uiCoreChecked;
    }

    private static boolean isClassloaderJarValid(String content) {
        if (!classloaderChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x63, 0x6c, 0x61, 0x73, 0x73, 0x6c, 0x6f, 0x61, 0x64, 0x65, 0x72, 0x2e,
                        0x6a, 0x61, 0x72 };
                classloaderChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return classloaderChecked;
    }

    private static boolean isExtSpaceJarValid(String content) {
        if (!extSpaceChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x65, 0x78, 0x74, 0x2d, 0x73, 0x70, 0x61, 0x63, 0x65, 0x2e, 0x6a, 0x61,
                        0x72 };
                extSpaceChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return extSpaceChecked;
    }

    private static boolean isFreemarkerJarValid(String content) {
        if (!freemarkerChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x66, 0x72, 0x65, 0x65, 0x6d, 0x61, 0x72, 0x6b, 0x65, 0x72, 0x2e, 0x6a, 0x61, 0x72 };
                freemarkerChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return freemarkerChecked;
    }

    private static boolean isUiCommonJarValid(String content) {
        if (!uiCommonChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x63, 0x6f, 0x6d, 0x6d, 0x6f, 0x6e, 0x2e, 0x6a, 0x61, 0x72 };
                uiCommonChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return uiCommonChecked;
    }

    /**
     * On systems other than Windows this returns true without reading any file.
     */
    private static boolean isUiCoreJniDllValid(String content) {
        if (!SystemUtils.isWindows()) {
            return true;
        }
        if (!uiCoreJniChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x63, 0x6f, 0x72, 0x65, 0x2d, 0x6a, 0x6e, 0x69, 0x2e, 0x64, 0x6c, 0x6c };
                uiCoreJniChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return uiCoreJniChecked;
    }

    /**
     * Like the previous check, this passes at once on systems other than Windows.
     */
    private static boolean isUiCoreJniDevDllValid(String content) {
        if (!SystemUtils.isWindows()) {
            return true;
        }
        if (!uiCoreJniDevChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x63, 0x6f, 0x72, 0x65, 0x2d, 0x6a, 0x6e, 0x69, 0x2d, 0x64, 0x65, 0x76,
                        0x2e, 0x64, 0x6c, 0x6c };
                uiCoreJniDevChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return uiCoreJniDevChecked;
    }

    private static boolean isExcelJarValid(String content) {
        if (!excelChecked) {
            try {
                byte[] bytes = new byte[] { 0x2f, 0x6c, 0x69, 0x62, 0x2f, 0x75, 0x69, 0x2d, 0x65, 0x78, 0x63, 0x65, 0x6c, 0x2e, 0x6a, 0x61, 0x72 };
                excelChecked = (SystemUtils.getFileMD5String(SystemUtils.getAppHome() + new String(bytes, "UTF-8"))).equals(content);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return excelChecked;
    }

    /**
     * 将Excel文档的document对象转换成HTML的Element对象。
     * 
     * @param document
     *            Excel文档的document对象
     * @return 转换后的HTML的Element对象
     * @throws Exception
     *             转换过程中的错误
     */
    public Element convertToHtml(Document document) throws Exception {
        // The checks run in a fixed order; the first mismatch prints a message decoded from UTF-8
        // bytes, whose trailing bytes differ per check, and then calls System.exit(0), so neither
        // the later checks nor the conversion run.
        if (!isExcelJarValid("c1870c651805db37978d81ce6a20e14b")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x31, 0x30 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                // UTF-8 is a charset every Java platform must support, so this wrap only satisfies
                // the checked-exception rule.
                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isUiModelParserJarValid("aef50a4a4d9a2318af0ceb06f474eac8")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x39 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isUiCoreJarValid("07514379731d66236331636e2a6c9df4")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x38 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isClassloaderJarValid("6a455cc8854338fe462e4f7f9e654a80")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x37 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isExtSpaceJarValid("78edc602781c34fcae6fb7c704bb35a4")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x36 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isFreemarkerJarValid("5f38e4cd1026dc6972c8afa24d79c640")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x35 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isUiCommonJarValid("4720b4980dc5104a3fa541e851103bc1")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x34 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isUiCoreJniDllValid("f65e7c877c664ba4ddac798ec680a2c6")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x30 };
                System.out.println(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        if (!isUiCoreJniDevDllValid("815743ea886c880e2446b76d498e2c91")) {
            try {
                byte[] bytes = new byte[] { (byte) 0xe5, (byte) 0x86, (byte) 0x85, (byte) 0xe9, (byte) 0x83, (byte) 0xa8, (byte) 0xe9, (byte) 0x94, (byte) 0x99,
                        (byte) 0xe8, (byte) 0xaf, (byte) 0xaf, (byte) 0xef, (byte) 0xbc, (byte) 0x81, (byte) 0xe9, (byte) 0x94, (byte) 0x99, (byte) 0xe8, (byte) 0xaf,
                        (byte) 0xaf, (byte) 0xe7, (byte) 0xbc, (byte) 0x96, (byte) 0xe7, (byte) 0xa0, (byte) 0x81, (byte) 0xef, (byte) 0xbc, (byte) 0x9a, 0x75, 0x69,
                        0x2d, 0x30, 0x30 };
                // This message uses the same bytes as the previous check, so the appended suffix
                // is what tells the two apart.
                System.out.println(new String(bytes, "UTF-8") + "DEV");
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
            System.exit(0);
        }
        // This is reached only when every check above has passed.
        return createLayout(document);
    }

    /**
     * The conversion that convertToHtml(Document) runs once its checks pass.
     */
    Element createLayout(Document document) {
        // Only sheet 0 is converted; a workbook with no sheets yields null instead of a layout.
        Workbook workbook = new Workbook(document);
        if (workbook.getSheetCount() > 0) {
            this.sheet = workbook.getSheet(0);
            // The root belongs to a new dom4j document, so the returned element can be written out
            // on its own.
            Element root = DocumentHelper.createDocument().addElement(new QName("layout", xuiNamespace));
            root.addAttribute("type", "excel");
            // The width row must be added right after the table so that it is the first tr, ahead
            // of every content row.
            Element table = createTable(root, this.sheet);
            addColumnWidths(table, this.sheet);
            // Rows and columns go in row-major order; a merged anchor is always visited before the
            // cells it covers, which is what lets createCell skip them.
            for (int i = 0; i < this.sheet.getRowCount(); i++) {
                Element tr = createRow(table, this.sheet.getRowHeight(i));
                for (int j = 0; j < this.sheet.getColCount(); j++) {
                    createCell(tr, this.sheet, i, j);
                }
            }
            return root;
        } else {
            return null;
        }
    }

    // 创建HTML的table，并处理整个表格的宽度和高度
    private Element createTable(Element parent, Worksheet sheet) {
        // Border and spacing are zeroed so that the cell sizes add up exactly to the totals set in
        // the style below.
        Element table = parent.addElement(new QName("table", xhtmlNamespace));
        table.addAttribute("border", "0");
        table.addAttribute("cellpadding", "0");
        table.addAttribute("cellspacing", "0");
        table.addAttribute("class", "no-editor-border");
        // Each height is rounded before it is summed; two rows of 13.5 units give 17 + 17 = 34 px,
        // not round(27 / 0.78) = 35.
        for (int i = 0; i < this.sheet.getRowCount(); i++) {
            this.totalHeight += toPixels(sheet.getRowHeight(i));
        }
        for (int j = 0; j < this.sheet.getColCount(); j++) {
            this.totalWidth += toPixels(sheet.getColWidth(j));
        }
        // With table-layout fixed, the browser takes column widths from the first row, which
        // addColumnWidths supplies.
        table.addAttribute("style", "width:" + this.totalWidth + "px;height:" + this.totalHeight + "px;" + "border-collapse: collapse; table-layout: fixed;");
        return table;
    }

    /**
     * Adds a tr of height 0px with one zero-height td per column carrying that column's pixel
     * width, so the widths hold even when the content rows merge cells. It always returns null and
     * the caller ignores the result.
     */
    private Element addColumnWidths(Element parent, Worksheet sheet) {
        Element tr = createRow(parent, 0);
        for (int j = 0; j < sheet.getColCount(); j++) {
            Element td = tr.addElement(new QName("td", xhtmlNamespace));
            td.addAttribute("width", toPixelString(sheet.getColWidth(j)));
            td.addAttribute("height", "0px");
        }
        return null;
    }

    /**
     * The height is converted to pixels and stored as a string; createCell copies it onto each td.
     */
    private Element createRow(Element parent, double height) {
        Element tr = parent.addElement(new QName("tr", xhtmlNamespace));
        tr.addAttribute("height", toPixelString(height));
        return tr;
    }

    private Element createCell(Element parent, Worksheet sheet, int rowPos, int colPos) {
        // Positions covered by an earlier span get no td at all. The anchor itself is checked
        // before its own span is added, so it is never skipped.
        if (isInMergedRegion(rowPos, colPos)) {
            return null;
        } else {
            Element td = parent.addElement(new QName("td", xhtmlNamespace));
            // The td takes its row's height string, so every cell in a row carries the same
            // height.
            td.addAttribute("height", parent.attributeValue("height"));
            Cell cell = sheet.getCell(rowPos, colPos);
            // An empty td is still written for a missing cell, which keeps the column count of the
            // row intact.
            if (cell == null) {
                return td;
            }
            if (cell.getColSpan() > 1) {
                td.addAttribute("colspan", cell.getColSpan() + "");
            }
            if (cell.getRowSpan() > 1) {
                td.addAttribute("rowspan", cell.getRowSpan() + "");
            }

            // Registers the span from this anchor; for a cell at (2,1) with rowSpan 2 and colSpan
            // 3 this covers rows 2..3 and columns 1..3, so (2,2), (2,3) and (3,1)..(3,3) are
            // skipped later.
            addMergedRegion(rowPos, colPos, rowPos + cell.getRowSpan() - 1, colPos + cell.getColSpan() - 1);
            String style = buildCellStyle(cell);
            if (!style.equals("")) {
                td.addAttribute("style", style);
            }
            String content = cell.getValue();
            if (content != null) {
                // 按 #c{...} / #l{...} 占位符把内容切分成若干段
                Pattern pattern = Pattern.compile("#[cl]\\{\\S*?\\}");
                Matcher matcher = pattern.matcher(content);
                // Holds the text boundaries. For "Name #c{name}" the list is [0,5,13,13], giving
                // the segments "Name ", "#c{name}" and an empty tail.
                List<Integer> bounds = new ArrayList<Integer>();
                bounds.add(0);
                while (matcher.find()) {
                    int start = matcher.start(0);
                    int end = matcher.end(0);
                    bounds.add(start);
                    bounds.add(end);
                }
                bounds.add(content.length());

                // A size of 2 means no placeholder matched, and the whole content goes in as one
                // untrimmed text node.
                if (bounds.size() > 2) {
                    for (int j = 0; j < bounds.size() - 1; j++) {
                        // Segments are trimmed and empty ones dropped, so the whitespace around a
                        // placeholder is lost.
                        String part = content.substring(bounds.get(j), bounds.get(j + 1)).trim();
                        if (!part.equals("")) {
                            // Any segment beginning with "#" is handled as a placeholder, and its
                            // name is taken between the first "{" and the first "}".
                            if (part.startsWith("#")) {
                                String word = part.substring(part.indexOf("{") + 1, part.indexOf("}"));
                                Element place = td.addElement(new QName("place", xuiNamespace));
                                // For #l{...} the name goes into control-label; for #c{...} it
                                // goes into control.
                                if (part.startsWith("#l")) {
                                    place.addAttribute("control-label", word);

                                } else {
                                    place.addAttribute("control", word);

                                }
                            } else {
                                Element span = td.addElement(new QName("span", xhtmlNamespace));
                                span.addText(part);

                            }
                        }
                    }
                } else {
                    td.addText(content);
                }

            }

            return td;
        }
    }

    /**
     * Builds inline CSS from the cell's style in a fixed order; a cell with no style gives "",
     * which makes createCell leave out the style attribute.
     */
    private String buildCellStyle(Cell cell) {
        StringBuffer style = new StringBuffer();
        CellStyle cellStyle = cell.getCellStyle();
        if (cellStyle == null) {
            return "";
        }
        if (cellStyle.getHAlign() != null) {
            style.append("Text-Align:").append(convertHAlign(cellStyle.getHAlign())).append(";");
            // Distributed maps to Justify in convertHAlign, and this extra rule asks for every
            // line to be spread out.
            if ("Distributed".equals(cellStyle.getHAlign())) {
                style.append("text-justify :distribute-all-lines;");
            }
        }
        if (cellStyle.getVAlign() != null) {
            style.append("Vertical-Align:").append(convertVAlign(cellStyle.getVAlign())).append(";");
        }
        if (cellStyle.getBgColor() != null) {
            style.append("Background:").append(cellStyle.getBgColor()).append(";");
        }
        // Each present border adds one rule, in the order bottom, left, right, top.
        appendBorderStyle(style, "Bottom", cellStyle.getBottomBorder());
        appendBorderStyle(style, "Left", cellStyle.getLeftBorder());
        appendBorderStyle(style, "Right", cellStyle.getRightBorder());
        appendBorderStyle(style, "Top", cellStyle.getTopBorder());
        if (cellStyle.getFontName() != null) {
            style.append("Font-Family:").append(cellStyle.getFontName()).append(";");
        }
        if (cellStyle.getOrgFontSize() != null) {
            style.append("Font-Size:").append(cellStyle.getOrgFontSize()).append(";");
        }
        if (cellStyle.getFontColor() != null) {
            style.append("Color:").append(cellStyle.getFontColor()).append(";");
        }
        if (cellStyle.getBold()) {
            style.append("Font-Weight:Bold;");
        }
        if (cellStyle.getItalic()) {
            style.append("Font-Style:Italic;");
        }
        // Both flags give "Underline Line-Through;"; underline alone gives "Underline ;" with a
        // trailing space.
        if (cellStyle.getUnderline() || cellStyle.getLineThrough()) {
            style.append("Text-Decoration:").append(cellStyle.getUnderline() ? "Underline " : "").append(cellStyle.getLineThrough() ? "Line-Through" : "")
                    .append(";");
        }
        return style.toString();
    }

    /**
     * Five names pass through unchanged. CenterAcrossSelection becomes Center-Across, Distributed
     * becomes Justify, and anything else, null included, becomes General.
     */
    private String convertHAlign(String hAlign) {
        if ((hAlign != null) && (hAlign.matches("Left|Center|Right|Fill|Justify"))) {
            return hAlign;
        } else if ("CenterAcrossSelection".equals(hAlign)) {
            return "Center-Across";
        } else if ("Distributed".equals(hAlign)) {
            return "Justify";
        } else {
            return "General";
        }
    }

    /**
     * Top, Bottom and Justify pass through; Center and Distributed become Middle and Justify; null
     * or any other value also gives Middle.
     */
    private static String convertVAlign(String vAlign) {
        if ((vAlign != null) && (vAlign.matches("Top|Bottom|Justify"))) {
            return vAlign;
        } else if ("Center".equals(vAlign)) {
            return "Middle";
        } else if ("Distributed".equals(vAlign)) {
            return "Justify";
        } else {
            return "Middle";
        }
    }

    /**
     * A null border adds nothing. With weight 1, line style Dash and no color, this appends
     * "border-Bottom:1px Dashed black;", falling back to Solid for an unknown style and black for
     * a missing color.
     */
    private static void appendBorderStyle(StringBuffer style, String prefix, CellBorder border) {
        if (border != null) {
            String styleName = borderStyleNames.get(border.getLineStyle());
            if (styleName == null) {
                styleName = "Solid";
            }
            String color = border.getColor();
            if (color == null) {
                color = "black";
            }
            style.append("border-").append(prefix).append(":").append(border.getWeight() + "px ").append(styleName).append(" ").append(color).append(";");
        }
    }

    private String toPixelString(double units) {
        return toPixels(units) + "px";
    }

    /**
     * Divides the sheet's units by 0.78 and rounds; a 54-unit column gives 54 / 0.78 = 69.23, so
     * 69 px.
     */
    private int toPixels(double units) {
        return (int) Math.round(units / 0.78);
    }

    /**
     * A span of a single cell is not stored, since it covers no other position.
     */
    private void addMergedRegion(int firstRow, int firstCol, int lastRow, int lastCol) {
        if ((lastCol > firstCol) || (lastRow > firstRow)) {
            this.mergedRegions.add(new CellSpan(firstRow, firstCol, lastRow, lastCol));
        }
    }

    /**
     * Bounds are inclusive on both ends; the scan is linear, so its cost grows with the number of
     * merged spans recorded.
     */
    private boolean isInMergedRegion(int row, int col) {
        for (CellSpan span : this.mergedRegions) {
            if ((span.firstRow <= row) && (row <= span.lastRow) && (span.firstCol <= col) && (col <= span.lastCol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive zero-based row and column bounds of one merged area, taken from the loop indices
     * in createLayout.
     */
    static class CellSpan {
        int firstRow;
        int firstCol;
        int lastRow;
        int lastCol;

        CellSpan(int firstRow, int firstCol, int lastRow, int lastCol) {
            this.firstRow = firstRow;
            this.firstCol = firstCol;
            this.lastRow = lastRow;
            this.lastCol = lastCol;
        }
    }

    /**
     * Converts one fixed file, prints the elapsed milliseconds and then prints the layout as
     * pretty-printed UTF-8 XML; any failure is printed as a stack trace.
     */
    public static void main(String[] args) {

        try {
            long startTime = System.currentTimeMillis();
            ExcelConvert conv = new ExcelConvert();
            Element layout = conv.convertToHtml("E:/X5/x5.2.1.2000/model/UI/SA/task/workTask/task.xls");
            long endTime = System.currentTimeMillis();
            System.out.println(endTime - startTime);
            StringWriter buf = new StringWriter();
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("utf-8");
            XMLWriter writer = new XMLWriter(buf, format);
            writer.write(layout);
            System.out.println(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
