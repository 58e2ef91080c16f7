/*
 * Builds small SpreadsheetML documents with spreadsheet, which puts the given Style elements and
 * Table into a one-sheet workbook. It checks ExcelConvert.createLayout's XHTML output, how the
 * com.callavel.xls reader places rows, columns and cells, and how convertToHtml and main fail.
 * Points become px at 1.28 times, rounded: 39 gives 50, 78 gives 100 and the default width 48
 * gives 62.
 */
package com.callavel.util.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

import com.callavel.xls.Workbook;
import com.callavel.xls.Worksheet;

class ExcelConvertTest {

    static Document spreadsheet(String styles, String table) throws Exception {
        String ss = "urn:schemas-microsoft-com:office:spreadsheet";
        // The ss prefix and the default namespace share one URI, so unprefixed elements and ss:
        // attributes both match Workbook's ss names.
        return DocumentHelper.parseText("<Workbook xmlns='" + ss + "' xmlns:ss='" + ss + "'><Styles>" + styles
                + "</Styles><Worksheet ss:Name='Sheet1'>" + table + "</Worksheet></Workbook>");
    }

    @Test
    void createLayoutTurnsTheFirstSheetIntoAnXhtmlTable() throws Exception {
        // Distributed becomes Justify with distribute-all-lines, Center becomes Middle, a Border
        // without a Color is drawn black, and StrikeThrough adds Line-Through to the underline.
        Document document = spreadsheet("<Style ss:ID='s1'><Alignment ss:Horizontal='Distributed' ss:Vertical='Center'/>"
                + "<Interior ss:Color='#FFFF00'/><Borders><Border ss:Position='Left' ss:LineStyle='Dash' ss:Weight='2'/></Borders>"
                + "<Font ss:FontName='Arial' ss:Size='12' ss:Color='#0000FF' ss:Bold='1' ss:Underline='Single' ss:StrikeThrough='1'/></Style>",
                "<Table ss:ExpandedColumnCount='3' ss:ExpandedRowCount='2' ss:DefaultRowHeight='15'><Column ss:Width='39'/><Column ss:Width='78'/>"
                        + "<Row><Cell ss:MergeAcross='1' ss:MergeDown='1' ss:StyleID='s1'><Data ss:Type='String'>Name: #c{name} #l{age}</Data></Cell></Row>"
                        + "<Row><Cell ss:Index='3'><Data ss:Type='String'>x</Data></Cell></Row></Table>");
        // The merged cell spans two rows and two columns, so row one adds only an empty td for
        // column 2, and row two holds only the cell at ss:Index 3. In the text, #c{name} becomes a
        // control place and #l{age} a control-label place, with the words before them in a span.
        assertEquals("<xui:layout xmlns:xui=\"http://www.callavel.com/xui\" type=\"excel\">"
                + "<xhtml:table xmlns:xhtml=\"http://www.w3.org/1999/xhtml\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"no-editor-border\" style=\"width:212px;height:38px;border-collapse: collapse; table-layout: fixed;\">"
                + "<xhtml:tr height=\"0px\"><xhtml:td width=\"50px\" height=\"0px\"/><xhtml:td width=\"100px\" height=\"0px\"/>"
                + "<xhtml:td width=\"62px\" height=\"0px\"/></xhtml:tr><xhtml:tr height=\"19px\">"
                + "<xhtml:td height=\"19px\" colspan=\"2\" rowspan=\"2\" style=\"Text-Align:Justify;text-justify :distribute-all-lines;Vertical-Align:Middle;Background:#FFFF00;border-Left:2px Dashed black;Font-Family:Arial;Font-Size:12;Color:#0000FF;Font-Weight:Bold;Text-Decoration:Underline Line-Through;\">"
                + "<xhtml:span>Name:</xhtml:span><xui:place control=\"name\"/><xui:place control-label=\"age\"/></xhtml:td>"
                + "<xhtml:td height=\"19px\"/></xhtml:tr><xhtml:tr height=\"19px\"><xhtml:td height=\"19px\">x</xhtml:td></xhtml:tr>"
                + "</xhtml:table></xui:layout>",
                new ExcelConvert().createLayout(document).asXML());
    }

    @Test
    void theReaderPlacesRowsColumnsAndCellsByIndexAndSpan() throws Exception {
        // Column Index 2 with Span 1 covers columns 1 and 2, so the next Column, which has no
        // index, lands on 3. Row Index 2 with Span 1 covers rows 1 and 2, its cells are keyed on
        // row 1, and the next Row lands on 3.
        Worksheet sheet = new Workbook(spreadsheet("", "<Table><Column ss:Index='2' ss:Span='1' ss:Width='30'/><Column ss:Width='40'/>"
                + "<Row ss:Index='2' ss:Span='1' ss:Height='20'><Cell ss:Index='2'><Data>a</Data></Cell><Cell/></Row><Row><Cell><Data>b</Data></Cell></Row>"
                + "</Table>")).getSheet(0);
        // Places without a size fall back to the SpreadsheetML defaults, 48 and 12.75.
        assertEquals(48, sheet.getColWidth(0));
        assertEquals(30, sheet.getColWidth(2));
        assertEquals(40, sheet.getColWidth(3));
        assertEquals(12.75, sheet.getRowHeight(0));
        assertEquals(20, sheet.getRowHeight(2));
        assertNull(sheet.getCell(1, 0));
        assertEquals("a", sheet.getCell(1, 1).getValue());
        // A Cell without Data still exists; only its value is null.
        assertNull(sheet.getCell(1, 2).getValue());
        assertEquals("b", sheet.getCell(3, 0).getValue());
    }

    @Test
    void convertToHtmlConvertsNothingWithoutTheApplicationsFiles() {
        // Expects a RuntimeException even for a sheet whose Table is empty.
        assertThrows(RuntimeException.class, () -> new ExcelConvert().convertToHtml(spreadsheet("", "<Table/>")));
    }

    @Test
    void mainReadsItsFileAndStopsAtTheChecks() throws Exception {
        // On Linux main's fixed path lies under /E:, which the test makes and then removes.
        Path top = Paths.get("/E:");
        // Skips when /E: already exists, so no existing tree is written into or deleted, or when
        // its parent can't be written.
        assumeTrue(!Files.exists(top) && Files.isWritable(top.getParent()));
        Path file = top.resolve("X5/x5.2.1.2000/model/UI/SA/task/workTask/task.xls");
        Files.createDirectories(file.getParent());
        Files.write(file, spreadsheet("", "<Table/>").asXML().getBytes("UTF-8"));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            ExcelConvert.main(new String[0]);
        } finally {
            System.setErr(err);
            // Reverse order visits the deepest paths first, so each folder is already empty when
            // it is deleted.
            Files.walk(top).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // main must return normally and leave on System.err a RuntimeException that wraps a
        // NoSuchFileException; the captured text serves as the failure message.
        assertTrue(printed.toString().startsWith("java.lang.RuntimeException: java.nio.file.NoSuchFileException"), printed.toString());
    }
}
