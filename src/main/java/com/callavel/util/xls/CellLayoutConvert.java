/*
 * Converts an HTML-like table of tr and td elements into SpreadsheetML XML, using a jxl workbook
 * as the step in between. convertToExcel parses the text. buildWorkbook and writeLabel then turn
 * each td into a Label on a jxl sheet, taking column widths from the first row and row heights
 * from the first column, plus spans, CSS-like styles, a number format and extra attributes that
 * become cell comments. writeSheet reads that sheet back and fills the Table and Styles elements
 * of an XML template resource, with writeCell, writeStyle and writeBorders writing a Cell and a
 * Style for each Label. Per-cell formats and number formats pass between the two halves in two
 * static maps keyed by Label and cleared at the start of each call, so the build step must run
 * before the write step.
 */
package com.callavel.util.xls;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.Range;
import jxl.Workbook;
import jxl.biff.SheetRangeImpl;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.biff.CellXFRecord;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * 此类实现单元格排版的xml与excel格式的转换
 */
public class CellLayoutConvert {

	/**
	 * Namespace of the spreadsheet template; the two QNames below name the Table attributes that
	 * hold the default row height and column width.
	 */
	public static final Namespace NS_SS = new Namespace("ss", "urn:schemas-microsoft-com:office:spreadsheet");
	public static final QName Q_DEF_COL_WIDTH = new QName("DefaultColumnWidth", NS_SS);
	public static final QName Q_DEF_ROW_HEIGHT = new QName("DefaultRowHeight", NS_SS);

    /**
     * Format built for each Label by writeLabel and read back by writeStyle, which uses the cells
     * the sheet returns as keys; static, so it is shared by all calls and cleared in
     * convertToExcel.
     */
    private static Map<Label, WritableCellFormat> cellFormats = new HashMap<Label, WritableCellFormat>();
    /**
     * Value of each td's format attribute, stored only when it is non-empty; it becomes the
     * NumberFormat ss:Format of that cell's style.
     */
    private static Map<Label, String> numberFormats = new HashMap<Label, String>();

    /**
     * Returns the filled template as XML text, or null when the input is null or only whitespace.
     * The input must be well-formed XML whose root holds tr children; optional rowHeight and
     * columnWidth attributes on the root replace the template's defaults.
     */
    public static String convertToExcel(String htmlText) throws Exception {
    	cellFormats.clear();
    	numberFormats.clear();
        if (htmlText != null && !htmlText.trim().equals("")) {
            SAXReader    htmlReader = new SAXReader();
            // External entities and external DTD loading are turned off, so parsing the input
            // reads nothing beyond the given text.
            htmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            htmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            htmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element      root = htmlReader.read(new StringReader(htmlText))
            		.getRootElement();
            // Builds the jxl sheet first, because that step fills cellFormats and numberFormats,
            // which writeSheet reads below.
            WritableWorkbook wwb   = buildWorkbook(root);
            SAXReader    reader            = new SAXReader();
            Document     document;
            // The layout resource is loaded from this class's package and parsed as XML, so it
            // must be an XML spreadsheet with a Table and a Styles element; try-with-resources
            // closes the stream once it is read.
            try (InputStream  excelLayoutInput  = CellLayoutConvert.class
            		.getResourceAsStream("excel.layout.xls")) {
                document = reader.read(excelLayoutInput);
            }

            // Matched by local name, so the namespace prefix used in the template does not matter.
            Element table        = (Element)document.selectSingleNode("Workbook//*[local-name(.)='Table']");
            Element       styles       = (Element)document.selectSingleNode("Workbook//*[local-name(.)='Styles']");

            String rowHeight = root.attributeValue("rowHeight");
            if (rowHeight != null) {
                table.remove(table.attribute(Q_DEF_ROW_HEIGHT));
                // Pixel sizes become points at 0.75 each, e.g. rowHeight "20" gives "15.0"; a
                // value that is not an integer throws NumberFormatException.
                table.addAttribute(Q_DEF_ROW_HEIGHT, Integer.parseInt(rowHeight) * 0.75 + "");
            }
            String columnWidth = root.attributeValue("columnWidth");
            if (columnWidth != null) {
                table.remove(table.attribute(Q_DEF_COL_WIDTH));
                table.addAttribute(Q_DEF_COL_WIDTH, Integer.parseInt(columnWidth) * 0.75 + "");
            }

            writeSheet(wwb.getSheet(0), table, styles);
            // The line-break marker is swapped only after serialization, because dom4j escapes the
            // '&' of text set earlier; e.g. "a#_enter_b" in a comment ends up as "a&#10;b", a
            // newline in the output.
            return document.asXML().replaceAll("#_enter_", "&#10;");
        }

        return null;
    }

