package utils.excel;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Stand-in for the maker's Excel helper: one sheet, one row a list, one text cell a value.
 */
public class ExcelUtil {

    public static HSSFWorkbook createHSSFWorkBook(List<List<String>> rows, String sheetName) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(sheetName);
        for (int i = 0; i < rows.size(); i++) {
            HSSFRow row = sheet.createRow(i);
            List<String> values = rows.get(i);
            for (int j = 0; j < values.size(); j++) {
                row.createCell(j).setCellValue(values.get(j));
            }
        }
        return workbook;
    }
}
