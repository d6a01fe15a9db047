/*
 * Reads one EXPRESSION record that ends with an FTP line and checks the path exp_path keeps for
 * its entry: a fixed http address built from the organism and the entry, not the FTP address.
 */
package keg.array.clustering.filein;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

public class EXDBReaderTest {

	@Test
	public void recordWithAnFtpLineKeepsItsDataUrl() {
		EXDBReader.read(new BufferedReader(new StringReader("ENTRY       ex0000001\nDEFINITION  d\n"
				+ "ORGANISM    eco\nCONTROL     c\nTARGET      t\nFTP         ftp://ftp.example/pub/kegg/expression/eco/ex0000001.txt\n///\n")));
		assertEquals("http://fire3.scl.genome.ad.jp/kegg/expression/data/eco/ex0000001.txt",
				EXDBReader.exp_path.get("ex0000001"));
	}
}