    //转换工作表(sheet)
    private static void writeSheet(WritableSheet sheet, Element table,
			Element styles) {
        // Row 0 and column 0 of the sheet hold only the sizes read from the header row and column,
        // so both loops start at 1 and sheet column j maps directly to the 1-based ss:Index j.
        int columnCount = sheet.getColumns();				//列
        //输出列信息
    	for(int j=1;j<columnCount;j++){
    		int columnWidth = sheet.getColumnWidth(j);
    		// A column with zero width gets no Column element and keeps the template's default
    		// width, while any other width is converted at 0.75, e.g. 80 gives "60.0".
    		if(columnWidth>0){
	    		Element columnElement = table.addElement("Column");
	    		columnElement.addAttribute("ss:Index", String.valueOf(j));
	    		columnElement.addAttribute("ss:Width", String.valueOf(columnWidth*.75));	//需要乘0.75
    		}
    	}
		//处理合并单元格信息
	    Range[] ranges = sheet.getMergedCells();
	    HashMap<String,SheetRangeImpl> mergeRanges = new HashMap<String,SheetRangeImpl>();
        for (int i = 0; i < ranges.length; i++) {
            SheetRangeImpl range = (SheetRangeImpl) ranges [i];
            mergeRanges.put(range.row1+":"+range.row2,range);
        }
    	//按照row分组
	    for (int i = 1; i < sheet.getRows(); i++) {
    		// A Row element is added for every sheet row from 1 on, even one with no Label, so Row
    		// order matches sheet row numbers without an ss:Index.
    		Element rowElement = table.addElement("Row");
    		int dimension = sheet.getRowView(i).getDimension();
    		// Only rows whose dimension differs from 255 get an explicit ss:Height, in points,
    		// e.g. 40 gives "30.0".
    		if(dimension != 255){
    			rowElement.addAttribute("ss:Height", String.valueOf(dimension * .75));	//需要乘0.75
    			
    		}
	        for (int j = 1; j < sheet.getColumns(); j++) {
	            Cell cell        = sheet.getCell(j,i);
	            // writeCell returns null for cells that are not Labels, and such cells get no
	            // Style.
	            Element cellElement = writeCell(sheet,cell, rowElement,i ,j);
	            if(cellElement != null){
	                writeStyle(styles,cell, cellElement,i ,j);
	            }
	        }
    	}
        // Row 0 and column 0 only carry sizes and are not written, so they are not counted.
        table.addAttribute(new QName("ExpandedColumnCount", NS_SS), Math.max(sheet.getColumns()-1, 0)+"");
        table.addAttribute(new QName("ExpandedRowCount", NS_SS), Math.max(sheet.getRows()-1, 0)+"");
    }

