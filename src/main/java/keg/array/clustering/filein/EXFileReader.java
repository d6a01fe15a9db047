/*
 * Loads one or more expression files into the shared gene ratio table in Data. Each of the three
 * public loaders resets Data and the organism code, then opens each source in turn: a file: URL, a
 * local file, or a fetch through GenomeNetTalker. It passes each source to readFile, whose boolean
 * marks the file that seeds the table. readFile checks the header and the column count, computes
 * one ratio per gene from four values, stores it for the seeding file or appends it with a comma
 * for later files, and then drops genes that a later file did not extend. The static org3 and
 * datClmMastar carry the organism and the column count across the files of one load, and
 * Data.demention records how many files were read.
 */
package keg.array.clustering.filein;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;

import keg.array.clustering.correlation.Data;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.ArrayDataReader;
import keg.array.service.GenomeNetTalker;
import keg.array.util.ResourceUtil;

/**
 * EXファイルリーダ
 */
public class EXFileReader {

	// 比較する組織名
	public static String org3 = null;
	//TrueならmasterEXファイル
	private boolean bMaster = false;

	//ファイル内のデータ数チェック用（最初のデータ行の列数を保存し、以降の行と比較する）
	private static int datClmMastar = 0;

	/**
	 * DefaultComboBoxModel型のデータセットからファイル群を読み込む。
	 * 
	 * @param model
	 * @return 
	 */
	public static boolean readFilesFromModel(KegArrayFrame k,
			DefaultComboBoxModel model) {
		// org3 and datClmMastar are static, so they must be cleared before each load; otherwise
		// the previous load's organism and column count would be applied to the new files.
		org3 = "";
		int dems = 0;
		String filename = null;
		InputStream is = null;
		InputStreamReader fr = null;
		BufferedReader in = null;

		Data.init();
		//データ列数（複数ファイルだった場合の判別用）
		datClmMastar = 0;

		int i = 0;
		for (; i < model.getSize(); i++) {
			filename = (String) model.getElementAt(i);
			try {
				// A file: URL is opened directly, and any other name is fetched through
				// GenomeNetTalker with the ex: prefix added when it is missing.
				if (filename.startsWith("file:/")) {
					URL url = new URL(filename);
					is = url.openStream();
					fr = new InputStreamReader(is);
					in = new BufferedReader(fr);
				} else {
					in = GenomeNetTalker.cnvBget(filename.startsWith("ex:") ? filename : "ex:" + filename);
				}
				//単独ファイルか否か
				if (dems == 0) {
					// The first file read (m true) seeds gene_ratios. Later files only append to ids
					// already present.
					if (!readFile(k, in, true))
						return false;
				} else {
					if (!readFile(k, in, false))
						return false;
				}

				if (in != null)
					in.close();
				// dems only counts sources that were read without an exception, so if the first
				// source fails, the next one that succeeds becomes the seeding file.
				dems++;
			} catch (MalformedURLException e) {
				System.out.println("EXFileReader");
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("EXFileReader");
				e.printStackTrace();
			} catch (Exception e) {
				// Any other exception is treated as a failed remote fetch; its message pair is
				// shown and the loop moves on to the next name.
				System.out.println("GenomeNetTalker cnvBget:");
				String[] errMsg = GenomeNetTalker.getErrMsg(e);
				k.showErrDialog(errMsg[1], errMsg[0]);
				e.printStackTrace();
			}
		}
		Data.demention = dems;
		return true;
	}

	/**
	 * String型配列のデータセットからファイル群を読み込む。
	 * 
	 * @param strs
	 */
	public static boolean readFilesFromStrArrayFromFile(KegArrayFrame k,
			String[] strs) {
		Data.init();
		org3 = "";
		datClmMastar = 0;

		String filename = null;
		InputStream is = null;
		InputStreamReader fr = null;
		BufferedReader in = null;

		int dems = 0;
		int i = 0;
		for (; i < strs.length; i++) {
			filename = strs[i];
			try {
				is = new FileInputStream(filename);
				fr = new InputStreamReader(is);
				in = new BufferedReader(fr);
				//単独ファイルか否か
				if (i == 0) {
					if (!readFile(k, in, true))
						return false;
				} else {
					if (!readFile(k, in, false))
						return false;
				}
			} catch (FileNotFoundException e) {
				System.out.println("EXFileReader");
				e.printStackTrace();
				return false;
			}
			dems++;
		}
		Data.demention = dems;
		return true;
	}

	/**
	 * String型配列のデータセットからファイル群を読み込む。
	 * 
	 * @param strs
	 */
	public static void readFilesFromStrArrayFromDB(KegArrayFrame k,
			String[] strs) {
		Data.init();
		org3 = "";
		datClmMastar = 0;

		BufferedReader in = null;
		int dems = 0;
		int i = 0;

		for (; i < strs.length; i++) {
			try {
				in = GenomeNetTalker.cnvBget(strs[i]);
				// Only entries read without an error count, and the first of them seeds the genes.
				if (readFile(k, in, (dems == 0))) //単独ファイルか否か
					dems++;
			} catch (Exception e) {
				System.out.println("GenomeNetTalker cnvBget:");
				String[] errMsg = GenomeNetTalker.getErrMsg(e);
				k.showErrDialog(errMsg[1], errMsg[0]);
				e.printStackTrace();
			}
		}
		Data.demention = dems;
	}

