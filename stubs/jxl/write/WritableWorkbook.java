/*
 * Stand-in for the JExcelAPI build that CellLayoutConvert is written against, which can't be had:
 * only the members that CellLayoutConvert calls, written from those calls.
 */
package jxl.write;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;

/**
 * A workbook that write() saves to its file in a plain text form: a sheet's name on a line, then
 * a line a cell with its row, column and contents, separated by tabs.
 */
public class WritableWorkbook {
    private File file;
    private List<WritableSheet> sheets = new ArrayList<WritableSheet>();

    public WritableWorkbook(File file) {
        this.file = file;
    }

    public WritableSheet createSheet(String name, int index) {
        WritableSheet sheet = new WritableSheet(name);
        sheets.add(index, sheet);
        return sheet;
    }

    public WritableSheet getSheet(int index) {
        return sheets.get(index);
    }

    public void write() throws IOException {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            for (WritableSheet sheet : sheets) {
                out.println(sheet.getName());
                for (Cell cell : sheet.getCells()) {
                    out.println(cell.getRow() + "\t" + cell.getColumn() + "\t" + cell.getContents());
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * The file is whole once write() returns, so nothing is left to close.
     */
    public void close() {
    }
}