    /**
     * Adds one Style per written cell with the ID s_<row>_<col>, e.g. s_3_2, so no two cells share
     * an ID, and points the Cell at it. Child elements are written only for the settings that the
     * checks below find set.
     */
    private static Element writeStyle(Element styles, Cell cell, Element cellElement,int row, int column){
        String id = "s_"+row+"_"+column;
        cellElement.addAttribute("ss:StyleID",id);
        //style
        Element style = styles.addElement("Style");
        style.addAttribute("ss:ID", id);

        // A cell with no entry in the map gets no NumberFormat.
        String numFormat = numberFormats.get(cell);
        if (numFormat != null && !numFormat.equals("")) {
            Element numberFormat = style.addElement("NumberFormat");
            numberFormat.addAttribute("ss:Format", numFormat);
        }
        
        //写入样式
        WritableCellFormat cellFormat = cellFormats.get(cell);
        // With no recorded format, the Style keeps only its ID and any NumberFormat.
        if (cellFormat != null) {
            //对齐
            Element alignment = style.addElement("Alignment");
            String horz = cellFormat.getAlignment().getDescription();
            if(!horz.equals("general")){
                // The first letter of the jxl description is upper-cased to match the ss value,
                // e.g. "left" becomes "Left".
                alignment.addAttribute("ss:Horizontal", (horz.substring(0,1).toUpperCase() + horz.substring(1)));
            }
            String vert = cellFormat.getVerticalAlignment().getDescription();
            // Vertical alignment is written without a check, since writeLabel sets it for every td
            // that has a style, with centre as the fallback.
            alignment.addAttribute("ss:Vertical", (vert.substring(0,1).toUpperCase() + vert.substring(1)));
            //背景色
            String bg = cellFormat.getBackgroundColour().getDescription();
            // The description holds the CSS colour text stored by parseColour, e.g. "#ffcc00", and
            // is written as ss:Color unchanged.
            if(!bg.equals("default background")){
	            Element interior = style.addElement("Interior");
	            interior.addAttribute("ss:Color", bg);
	            interior.addAttribute("ss:Pattern", "Solid");
            }
            //边框
            writeBorders(cellFormat,style);
            //字体
            Font  font = cellFormat.getFont();
            Element fontElement = style.addElement("Font");
            String fontname;
            if(!(fontname = font.getName()).equals("Arial")){
                fontElement.addAttribute("ss:FontName", fontname);
            }
            // Weights above NO_BOLD, the non-bold weight that writeLabel sets, are output as bold.
            if(font.getBoldWeight() > WritableFont.NO_BOLD){
                fontElement.addAttribute("ss:Bold", "1");
            }
            if(font.isItalic()){
                fontElement.addAttribute("ss:Italic", "1");
            }
            if("single".equals(font.getUnderlineStyle().getDescription())){
                fontElement.addAttribute("ss:Underline", "Single");
            }
            //矫正字体大小 像素和字体点的换算比例为4:3
            int pointSize = font.getPointSize();
            // writeLabel stores the CSS pixel count as the point size, so it is scaled back by 3/4
            // with integer division: 16px gives 12 and 15px gives 11. A size of 10 is not written.
            if(pointSize != 10){
                fontElement.addAttribute("ss:Size", String.valueOf(pointSize * 3 / 4));
            }
            
            // The cast expects the WritableFont that writeLabel sets; the colour description is
            // the CSS text from parseColour.
            Colour colour = ((WritableFont)font).getFontColour();
            if(colour!=null){
            	fontElement.addAttribute("ss:Color", colour.getDescription());
            }
        }
        return null;
    }

    /**
     * Adds a Border for each side whose colour description is neither null nor "automatic". A side
     * given a width but no colour gets a Colour with a null description from applyBorder and is
     * skipped. The stored weight is clamped to 1..3, so 0 becomes 1 and 5 becomes 3.
     */
    private static void writeBorders(CellXFRecord cellFormat, Element style){
        Element borders = style.addElement("Borders");
        //左边框
        String color = cellFormat.getBorderColour(Border.LEFT).getDescription();
        if(color != null && !color.equals("automatic")){
            Element border = borders.addElement("Border");
            int weight = cellFormat.getLeftBorderWeight();
            if (weight>3){
                weight = 3;
            }
            if(weight == 0){
                weight = 1;
            }
            border.addAttribute("ss:Position", "Left");
            border.addAttribute("ss:Color", color);
            border.addAttribute("ss:Weight", String.valueOf(weight));
            border.addAttribute("ss:LineStyle", toLineStyleName(cellFormat
                    .getBorderLine(Border.LEFT)));
        }
        //右边框
        color = cellFormat.getBorderColour(Border.RIGHT).getDescription();
        // The right, top and bottom blocks repeat the left one, each with its own side's weight
        // and line style.
        if(color != null && !color.equals("automatic")){
            int weight = cellFormat.getRightBorderWeight();
            if (weight>3){
                weight = 3;
            }
            if(weight == 0){
                weight = 1;
            }
            Element border = borders.addElement("Border");
            border.addAttribute("ss:Position", "Right");
            border.addAttribute("ss:Color", color);
            border.addAttribute("ss:Weight", String.valueOf(weight));
            border.addAttribute("ss:LineStyle", toLineStyleName(cellFormat
                    .getBorderLine(Border.RIGHT)));
        }
        //上边框
        color = cellFormat.getBorderColour(Border.TOP).getDescription();
        if(color != null && !color.equals("automatic")){
            int weight = cellFormat.getTopBorderWeight();
            if (weight>3){
                weight = 3;
            }
            if(weight == 0){
                weight = 1;
            }
            Element border = borders.addElement("Border");
            border.addAttribute("ss:Position", "Top");
            border.addAttribute("ss:Color", color);
            border.addAttribute("ss:Weight", String.valueOf(weight));
            border.addAttribute("ss:LineStyle", toLineStyleName(cellFormat
                    .getBorderLine(Border.TOP)));
        }
        //下边框
        color = cellFormat.getBorderColour(Border.BOTTOM).getDescription();
        if(color != null && !color.equals("automatic")){
            int weight = cellFormat.getBottomBorderWeight();
            if (weight>3){
                weight = 3;
            }
            if(weight == 0){
                weight = 1;
            }
            Element border = borders.addElement("Border");
            border.addAttribute("ss:Position", "Bottom");
            border.addAttribute("ss:Color", color);
            border.addAttribute("ss:Weight", String.valueOf(weight));
            border.addAttribute("ss:LineStyle", toLineStyleName(cellFormat
                    .getBorderLine(Border.BOTTOM)));
        }
    }