	/**
	 * ファイルを読み込み、データをデータ定義リストに当て込む。
	 * 
	 * @param in バッファリーダ
	 */
	private static boolean readFile(KegArrayFrame k,
			BufferedReader in, boolean m) {

		boolean isAllRead = false;
		String line = null;
		String org = null;
		float rv1 = 0; // READ VALUE
		float rv2 = 0; //READ VALUE
		float rv3 = 0; //READ VALUE
		float rv4 = 0; //READ VALUE

		boolean mainflg = false; //ENTRY以降か否か
		boolean geneflg = false; //GENEが出現したか否か
		boolean orgflg = false; //生物名が指定されたか否か
		java.util.HashSet appended = new java.util.HashSet(); // ids given a value from this file

		try {
			while ((line = in.readLine()) != null) {
				if (line.length() < 1)
					continue;

				// Before ENTRY, lines fall through to the # header and data handling below. After
				// ENTRY, only lines that follow an indented GENE tag are handled, and a line
				// starting with /// stops reading.
				if (!mainflg && line.startsWith("ENTRY")) {
					mainflg = true;
					continue;
				} else if (mainflg && line.startsWith("///")) {
					//終端まで読めた時点で終了
					isAllRead = true;
					break;
				} else if (mainflg && line.startsWith("  GENE")) {
					//GENE部分の開始
					if (!geneflg) {
						geneflg = true;
					}
					continue;
				} else if (mainflg && line.startsWith("  CODE")) {
					// The CODE value from character 12 on is lower-cased and must match the
					// organism already set by earlier files of this load; if none is set yet, it
					// becomes org3.
					String t = line.substring(12).toLowerCase();
					if ((org3 != null) && (!org3.equals(""))) {
						//組織名が違う場合
						if (!org3.equals(t)) {
							putOrgErrMsg(k, org3, t);
							return false;
						}
					} else {
						org3 = t;
					}
					orgflg = true;
					continue;
				}

				if (geneflg)
					line.trim();

				// Lines between ENTRY and the GENE tag are skipped.
				if (mainflg && !geneflg)
					continue;

				if (line.indexOf("#") == 0) {
					// 空白除去・小文字変換
					String splCharLine = line.replaceAll("\\s", "")
							.toLowerCase();
					if (splCharLine.startsWith("#organism:")) {
						// #organism: の文字列を除外
						org = splCharLine.substring(10);
						//生物名の指定なしはエラー扱い
						if (org.length() == 0) {
							showErrLineDialog(k, null, 5);
							return false;
						}

						if (org3 != null && !org3.equals("")) {
							//組織が違う場合
							if (!org3.equals(org)) {
								putOrgErrMsg(k, org3, org);
								return false;
							}
						} else {
							org3 = org;
						}
						orgflg = true;
					}
				} else {

					// ヘッダ情報が無い場合はエラー
					if (!orgflg) {
						showErrLineDialog(k, null, 5);
						return false;
					}

					StringTokenizer st = new StringTokenizer(line);

					//データ列が規定の５列未満のとき
					if (st.countTokens() < 5) {
						showErrLineDialog(k, null, 3);
						return false;
					}

					//データ列の数チェック
					if (datClmMastar == 0) { //datClmMastar初期化状態
						datClmMastar = st.countTokens();
					} else {
						if (!ArrayDataReader.chkColumnNum(datClmMastar,
								st.countTokens())) {
							showErrLineDialog(k, line, 2);
							return false;
						}
					}

					String id = st.nextToken();
					// With seven or more columns the two tokens after the id are skipped, so the
					// four values are columns 4 to 7; with five or six columns the values are
					// columns 2 to 5.
					if (datClmMastar >= 7) { // リストデータが多い場合は info1 info2 は必要なし
						st.nextToken(); // info1
						st.nextToken(); // info2
					}

					try {
						rv1 = Float.parseFloat(st.nextToken());
						rv2 = Float.parseFloat(st.nextToken());
						rv3 = Float.parseFloat(st.nextToken());
						rv4 = Float.parseFloat(st.nextToken());
					} catch (NumberFormatException e) {
						//データ項目が数値でない時
						showErrLineDialog(k, line, 1);
						return false;
					}
					//対象遺伝子のID-比率ハッシュテーブル作成
					float rt1 = (rv1 - rv2);
					float rt2 = (rv3 - rv4);
					//どちらかが負の場合、このIDをハッシュテーブルから削除
					if ((rt1 < 0) || (rt2 < 0)) {
						if (Data.gene_ratios.containsKey(id)) {
							Data.gene_ratios.remove(id);
						}
						continue;
					}
					//どちらかが閾値未満の場合、このIDをハッシュテーブルから削除
					if (((rt1 < Data.threshold) || (rt2 < Data.threshold))) {
						if (Data.gene_ratios.containsKey(id)) {
							Data.gene_ratios.remove(id);
						}
						continue;
					}

					String rt = Float.toString(rt2 / rt1);
					// In the seeding file a repeated id overwrites its earlier ratio; in later
					// files an id missing from the table is ignored, so later files can only
					// shrink the gene set.
					if (m) {
						//新しくIDをハッシュテーブルに追加
						Data.gene_ratios.put(id, rt);
					} else {
						//IDが存在している場合だけ行う。
						if (Data.gene_ratios.containsKey(id)) {
							//現在の比率をハッシュテーブルから取り出し、新しく追加
							String tmpEl = (String) Data.gene_ratios
									.get(id)
									+ "," + rt;
							//現在の比率をハッシュテーブルから削除
							Data.gene_ratios.remove(id);
							//新しい比率をハッシュテーブルに追加
							Data.gene_ratios.put(id, tmpEl);
							appended.add(id);
						}
					}
				}
			}
			// A gene missing from a later file would shift its later values to the wrong experiment.
			if (!m)
				Data.gene_ratios.keySet().retainAll(appended);
			if (isAllRead) {

				return true;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			System.out.println("EXFileReader");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("EXFileReader");
			e.printStackTrace();
		}
		// Reaching this line means an exception ended reading, so the file counts as failed.
		return false;
	}

	/**
	 * Shows both conflicting organism codes in the mismatch dialog, the one already loaded first.
	 */
	private static void putOrgErrMsg(KegArrayFrame k, String org1, String org2) {
		String multiorg = ResourceUtil.getResource("MULTI_ORG_ERR_MSG");
		String multiRESULT = ResourceUtil.getResource("MULTI_ORG_ERR_TTL");
		String message = multiorg + "\n" + "(" + org1 + " : " + org2 + ")";
		message = message + "\n" + ResourceUtil.getResource("COMMON_STOP_PRG");
		k.showErrDialog(message, multiRESULT);

	}

	/**
	 * ヘッダ情報がない場合のエラーダイアログ
	 */
	private static void putNoHeadderErrMsg(KegArrayFrame k) {

		String heddererr = ResourceUtil.getResource("FORMAT_HEADER_ERR_MEG");
		String RESULT = ResourceUtil.getResource("FORMAT_CLM_ERR_TTL");
		String message = heddererr
				+ "\n"
				+ ResourceUtil.getResource("COMMON_STOP_PRG");
		k.showErrDialog(message, RESULT);

	}

	/**
	 * typeに応じた適切なエラー表示を行う。
	 * 
	 * @param line エラーを出す行の文字列
	 * @param type 行タイプ
	 */
	public static void showErrLineDialog(KegArrayFrame k, String line, int type) {
		String errMsg, RESULT;

		errMsg = "";
		RESULT = "";
		// Types 1 and 2 append the offending line, while types 3 and 5 ignore it, which is why
		// readFile passes null for them; a type outside 1 to 5 shows a dialog with an empty
		// message and title.
		switch (type) {
		case 1:
			//数値ではない場合
			errMsg = ResourceUtil.getResource("FORMAT_NUM_ERR_MSG")
					+ "\n\n" + line;
			RESULT =ResourceUtil.getResource("FORMAT_NUM_ERR_TTL");
			break;
		case 2:
			//データ項目が正しくない時
			errMsg = ResourceUtil.getResource("FORMAT_CLM_ERR_MSG")
					+ "\n\n" + line;
			RESULT = ResourceUtil.getResource("FORMAT_CLM_ERR_TTL");
			break;
		case 3:
			errMsg = ResourceUtil.getResource("DATA_TYPE_ERR_MSG")
					+ "\n"
					+ ResourceUtil.getResource("COMMON_SEE_README")
					+ "\n"
					+ ResourceUtil.getResource("COMMON_STOP_PRG");

			RESULT = ResourceUtil.getResource("DATA_TYPE_ERR_TTL");
			break;
		case 4:
			errMsg = ResourceUtil.getResource("NOTKEGGID_MSG")
					+ "\n"
					+ ResourceUtil.getResource("COMMON_STOP_PRG")
					+ "\n\n"
					+ line;
			RESULT = ResourceUtil.getResource("NOTKEGGID_TTL");
			break;
		case 5:
			//ヘッダ情報が無い時のエラー
			errMsg = ResourceUtil.getResource("FORMAT_HEADER_ERR_MEG")
					+ "\n"
					+ ResourceUtil.getResource("COMMON_STOP_PRG");
			RESULT = ResourceUtil.getResource("FORMAT_HEADER_ERR_TTL");
			break;
		}

		k.showErrDialog(errMsg, RESULT);
	}
}
