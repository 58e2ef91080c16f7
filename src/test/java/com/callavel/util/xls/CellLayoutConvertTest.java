/*
 * Runs CellLayoutConvert.convertToExcel on HTML table layouts and compares whole SpreadsheetML
 * strings, checks xmlDecode, and feeds one conversion back through ExcelConvert.createLayout. Row
 * 0 and column 0 of the layout carry sizes only, so a four-by-three table becomes a sheet of three
 * columns and two rows. Style IDs keep the layout's row and column, as in s_1_2. Sizes in px come
 * out as points at three quarters, and come back as px at 1.28 times, rounded.
 */
package com.callavel.util.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

class CellLayoutConvertTest {
    /**
     * Row 0 holds the column widths and column 0 the row heights; both carry notes. The rowSpan
     * cell comes first, so the cells of the next row move past it.
     */
    static final String LAYOUT = "<table rowHeight='20' columnWidth='60'>"
            + "<tr><td _cellAttr='{\"corner\":\"c\"}'/><td style='width:100px' _cellAttr='{\"column\":\"1\"}'/>"
            + "<td style='width:80px'/><td style='width:40px'/></tr>"
            + "<tr><td style='height:30px' _cellAttr='{\"row\":\"1\"}'/>"
            + "<td rowSpan='2' format='0.00' _cellAttr='{\"a\":\"x\",\"b\":\"y\"}'>=SUM(B1:AA3)+A2</td>"
            + "<td colSpan='2' style='text-align:center;vertical-align:top;background-color:yellow;border-bottom:red 2px dashed;"
            + "font-family:Arial;font-size:16px;font-style:italic;font-weight:bold;text-decoration:underline;color:blue'>Title</td></tr>"
            + "<tr><td/><td>a</td><td>b</td></tr></table>";