    //转换格式
    private static String toLineStyleName(BorderLineStyle lineStyle) {
        // Any style other than dashed, dotted or double, including the THIN fallback from
        // parseLineStyle, maps to Continuous.
        String ss = "Continuous";
        if (BorderLineStyle.DASHED.equals(lineStyle)) {
            ss = "Dash";
        } else if (BorderLineStyle.DOTTED.equals(lineStyle)) {
            ss = "Dot";
        } else if (BorderLineStyle.DOUBLE.equals(lineStyle)) {
            ss = "Double";
        }

        return ss;
    }

    //转换单元格(cell)
    private static Element writeCell(WritableSheet sheet, Cell cell, Element row,int rowNum,int columnNum) {
        //只有类型为label的才是有效的单元格
        if (!(cell instanceof Label)) {
            return null;
        }
        // ss:Index is set to the sheet column, so a cell still lands in the right column when
        // earlier positions in the row have no Cell.
        Element cellElement = row.addElement("Cell");
        Label label = (Label) cell;
        cellElement.addAttribute("ss:Index", String.valueOf(columnNum));
        int rowSpan = label.getRowSpan();
        int colSpan = label.getColSpan();
        // Spans recorded by buildWorkbook become merge counts beyond the first cell, e.g. rowSpan
        // 3 gives MergeDown 2.
        if(rowSpan>1){
        	cellElement.addAttribute("ss:MergeDown", String.valueOf(rowSpan -1));
        }
        if(colSpan>1){
        	cellElement.addAttribute("ss:MergeAcross", String.valueOf(colSpan -1));
        }
        Element data = cellElement.addElement("Data");
        // Text starting with "=" is taken as a formula and rewritten in R1C1 form, and its Data
        // holds a #NAME? error value in place of a computed result.
        if(label.getContents().startsWith("=")){
        	cellElement.addAttribute("ss:Formula",convertFormula(label.getContents(),rowNum,columnNum));
            data.addAttribute("ss:Type", "Error");
            data.setText("#NAME?");
        }else{
            data.addAttribute("ss:Type", "String");
            data.setText(label.getContents());
        }
        // Collects up to four notes joined by the #_enter_ marker, which convertToExcel turns into
        // line breaks: the corner cell's note for the first data cell, the header-row note above
        // for cells in row 1, the header-column note to the left for cells in column 1, and the
        // cell's own note.
        String comment = "";
        if(rowNum == 1){
        	//如果可以,写入左上角单元格注释
        	if(columnNum == 1){
	        	// These casts expect Labels at the header positions, which holds wherever
	        	// buildWorkbook wrote a td.
	        	String note = ((Label)sheet.getCell(0, 0)).getComment();
	        	if(note!=null && !note.equals(""))
	        	comment += note;
        	}
        	String note = ((Label)sheet.getCell(columnNum, 0)).getComment();
        	if(note!=null && !note.equals(""))
        	comment += "#_enter_"+note;
        }
        if(columnNum == 1){
        	String note = ((Label)sheet.getCell(0, rowNum)).getComment();
        	if(note!=null && !note.equals(""))
        	comment += "#_enter_"+note;
        }
    	String note = label.getComment();
    	if(note!=null && !note.equals(""))
    	comment += "#_enter_"+note;
    	comment = comment.trim();
        //如果存在注释写入comment
        if(comment!=null && !comment.equals("")){
            Element comm = cellElement.addElement("Comment");
            comm.addAttribute("ss:Author", "作者");
            Element comData = comm.addElement("ss:Data");
            Element font = comData.addElement("Font");
            font.setText(comment);
        }
        return cellElement;
    }

