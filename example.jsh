// Converts a small cell layout into an Excel XML spreadsheet and prints it (see README.md).
import com.callavel.util.xls.CellLayoutConvert;

System.out.println(CellLayoutConvert.convertToExcel(
        "<table><tr><td/><td style='width:120px'/><td style='width:80px'/></tr>"
        + "<tr><td style='height:24px'/><td colSpan='2' style='text-align:center;font-weight:bold'>Total</td></tr>"
        + "<tr><td/><td>12</td><td>=B2*2</td></tr></table>"));
/exit
