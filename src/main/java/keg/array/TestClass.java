/*
 * Scans a fixed flat file for the ENTRY record whose line ends with the given id minus its first
 * four characters, and returns that record's lines up to the "///" terminator. It prints the read
 * start and end times, and it returns an empty string when the file is missing or no entry
 * matches.
 */
package keg.array;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class TestClass {
    private static String EXPRESSION_FILE = "/Users/someuser/expression/expression";

    public static String getData(String keggid){
        String output = "";


        FileInputStream in = null;
        InputStreamReader ir = null;
        BufferedReader br = null;
        try {
            in = new FileInputStream(EXPRESSION_FILE);
            ir = new InputStreamReader(in);
            br = new BufferedReader(ir);

            String line = null;
            boolean start = false;

            Date now0 = new Date();
            System.out.println("File read start : " + now0.toString());

            // collect lines from the matching ENTRY up to the "///" terminator
            while((line = br.readLine()) != null){
                if(start) {
                    // Each appended line is preceded by "\n", so a non-empty result always starts
                    // with a newline.
                    output = output + "\n" + line;
                    if(line.startsWith("///")) break;
                }
                // This check comes after the append above, so the ENTRY line is added only once;
                // for example, id "abcd123" matches an ENTRY line ending in "123". An id shorter
                // than four characters makes substring throw.
                if(line.endsWith(keggid.substring(4)) && line.startsWith("ENTRY")) {
                    start = true;
                    output = output + "\n" + line;
                }
            }

            Date now1 = new Date();
            System.out.println("File read end! : " + now1.toString());
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        finally{
            // Closing the FileInputStream releases the file that the reader chain wraps.
            try { if (in != null) in.close(); } catch (IOException e) {}
        }
        return output;
    } 
}