    //excel公式转换
    private static String convertFormula(String formula,int rowNum,int colNum){
        // Splits the formula at each A1-style reference and rewrites each reference relative to
        // the cell. positionList holds the boundaries 0, each match's start and end, then the
        // length. For "=A1+B2" at row 3, column 2 the list is 0,1,3,4,6,6, the pieces are "=",
        // "A1", "+", "B2" and an empty one, and the result is "=R[-2]C[-1]+R[-1]C".
        Pattern pt = Pattern.compile("[A-Z]+\\d+");   //正则表达式
        Matcher mr = pt.matcher(formula);   //匹配对象
        List<Integer> positionList = new ArrayList<Integer>();
        positionList.add(0);
        //循环找出数据所在位置并记录
        while(mr.find()){
        	int s = mr.start(0);
            int e = mr.end(0);
            positionList.add(s);
            positionList.add(e);
        }
        positionList.add(formula.length());
        //循环并提取
        if(positionList.size()>2){
        	StringBuffer result = new StringBuffer();
            for(int i=0;i<positionList.size()-1;i++){
            	// Char 160, a non-breaking space, is removed from every piece, and pieces that end
            	// up empty, such as one between equal boundaries, are skipped.
            	String str = formula.substring(positionList.get(i),positionList.get(i+1)).replace(String.valueOf((char)160),"");
            	if(str.equals("")){
            		continue;
            	}
            	if(str.matches("[A-Z]+\\d+")){
            		result.append(toRelativeReference(str,rowNum,colNum));
            	}else{
            		result.append(str);
            	}
            }
        	 return result.toString();
        }
        // When no reference is found, the formula is returned unchanged, non-breaking spaces
        // included.
        return formula;
    }

    //输入参数为单元格引用，如"A1"
    private static String toRelativeReference(String reference, int row, int col) {
        // Builds an R1C1 reference with offsets relative to the given row and column; an offset of
        // zero is written without brackets.
        StringBuffer result = new StringBuffer();

        Pattern pt = Pattern.compile("[A-Z]+");
        Matcher mr = pt.matcher(reference);
        mr.find();
        String strCol = mr.group();
        int column = 0;
        // Letters count from A=1: one letter gives 1..26, and two give first*26+second, e.g. AB is
        // 1*26+2 = 28. Three or more letters leave column at 0.
        if(strCol.length() == 1){
        	column = strCol.charAt(0) -64;
        }else if(strCol.length()==2){
        	column = (strCol.charAt(0)-64)*26 + (strCol.charAt(1)-64);
        }
        // Removing the letters leaves the row digits, so "AB12" at row 10, column 3 gives
        // R[2]C[25].
        int referenceRow = Integer.parseInt(reference.replace(strCol, ""));
        result.append("R");
        if(referenceRow!=row){
        	result.append("[").append(referenceRow-row).append("]");
        }
        result.append("C");
        if(column!=col){
        	result.append("[").append(column-col).append("]");
        }
        return result.toString();
    }