    /**
     * The formula cell sits at layout row 1, column 1, which is sheet cell A1. So B1 becomes
     * RC[1], AA3 (column 27) becomes R[2]C[26] and A2 becomes R[1]C, and the cell's value is the
     * Error #NAME?. The notes of the corner, column and row header cells are joined with the
     * cell's own notes into its Comment, one key:value per line.
     */
    @Test
    void convertToExcelWritesTheLayoutAsASpreadsheet() throws Exception {
        // Widths of 100, 80 and 40px become 75, 60 and 30pt, the 30px height becomes 22.5, and
        // font-size 16px becomes Size 12. The font family comes out lower-cased, and
        // border-bottom:red 2px dashed splits into Color red, Weight 2 and LineStyle Dash.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Styles>"
                + "<Style ss:ID=\"s_1_1\"><NumberFormat ss:Format=\"0.00\"/><Alignment ss:Vertical=\"Bottom\"/><Borders/><Font/>"
                + "</Style><Style ss:ID=\"s_1_2\"><Alignment ss:Horizontal=\"Center\" ss:Vertical=\"Top\"/>"
                + "<Interior ss:Color=\"yellow\" ss:Pattern=\"Solid\"/><Borders>"
                + "<Border ss:Position=\"Bottom\" ss:Color=\"red\" ss:Weight=\"2\" ss:LineStyle=\"Dash\"/></Borders>"
                + "<Font ss:FontName=\"arial\" ss:Bold=\"1\" ss:Italic=\"1\" ss:Underline=\"Single\" ss:Size=\"12\" ss:Color=\"blue\"/>"
                + "</Style><Style ss:ID=\"s_2_2\"><Alignment ss:Vertical=\"Bottom\"/><Borders/><Font/></Style><Style ss:ID=\"s_2_3\">"
                + "<Alignment ss:Vertical=\"Bottom\"/><Borders/><Font/></Style>"
                + "</Styles>\n<Worksheet ss:Name=\"Sheet1\">\n<Table ss:DefaultRowHeight=\"15.0\" ss:DefaultColumnWidth=\"45.0\" ss:ExpandedColumnCount=\"3\" ss:ExpandedRowCount=\"2\">"
                + "<Column ss:Index=\"1\" ss:Width=\"75.0\"/><Column ss:Index=\"2\" ss:Width=\"60.0\"/>"
                + "<Column ss:Index=\"3\" ss:Width=\"30.0\"/><Row ss:Height=\"22.5\">"
                + "<Cell ss:Index=\"1\" ss:MergeDown=\"1\" ss:Formula=\"=SUM(RC[1]:R[2]C[26])+R[1]C\" ss:StyleID=\"s_1_1\">"
                + "<Data ss:Type=\"Error\">#NAME?</Data><Comment ss:Author=\"作者\"><ss:Data>"
                + "<Font>corner:c&#10;column:1&#10;row:1&#10;a:x&#10;b:y</Font></ss:Data></Comment></Cell>"
                + "<Cell ss:Index=\"2\" ss:MergeAcross=\"1\" ss:StyleID=\"s_1_2\"><Data ss:Type=\"String\">Title</Data></Cell></Row>"
                + "<Row><Cell ss:Index=\"2\" ss:StyleID=\"s_2_2\"><Data ss:Type=\"String\">a</Data></Cell>"
                + "<Cell ss:Index=\"3\" ss:StyleID=\"s_2_3\"><Data ss:Type=\"String\">b</Data></Cell></Row>"
                + "</Table>\n</Worksheet>\n</Workbook>",
                CellLayoutConvert.convertToExcel(LAYOUT));
        // Blank input yields null instead of a document.
        assertNull(CellLayoutConvert.convertToExcel(" "));
        // d's column is held by b's rowspan, found only after c's rowspan moves d on.
        assertTrue(CellLayoutConvert.convertToExcel("<table><tr><td/><td/><td/><td/></tr><tr><td/><td>a</td><td rowSpan='3'>b</td></tr>"
                + "<tr><td/><td rowSpan='2'>c</td></tr><tr><td/><td>d</td></tr></table>")
                .contains("<Row><Cell ss:Index=\"3\" ss:StyleID=\"s_3_3\"><Data ss:Type=\"String\">d</Data>"));
    }

    /**
     * &amp;lt; must end as &lt; and not as <, so decoding must not run again over its own output;
     * __apos__ decodes like &apos;.
     */
    @Test
    void xmlDecodeDecodesEachEntityOnce() {
        assertEquals("<a href=\"x\">'b' & 'c'</a> &lt;", CellLayoutConvert.xmlDecode("&lt;a href=&quot;x&quot;&gt;&apos;b&apos; &amp; __apos__c__apos__&lt;/a&gt; &amp;lt;"));
    }

    @Test
    void theSpreadsheetReadsBackAsTheSameTable() throws Exception {
        // Points come back as px at 1.28 times, rounded: 75 gives 96, 60 gives 77, 22.5 gives 29
        // and 15 gives 19, and the table's 211 by 48 px are their sums. The first row only carries
        // the column widths, at height 0. The formula, the number format and the Comment are lost;
        // only the #NAME? text remains.
        assertEquals("<xui:layout xmlns:xui=\"http://www.callavel.com/xui\" type=\"excel\">"
                + "<xhtml:table xmlns:xhtml=\"http://www.w3.org/1999/xhtml\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"no-editor-border\" style=\"width:211px;height:48px;border-collapse: collapse; table-layout: fixed;\">"
                + "<xhtml:tr height=\"0px\"><xhtml:td width=\"96px\" height=\"0px\"/><xhtml:td width=\"77px\" height=\"0px\"/>"
                + "<xhtml:td width=\"38px\" height=\"0px\"/></xhtml:tr><xhtml:tr height=\"29px\">"
                + "<xhtml:td height=\"29px\" rowspan=\"2\" style=\"Vertical-Align:Bottom;\">#NAME?</xhtml:td>"
                + "<xhtml:td height=\"29px\" colspan=\"2\" style=\"Text-Align:Center;Vertical-Align:Top;Background:yellow;border-Bottom:2px Dashed red;Font-Family:arial;Font-Size:12;Color:blue;Font-Weight:Bold;Font-Style:Italic;Text-Decoration:Underline ;\">Title</xhtml:td>"
                + "</xhtml:tr><xhtml:tr height=\"19px\"><xhtml:td height=\"19px\" style=\"Vertical-Align:Bottom;\">a</xhtml:td>"
                + "<xhtml:td height=\"19px\" style=\"Vertical-Align:Bottom;\">b</xhtml:td></xhtml:tr></xhtml:table></xui:layout>",
                new ExcelConvert().createLayout(DocumentHelper.parseText(CellLayoutConvert.convertToExcel(LAYOUT))).asXML());
    }
}
