/*
 * Downloads the expression experiment table over HTTP and parses its tagged records into static
 * lookup tables keyed by entry id. KEGGConnection opens the table URL and hands the reader to
 * read. read collects one record's fields until a line starting with ///, stores the record, and
 * after the last line builds the experiments array and the distinct organism list. All results
 * live in public static fields that other classes read after a successful KEGGConnection, and each
 * call to read replaces them.
 */
package keg.array.clustering.filein;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class EXDBReader {
	
	/** 実験データのベースURL */
	private static final String BASEURL_OF_DATA
			= "http://fire3.scl.genome.ad.jp/kegg/expression/data/";

	/** 実験一覧テーブルのURL */
	private static String expression_table_URL
			= "http://www.genome.jp/kegg/expression/expression_table";

	/** URL*/
	private static URL url = null;

	/** インプットストリーム*/
	private static BufferedReader in = null;

	/** 実験リスト*/
	public static ArrayList exps = null;

	/** 実験リスト*/
	public static String[] experiments = null;

	/** 生物リスト*/
	public static Object[] orgs = null;

	/** 生物リスト 最初*/
	public static String firstOrg = null;

	/** 実験データURL*/
	public static Hashtable exp_path = null;

	/** 実験コントロールリスト*/
	public static Hashtable exp_ctrl = null;

	/** 実験ターゲットリスト*/
	public static Hashtable exp_targ = null;

	/** 実験生物リスト*/
	public static Hashtable exp_org = null;

	/** 実験の説明リスト*/
	public static Hashtable exp_def = null;

	/**
	 * KEGGに接続
	 */
	public static boolean KEGGConnection() {
		BufferedReader in;
		try {
			url = new URL(expression_table_URL);
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			// read catches its own IOException, so the false returns here only cover building the
			// URL, opening the stream and closing it.
			read(in);
			in.close();
		} catch (MalformedURLException e) {
			System.out.println("EXDBReader");
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.out.println("EXDBReader");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 実験情報取得
	 */
	public static void read(BufferedReader in) {
		//貯蔵変数
		String entry = null;
		String def = null;
		String ctrl = null;
		String targ = null;
		String url = null;
		String org = null;

		exp_path = new Hashtable();	//URL
		exp_ctrl = new Hashtable();	//Control
		exp_targ = new Hashtable();	//Target
		exp_def = new Hashtable();	//Definition
		exp_org = new Hashtable();	//Organism

		//タグ判定用フラグ（継続行の判定をするため）
		boolean ctrlflg = false;
		boolean targflg = false;

		exps = new ArrayList();
		EXDBReader.in = in;

		String line = null;
		String strs[] = null;

		try {
			while ((line = EXDBReader.in.readLine()) != null) {

				// A tag counts only at the very start of a line, and its value is taken from
				// character 12 onward.
				if (line.indexOf("ENTRY") == 0) {
					//実験番号
					entry = line.substring(12);
					continue;
				}

				if (line.indexOf("DEFINITION") == 0) {
					//Definition
					def = line.substring(12);
					continue;
				}

				if (line.indexOf("CONTROL") == 0) {
					//Control
					ctrlflg = true;
					ctrl = line.substring(12);
					continue;
				}

				// TARGET clears the control flag, so indented continuation lines after it extend
				// the target text instead of the control text.
				if (line.indexOf("TARGET") == 0) {
					//Target
					ctrlflg = false;
					targflg = true;
					targ = line.substring(12);
					continue;
				}

				if (line.indexOf("FTP") == 0) {
					//URL
					strs = line.substring(12).split("kegg/expression/");
					if (strs.length > 1) {
						url = BASEURL_OF_DATA + strs[1];
					}
					continue;
				}

				if (line.indexOf("ORGANISM") == 0) {
					//生物名
					org = line.substring(12);
					continue;
				}

				// A line that begins with twelve spaces continues the open CONTROL or TARGET
				// value, joined with a single space; when neither flag is set it falls through to
				// the checks below.
				if (line.indexOf("            ") == 0) {
					//ControlかTargetになっているかを見て処理を分ける（行数が複数扱う）
					if (ctrlflg) {
						ctrl = ctrl + " " + line.substring(12);
						continue;
					} else if (targflg) {
						targ = targ + " " + line.substring(12);
						continue;
					}
				}
				// CONTACT ends the target's continuation, so indented lines that follow it are no
				// longer added to the target text.
				if (line.indexOf("CONTACT") == 0) {
					//無視
					targflg = false;
					continue;
				}

				if (line.indexOf("///") == 0) {
					//実験一覧取得
					if (entry.indexOf("exn") != 0) {
						exps.add(entry);
						exp_def.put(entry, def);
						exp_ctrl.put(entry, ctrl);
						exp_targ.put(entry, targ);
						exp_org.put(entry, org);
						if (url != null)
							exp_path.put(entry, url);
					}
					//変数初期化
					entry = null;
					def = null;
					ctrl = null;
					targ = null;
					url = null;
					org = null;
					ctrlflg = false;
					targflg = false;
					continue;
				}
			}
			createList(exps);
			setOrgs();

		} catch (IOException err) {
			System.out.println("EXDBReader");
			err.printStackTrace();
		}
	}

	/**
	 * 実験リスト作成
	 *
	 * @param exps 実験リスト
	 */
	private static void createList(ArrayList exps) {
		// The array keeps the order in which entries appeared in the table.
		int listSize = exps.size();

		//表示文字列を取得
		String line = null;
		experiments = new String[listSize];
		for (int i = 0; i < listSize; i++) {
			line = (String) exps.get(i);
			experiments[i] = line;
		}
	}

	/**
	 * 生物リストを作成する
	 */
	private static void setOrgs() {
		ArrayList orgList = new ArrayList();
		String o = null;
		// Organism names are trimmed and deduplicated in Hashtable enumeration order, so firstOrg
		// is whichever name that order yields first, not necessarily the first one in the table.
		for (Enumeration e = exp_org.elements(); e.hasMoreElements();) {
			o = ((String) e.nextElement()).trim();
			if (!orgList.contains(o)) {
				orgList.add(o);
			}
		}
		orgs = orgList.toArray();
		firstOrg = (String) orgs[0];
	}
}