    //根据结构化的表格xml结构，转换成excel.
    private static WritableWorkbook buildWorkbook(Element root) throws Exception {
        //根据解析Element结构创建一个空的工作簿
        File file = new File("temp.xls");
        // The workbook is backed by temp.xls, a path relative to the working directory.
        WritableWorkbook      wwb   = Workbook.createWorkbook(file);
        WritableSheet         sheet = wwb.createSheet("Sheet1", 0);
        List<Element> trs =               root.elements("tr");
        // Blocks with rowSpan above 1, kept so that later rows can skip the columns they cover.
        List<CellSpan> rowSpans = new ArrayList<CellSpan>();

        // Sheet column for the next td in the current row; it differs from j once spans are
        // involved.
        int     cIndex;

        //填充Sheet里面的内容
        for (int i=0;i<trs.size();i++) {
        	List<Element> tds = trs.get(i).elements("td");
            cIndex         = 0;

            for (int j=0;j<tds.size();j++) {
            	Element td = tds.get(j);
                // Each tr maps to the sheet row with the same index, with or without spans.
                int      rIndex = i;
                // 第一行设置列宽，第一列设置行高
                if(i==0 && j!=0){
                	String style = td.attributeValue("style");
                	if(style!=null && !style.equals("")){
                		int pos = style.toLowerCase().indexOf("width:");
                		if(pos!=-1){
                			style = style.substring(pos);
                			pos = style.indexOf(";");
                			if(pos!=-1){
                				style = style.substring(0,pos);
                			}
                			sheet.setColumnView(j, (int)Math.round(Double.parseDouble(style.toLowerCase().replace("width:", "").replace("px", "").trim())));
                		}
                	}
                }else if(j == 0 && i!=0){
                	// First-column tds below the header set the row height the same way from a
                	// "height:" entry; the corner td sets neither size.
                	String style = td.attributeValue("style");
                	if(style!=null && !style.equals("")){
                		int pos = style.toLowerCase().indexOf("height:");
                		if(pos!=-1){
                			style = style.substring(pos);
                			pos = style.indexOf(";");
                			if(pos!=-1){
                				style = style.substring(0,pos);
                			}
                			sheet.setRowView(i, (int)Math.round(Double.parseDouble(style.toLowerCase().replace("height:", "").replace("px", "").trim())));
                		}
                	}
                }
                //跳过由于跨行而被占用的单元格
                for (int k=0;k<rowSpans.size();k++) {
                    CellSpan cs = rowSpans.get(k);

                    // A span that started in an earlier row and still covers this row pushes
                    // cIndex past its columns. E.g. with CellSpan(1,1,2,2), the second td of row 2
                    // would land at column 1 and moves to column 3.
                    if ((cs.row < rIndex) && (cs.row + cs.rowSpan > rIndex)) {
                        if (cs.column == cIndex) {
                            cIndex += cs.colSpan;
                            // A span checked earlier may hold the new column, so all are checked again.
                            k = -1;
                        }
                    }
                }
                //写入label，并获取结果
                Label label = writeLabel(sheet, rIndex, cIndex, td);
                int   colSpan = 1;
                int   rowSpan = 1;
                String colSpanStr = td.attributeValue("colSpan");
                String rowSpanStr = td.attributeValue("rowSpan");

                // Span attributes must be integers when present, and a missing one counts as 1.
                if(colSpanStr!=null){
                	colSpan = Integer.parseInt(colSpanStr);
                }
                if(rowSpanStr!=null){
                	rowSpan = Integer.parseInt(rowSpanStr);
                }
                //根据行跨及列跨，进行合并单元格的处理
                if ((colSpan > 1) || (rowSpan > 1)) {
                    // The spans are stored on the Label for writeCell, and the sheet merge covers
                    // colSpan by rowSpan cells starting at this corner.
                    label.setRowSpan(rowSpan);
                    label.setColSpan(colSpan);
                    sheet.mergeCells(cIndex, rIndex, cIndex + colSpan - 1,
                                     rIndex + rowSpan - 1);

                    // Only row spans are remembered, since column spans within this row are
                    // covered by the cIndex step below.
                    if (rowSpan > 1) {
                        rowSpans.add(new CellSpan(rIndex, cIndex, rowSpan,
                                                colSpan));
                    }
                }

                cIndex += colSpan;
            }
        }

        //导出excel
        wwb.write();
        // The workbook is written and closed before it is returned, and writeSheet then reads its
        // first sheet.
        wwb.close();
        return wwb;
    }

    /**
     * Creates the Label for one td at the given row and column, with a format built from its style
     * attribute. It records the format and number format for writeStyle, turns _cellAttr into the
     * Label's comment and adds the Label to the sheet.
     */
    private static Label writeLabel(WritableSheet sheet, int rowIndex, int colIndex, Element td) throws Exception{
    	String tdStyle = td.attributeValue("style");
        WritableCellFormat format = new WritableCellFormat();
        //根据单元格style样式生成excel数据
    	if(tdStyle != null){
    		Map<String,String> map = new HashMap<String,String>();
            // Style entries are split on ';' and then on ':', with key and value trimmed and
            // lower-cased, so "Color: #FF0000" is stored as color=#ff0000; text after a second ':'
            // in a value is dropped.
            String[] styles = tdStyle.split(";");
            for (String style : styles) {
                //分割冒号
                if (style.contains(":")) {
                    String[] split = style.split(":", -1);
                    String key = split[0].trim().toLowerCase();
                    String value = split[1].trim().toLowerCase();
                    if(key.equals("border-left") || key.equals("border-right") ||
                    	key.equals("border-bottom") || key.equals("border-top")){//拆分边框样式
                    	String[] split2 = value.split(" ");
                    	// Only a three-part shorthand such as "#000 1px solid" is kept, split into
                    	// -color, -width and -style keys in that order; any other number of parts
                    	// adds nothing for that side.
                    	if(split2.length==3){
                    		map.put(key+"-color", split2[0]);
                    		map.put(key+"-width", split2[1]);
                    		map.put(key+"-style", split2[2]);
                    	}
                    }else{
                        map.put(key, value);
                    }
                }
            }
            //对齐
            if(map.containsKey("text-align")){
           		format.setAlignment(parseAlignment(map.get("text-align")));
            }
            // Vertical alignment is set for every styled td, with centre when none is given.
            format.setVerticalAlignment(parseVerticalAlignment(map.get("vertical-align")));
            //背景色
            if(map.containsKey("background-color")){
            	format.setBackground(parseColour(map.get("background-color")));
            }
            //边框
            if(map.containsKey("border-left-color")||map.containsKey("border-left-width")||map.containsKey("border-left")){
            	applyBorder(format,
            			Border.LEFT,
            			map.get("border-left-width"),
            			map.get("border-left-style"),
            			map.get("border-left-color"),
            			map.get("border-left"));
            }
            if(map.containsKey("border-right-color")||map.containsKey("border-right-width")||map.containsKey("border-right")){
            	applyBorder(format,
            			Border.RIGHT,
            			map.get("border-right-width"),
            			map.get("border-right-style"),
            			map.get("border-right-color"),
            			map.get("border-right"));
            }
            if(map.containsKey("border-top-color")||map.containsKey("border-top-width")||map.containsKey("border-top")){
            	applyBorder(format,
            			Border.TOP,
            			map.get("border-top-width"),
            			map.get("border-top-style"),
            			map.get("border-top-color"),
            			map.get("border-top"));
            }
            if(map.containsKey("border-bottom-color")||map.containsKey("border-bottom-width")||map.containsKey("border-bottom")){
            	applyBorder(format,
            			Border.BOTTOM,
            			map.get("border-bottom-width"),
            			map.get("border-bottom-style"),
            			map.get("border-bottom-color"),
            			map.get("border-bottom"));
            }
            //字体
            String size = map.get("font-size");
            String fontName = map.get("font-family");
            String color = map.get("color");
            boolean italic = "italic".equals(map.get("font-style"));
            // Only the exact keywords count, so font-weight:700 is not bold and font-style:oblique
            // is not italic.
            boolean bold = "bold".equals(map.get("font-weight"));
            boolean underline = "underline".equals(map.get("text-decoration"));
            // A font is built only when some font property is present; otherwise the format keeps
            // its default font.
            if(size!=null||fontName!=null||color!=null||italic||bold||underline){
            	// Without font-family, the given default family name is used.
            	if(fontName==null){//默认宋体
            		fontName = "宋体";
            	}
                WritableFont font = new WritableFont(new WritableFont.FontName(fontName));
                if(size!=null){
                	try{
                		// Sizes must be plain integers with an optional px suffix; "12pt" or
                		// "10.5px" fails to parse, the exception is ignored and the size is left
                		// unchanged.
                		font.setPointSize(Integer.parseInt(size.replace("px", "")));
                	}catch(Exception e){}
                }
                if(color!=null){
                	font.setColour(parseColour(color));
                }
                font.setItalic(italic);
                font.setBoldStyle(bold?WritableFont.BOLD:WritableFont.NO_BOLD);
                font.setUnderlineStyle(underline?UnderlineStyle.SINGLE:UnderlineStyle.NO_UNDERLINE);
                format.setFont(font);
            }
        }
    	// The td text is trimmed and stored as a string, formulas included.
    	Label label = new Label(colIndex,rowIndex,td.getTextTrim(),format);
        // Keyed by the Label object, so writeStyle can find the format again from the sheet's
        // cell.
        cellFormats.put(label, format);
    	//单元格格式
        String numberFormat = td.attributeValue("format");
        if(numberFormat!=null && !numberFormat.equals("")){
            numberFormats.put(label, numberFormat);
        }
        //单元格附加参数
        String cellAttr = td.attributeValue("_cellAttr");
        if(cellAttr!=null && !cellAttr.equals("")){
        	// Braces and quotes are dropped and commas become #_enter_, so {"a":"1","b":"2"}
        	// becomes a:1#_enter_b:2 and shows as two lines in the cell comment.
        	cellAttr = cellAttr.replace("{", "").replace("}", "").replace("\"","").replace(",", "#_enter_");
        	cellAttr = xmlDecode(cellAttr);
        	System.out.println(cellAttr);
        	label.setComment(cellAttr);
        }
        //写入excel
        sheet.addCell(label);
        return label;
    }

    //写入边框
    private static void applyBorder(WritableCellFormat format,Border border,
    	String width,String lineStyle,String color,String all) throws Exception{
    	// A full shorthand, when passed, overrides the separate parts: the last word is the line
    	// style, the one before it is the width, and the first is the colour when there are three
    	// words.
    	if(all != null){
    		String[] split = all.split(" ");
    		lineStyle = split[split.length-1];
    		width = split[split.length-2];
    		if(split.length==3){
    			color = split[0];
    		}
    	}
    	// Without a width or a colour the side is left unset. A missing line style falls back to
    	// THIN, and a missing colour gives a Colour with a null description.
    	if(width!=null || color != null){
    		format.setBorder(border, parseLineStyle(lineStyle),parseColour(color),width);
    	}
    }
    
    /**
     * Unknown or null values fall back to THIN.
     */
    private static BorderLineStyle parseLineStyle(String value){
    	if("dashed".equals(value)){
    		return BorderLineStyle.DASHED;
    	}else if("dotted".equals(value)){
    		return BorderLineStyle.DOTTED;
    	}else if("double".equals(value)){
    		return BorderLineStyle.DOUBLE;
    	}
    	return BorderLineStyle.THIN;
    }
    
    /**
     * Builds a Colour whose description is the CSS text itself, with index and RGB set to 0; the
     * output code reads only the description.
     */
    private static Colour parseColour(String value){
    	return new Colour(0,value,0,0,0);
    }
    
    /**
     * Maps CSS text-align words, with "center" becoming CENTRE and any other value GENERAL.
     */
    private static Alignment parseAlignment(String value){
    	if("left".equals(value)){
    		return Alignment.LEFT;
    	}
    	if("center".equals(value)){
    		return Alignment.CENTRE;
    	}
    	if("right".equals(value)){
    		return Alignment.RIGHT;
    	}
    	if("fill".equals(value)){
    		return Alignment.FILL;
    	}
    	if("justify".equals(value)){
    		return Alignment.JUSTIFY;
    	}
    	return Alignment.GENERAL;
    }
    
    /**
     * Missing or unknown values give CENTRE, so every styled cell has a vertical alignment.
     */
    private static VerticalAlignment parseVerticalAlignment(String value){
    	if("top".equals(value)){
    		return VerticalAlignment.TOP;
    	}
    	if("bottom".equals(value)){
    		return VerticalAlignment.BOTTOM;
    	}
    	if("justify".equals(value)){
    		return VerticalAlignment.JUSTIFY;
    	}
    	return VerticalAlignment.CENTRE;
    }

    /**
     * Top-left row and column and the size of a block merged over more than one row, used by
     * buildWorkbook to skip the covered columns in later rows.
     */
    static class CellSpan {
        int row;
        int column;
        int rowSpan;
        int colSpan;
        public CellSpan(int row, int column, int rowspan, int colspan) {
            this.row     = row;
            this.column  = column;
            this.rowSpan = rowspan;
            this.colSpan = colspan;
        }
    }

    /**
     * xml解码
     * @param str
     * @return
     */
    public static String xmlDecode(String str){
		// Turns the five XML entities and the __apos__ marker back into characters.
		str = str.replace("&lt;", "<");
		str = str.replace("&gt;", ">");
		str = str.replace("&apos;", "'");
		str = str.replace("__apos__", "'");
		str = str.replace("&quot;", "\"");
		// "&amp;" goes last, so "&amp;lt;" gives "&lt;" and not "<".
		str = str.replace("&amp;", "&");
		return str;
	}
    
    public static void main(String[] args) throws Exception {
	}
}
