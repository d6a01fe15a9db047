/*
 * Builds an Exp_Graph of Exp_Node entries from microarray data, either by copying an already
 * parsed DataSet (readFileNew) or by parsing text rows from a reader (readFile). setFrame must be
 * given a KegArrayFrame first, because both readers cast the frame to read the intensity threshold
 * and to parent their dialogs. readFile classifies each row by its token count, logs format errors
 * to a Logging instance and collects bad rows. showErrorDialog then decides whether to abandon the
 * read or drop those rows. _progressValue records how far reading has got, and getStep reports it.
 */
package keg.array.datamodel;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import keg.array.controller.KegArrayFrame;
import keg.array.util.Logging;
import keg.array.util.ResourceUtil;
import keg.idconv.ConversionT_Frame;
import keg.idconv.IDConverter;

public class ArrayDataReader {
	/**
	 * Holds the host window; any JFrame that is not a KegArrayFrame makes both reader methods
	 * throw ClassCastException when they start.
	 */
	private javax.swing.JFrame frame;
	/**
	 * Replaced at the start of each readFile call, so showErrorDialog reports only the errors from
	 * the latest read.
	 */
	private Logging log;
	/**
	 * Shared between readFileNew, which empties it and passes it to setAnotherNodeName, and
	 * isMixORG, which refills it with organism prefixes.
	 */
	private Hashtable orghash;
	/**
	 * Stage marker read by getStep: readFile sets 25 at the start and 75 after parsing, and both
	 * readers set 100 on success.
	 */
	private int _progressValue;

	public void setFrame(javax.swing.JFrame f) {
		frame = f;
	}

	/**
	 * Copies DataSet nodes into a new graph; the DataSet type codes select the fields: 4 and 2
	 * carry a ratio, 7 and 5 carry four expression values, and 4 and 7 also carry coordinates.
	 * Returns null when the DataSet has no nodes.
	 */
	public Exp_Graph readFileNew(DataSet data) {
		Exp_Graph eg = new Exp_Graph();
		Hashtable tempKN = new Hashtable();
		KegArrayFrame bf = (KegArrayFrame) frame;
		double opaque = bf.getIntensityTH();
		ArrayList nodeary = null;

		orghash = new Hashtable();

		// read defalt value
		eg.clear();
		eg.setRepaintLockFlag(false);
		eg.setIsMixORG(false);
		eg.setOrganism(data.getOrganism());
		eg.setOrganism_cpd(data.getOrganism_cpd());
		eg.setDB("---");
		eg.bconv = data.isBconv();

		nodeary = data.getNodes();

		// no nodes to read
		if (nodeary.size() == 0) {
			// With no nodes in conversion mode, judge 0 shows the conversion-failed warning before
			// returning null.
			if (eg.bconv) {
				showConvertedResult(0, eg.getMixOrgState());
			}
			return null;
		}

		for (int rnum = 0; rnum < nodeary.size(); rnum++) {
			Exp_Node eNode = new Exp_Node(eg);
			Node data_node = (Node) nodeary.get(rnum);
			// Node IDs are list positions, so the nodes get IDs "0", "1", ... in DataSet order.
			eNode.setID(Integer.toString(rnum));
			eNode.setName(data_node.getName());
			// types 4 and 7 also carry array coordinates and fall through to read the values
			switch (data.getDataType()) {
			case 4:
				eNode.setLocationOnArray(data_node.getX(), data_node.getY());
			case 2:
				eNode.setRatio(data_node.getRatio(), 2);
				eg.setDataType(Exp_DBMgr.GENERATIO_DATA);
				break;
			case 7:
				eNode.setLocationOnArray(data_node.getX(), data_node.getY());
			case 5:
				eNode.setExpressionData(data_node.getExpCI(),
						data_node.getExpCB(), data_node.getExpSI(),
						data_node.getExpSB());
				eg.setDataType(Exp_DBMgr.EXPRESSION_DATA);
				break;
			// Any other type code adds a node that has only a name and leaves the graph's data
			// type unchanged.
			default:
				break;
			}

			if (eg.bconv) {
				eNode.setOutsideDB(data_node.getOutsideDBID());
			}
			eg.addNode(eNode, opaque);
			
			// Types 5 and 2 carry no array coordinates, so positions are computed; the call runs
			// once for each node added.
			if (eg.getDataType() == Exp_DBMgr.EXPRESSION_DATA) {
				if (data.getDataType() == 5) {
					eg.setLocationbyComputer();
				}
			} else if (eg.getDataType() == Exp_DBMgr.GENERATIO_DATA) {
				if (data.getDataType() == 2) {
					eg.setLocationbyComputer();
				}
			}
		}

		// In conversion mode the conversion table is flattened into key/value rows, in Hashtable
		// key order, for ConversionT_Frame. The frame is stored in IDConverter.clFrame, which the
		// "No (Details)" choice in showConvertedResult later shows.
		if (eg.bconv) {
			Hashtable table = data.getConvTable();
			eg.setAnotherNodeName(table, orghash);
			List keys = Collections.list(table.keys());
			String[][] tableary = new String[keys.size()][2];
			for (int i = 0; i < keys.size(); i++) {
				tableary[i][0] = (String) keys.get(i);
				tableary[i][1] = (String) table.get(keys.get(i));
			}

			ConversionT_Frame cnvFrame = new ConversionT_Frame();
			IDConverter.clFrame = cnvFrame;
			cnvFrame.createFrame(data.getConvDB(), tableary);
		}

		_progressValue = 100;
		return eg;
	}

	/**
	 * Reads array data line by line; returns null when the data can not be
	 * read or reading stops on format errors.
	 */
	protected Exp_Graph readFile(BufferedReader br, String arg) {
		// Collects each outside-database ID read while eg.bconv is set.
		ArrayList keggID = new ArrayList();
		// Keys are nodeNum strings of rows that failed parsing; eg.skipNode removes them only if
		// the user continues after the error dialog.
		Hashtable skip_node = new Hashtable();
		boolean isskiped = false;
		Exp_Graph eg = new Exp_Graph();
		String line = null;
		String before = null;
		// Token count of the first data row; every later row is compared with it through
		// chkColumnNum.
		int COLUMN_NUM = -1;
		// Token count of the last data row read; after the loop it decides whether positions are
		// computed.
		int before_columnnum = -1;
		int nodeNum = 0;
		// Counts every physical line, blank ones included, so the line numbers in log messages
		// match the file.
		int lineNum = 0;
		KegArrayFrame bf = (KegArrayFrame) frame;
		double opaque = bf.getIntensityTH();
		boolean organism = false;
		boolean header_chk = false;
		boolean entry_flag = false;
		boolean gene_flag = false;
		boolean convmode = false;
		String src = "";
		String org = null;

		convmode = false;
		line = null;
		before = null;
		organism = false;
		entry_flag = false;
		gene_flag = false;
		header_chk = true;

		// read defalt value
		eg.clear();
		log = new Logging();
		eg.bconv = false;
		eg.setRepaintLockFlag(false);
		eg.setIsMixORG(false);

		// For compound data the organism is preset to "cpd" and marked as known, so the first-row
		// header check passes without an #organism line.
		if (arg.equals("cpd")) {
			eg.setOrganism("cpd");
			organism = true;
		}
		isskiped = false;
		_progressValue = 25;

		try {
			while ((line = br.readLine()) != null) {
				System.err.println(line);
				int columnnum = -1;
				lineNum++;

				// Removes spaces, tabs, CR and LF only to detect blank lines, which are skipped
				// before they can count as data rows.
				String dmmy = line.replaceAll(" ", "");
				dmmy = dmmy.replaceAll("	", "");
				dmmy = dmmy.replaceAll("\n", "");
				dmmy = dmmy.replaceAll("\r", "");

				if (dmmy.length() == 0) {
					continue;
				}

				//
				// create StringTokenizer
				//
				StringTokenizer st = null;

				// Text after a '#' that is not in column 0 is dropped before tokenizing, so "g1
				// 0.5 # note" yields two tokens.
				if (line.indexOf("#") > 0) {
					st = new StringTokenizer(line.substring(0,
							line.indexOf("#")));
				} else {
					st = new StringTokenizer(line);
				}

				// read header

				if (header_chk == true && line.startsWith("ENTRY")) {
					entry_flag = true;
					header_chk = false;
					continue;
				}

				// "///" ends the block, and the rest of the input is ignored; the reader is still
				// closed after the loop.
				if (entry_flag == true && line.startsWith("///")) {
					break;
				}

				// Rows after "  GENE" are data; other lines between ENTRY and GENE are skipped at
				// the check below.
				if (entry_flag == true && line.startsWith("  GENE")) {
					gene_flag = true;
					continue;
				}

				if (entry_flag == true && line.startsWith("  CODE")) {
					// The organism code is taken from character 12 onward, lowercased. A shorter
					// CODE line throws StringIndexOutOfBoundsException, which the outer catch
					// turns into the "can not read" dialog.
					org = line.substring(12).toLowerCase();
					eg.setOrganism(org);
					organism = true;
					continue;
				}

				if (entry_flag == true && gene_flag == false) {
					continue;
				}
				// headers is finished Parse

				// comment line
				if (line.length() == 0 || line.charAt(0) == '#') {
					// All whitespace is removed and the text lowercased, so "# Organism : HSA"
					// gives org "hsa". An empty value logs a header error and leaves organism
					// unset.
					String ln = line.replaceAll("\\s", "").toLowerCase();

					if (ln.startsWith("#organism:")) {
						org = ln.substring(10);
						if (org.length() == 0) {
							log.createFormatCheckLog(2, line);
							isskiped = true;

							continue;
						}
						organism = true;
						continue;
					} else if (ln.startsWith("#source:")) {
						src = ln.substring(8).trim();
						continue;
					}

					if (organism == false && convmode == false) {
						eg.setDB("---");
						continue;
					}
					continue;

				}

				// comment after leading white space
				if (line.trim().startsWith("#")) {
					continue;
				}

				// check colmunNum
				columnnum = st.countTokens();

				// fast feadNode
				if (nodeNum == 0) {
					// check headder data
					if (organism == false) {
						log.createFormatCheckLog(2, ResourceUtil.getResource("FORMAT_HEADER_ERR_MEG"));
						isskiped = true;

					} else if (convmode) {
						eg.setDB("---");
						eg.setOrganism(org);
						convertInfo(src.toUpperCase());
						eg.bconv = true;

						bf.idCnvFlagON();
					} else if (arg.equals("cpd")) {
						eg.setOrganism_cpd(org);
					} else {
						eg.setOrganism(org);
					}
					COLUMN_NUM = columnnum;

					/// new_node

					Exp_Node eNode = new Exp_Node(eg);

					// Get subn / kegg_id
					String first = st.nextToken();

					if (eg.bconv == true) {
						eNode.setOutsideDB(first);
						keggID.add(first);
					} else {
						eNode.setName(first);
					}

					// gene expression data (score)
					if (columnnum >= 7) {
						eg.setDataType(Exp_DBMgr.EXPRESSION_DATA);

						if (!setNodeLocationOnArray(eNode, st)) {
							// With Exp_DBMgr.isSkip set, the error is neither logged nor raises
							// isskiped, but the row is still recorded in skip_node.
							if (!Exp_DBMgr.isSkip) {
								log.createFormatCheckLog(5,
										line);
								isskiped = true;
							}
							skip_node.put(Integer.toString(nodeNum), "e");
						}
					}

					if (columnnum >= 7 || columnnum == 5) {
						eg.setDataType(Exp_DBMgr.EXPRESSION_DATA);

						if (!setNodeExpressionData(eNode, st)) {
							if (!Exp_DBMgr.isSkip) {
								log.createFormatCheckLog(5,
										line);
								isskiped = true;
							}
							skip_node.put(Integer.toString(nodeNum), "e");
						}
					}

					// gene expression data (ratio)
					if (columnnum == 4) {
						eg.setDataType(Exp_DBMgr.GENERATIO_DATA);

						if (!setNodeLocationOnArray(eNode, st)) {
							if (!Exp_DBMgr.isSkip) {
								log.createFormatCheckLog(5,
										line);
								isskiped = true;
							}
							skip_node.put(Integer.toString(nodeNum), "e");
						}
					}

					if (columnnum == 4 || columnnum == 2) {
						eg.setDataType(Exp_DBMgr.GENERATIO_DATA);

						if (!setNodeRatio(eNode, st)) {
							if (!Exp_DBMgr.isSkip) {
								log.createFormatCheckLog(5,
										line);
								isskiped = true;
							}
							skip_node.put(Integer.toString(nodeNum), "e");
						}
					}

					// The ID equals the count of data rows before this one, matching the skip_node
					// keys.
					eNode.setID(Integer.toString(nodeNum));
					eg.addNode(eNode, opaque);

				} else {
					// Counts above 7 are capped, so an 8-token row after a 7-token first row
					// passes. A mismatched row is logged with code 4 but still parsed below.
					if (!chkColumnNum(COLUMN_NUM, columnnum)) {
						log
								.createFormatCheckLog(
										4,
										"line[" + lineNum + "] : \t" + line);
						skip_node.put(Integer.toString(nodeNum), "e");
						isskiped = true;
					}

					// Later rows are parsed by the data type fixed at the first row, while the
					// fields read depend on the row's own token count.
					if (eg.getDataType() == Exp_DBMgr.EXPRESSION_DATA) {
						Exp_Node eNode = new Exp_Node(eg);
						// Get subn / kegg_id
						String first = st.nextToken();

						if (eg.bconv == true) {
							eNode.setOutsideDB(first);
							keggID.add(first);
						} else {
							eNode.setName(first);
						}

						// Read inputArray/////

						if (columnnum >= 7) {
							if (!setNodeLocationOnArray(eNode, st)) {
								if (!Exp_DBMgr.isSkip) {
									log.createFormatCheckLog(
											5, "line["
													+ lineNum + "] : \t"
													+ line);
									isskiped = true;
								}
								skip_node.put(Integer.toString(nodeNum), "e");
							}
						}

						// Read Expression Data
						if (columnnum >= 7 || columnnum == 5) {
							if (!setNodeExpressionData(eNode, st)) {
								if (!Exp_DBMgr.isSkip) {
									log.createFormatCheckLog(
											5, "line["
													+ lineNum + "] : \t"
													+ line);
									isskiped = true;
								}
								skip_node.put(Integer.toString(nodeNum), "e");
							}
						}

						eNode.setID(Integer.toString(nodeNum));
						eg.addNode(eNode, opaque);

					} else if (eg.getDataType() == Exp_DBMgr.GENERATIO_DATA) {
						Exp_Node eNode = new Exp_Node(eg);
						// Get subn / kegg_id
						String first = st.nextToken();

						if (eg.bconv == true) {
							eNode.setOutsideDB(first);
							keggID.add(first);
						} else {
							eNode.setName(first);
						}

						if (columnnum >= 4) {
							if (!setNodeLocationOnArray(eNode, st)) {
								if (!Exp_DBMgr.isSkip) {
									log.createFormatCheckLog(
											5, "line["
													+ lineNum + "] : \t"
													+ line);
									isskiped = true;
								}
								skip_node.put(Integer.toString(nodeNum), "e");
							}
						}

						// read ratio
						if (!setNodeRatio(eNode, st)) {
							if (!Exp_DBMgr.isSkip) {
								log.createFormatCheckLog(5,
										"line[" + lineNum + "] : \t" + line);
								isskiped = true;
							}
							skip_node.put(Integer.toString(nodeNum), "e");
						}

						eNode.setID(Integer.toString(nodeNum));
						eg.addNode(eNode, opaque);
					} else {
						// No node is created here, but nodeNum still advances, so later IDs keep
						// their row positions.
						System.out.println("/// DataType::NoClassification ///");
					}
				}
				before = line;
				before_columnnum = columnnum;
				// nodeNum advances for bad rows too, keeping node IDs and skip_node keys aligned.
				nodeNum++;
			}
			br.close();

			if (isskiped == true) {
				// A result of 1 abandons the read; otherwise the rows listed in skip_node are
				// removed from the graph.
				if (showErrorDialog() == 1) {
					return null;
				} else {
					eg.skipNode(skip_node);
				}
			}
			_progressValue = 50;

			_progressValue = 75;

			// Only the last data row decides. A first row of 7 tokens followed by a last row of 5
			// tokens still gets computed positions.
			if (eg.getDataType() == Exp_DBMgr.EXPRESSION_DATA) {
				if (before_columnnum == 5) {
					eg.setLocationbyComputer();
				}
			} else if (eg.getDataType() == Exp_DBMgr.GENERATIO_DATA) {
				if (before_columnnum == 2) {
					eg.setLocationbyComputer();
				}
			}

		} catch (Exception e) {

			if (br != null) {
				e.printStackTrace();
				try { br.close(); } catch (Exception ce) { }
				JOptionPane.showMessageDialog(bf.getDialog(),
						"File : can not read.", "Error:",
						JOptionPane.WARNING_MESSAGE);
			}
			return null;
		}

		_progressValue = 100;
		return eg;
	}

	/**
	 * Tells the user which ID source is being converted to KEGG IDs; the caller uppercases src.
	 */
	private void convertInfo(String src) {
		KegArrayFrame bf = (KegArrayFrame) frame;
		JOptionPane.showMessageDialog(bf.getDialog(), "ID-Conversion Program."
				+ "\n( " + src + " to KEGGID )", "ID Conversion",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns 1 to abandon the read. When log.haveHE() is true it prints with 0 and always returns
	 * 1; otherwise it prints with 1 and returns 0 only when Exp_DBMgr.isSkip is set.
	 */
	private int showErrorDialog() {
		int result = 0;
		if (log.haveHE()) {
			log.print(0);
			result = 1;
		} else {
			log.print(1);
			if (Exp_DBMgr.isSkip) {
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * judge 0 warns of failure and returns 0. judge 1 reports success and returns 1, adding a
	 * notice when mixORG is set. judge 2 asks Yes/No: Yes returns 1, No shows the details frame,
	 * and closing returns 0. Any other judge returns 0 with no dialog.
	 */
	private int showConvertedResult(int judge, boolean mixORG) {
		KegArrayFrame bf = (KegArrayFrame) frame;
		int result = 0;
		switch (judge) {
		case 0:
			JOptionPane.showMessageDialog(bf.getDialog(),
					ResourceUtil.getResource("CONVERSION_FAILED_MSG")
							+ ResourceUtil
									.getResource("CONVERSION_FAILED_MSG1"),
					ResourceUtil.getResource("CONVERSION_RESULT_TTL"),
					JOptionPane.WARNING_MESSAGE);
			result = 0;
			break;
		case 1:
			String message;
			if (mixORG) {
				message = ResourceUtil.getResource("CONVERSION_SUCCESS_MSG1")
						+ ResourceUtil.getResource("CONVERSION_SUCCESS_MSG2")
						+ "\n< NOTICE >\n"
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_NOTICE2");
			} else {
				message = ResourceUtil.getResource("CONVERSION_SUCCESS_MSG1")
						+ ResourceUtil.getResource("CONVERSION_SUCCESS_MSG2");
			}

			JOptionPane.showMessageDialog(bf.getDialog(), message,
					ResourceUtil.getResource("CONVERSION_RESULT_TTL"),
					JOptionPane.INFORMATION_MESSAGE);
			result = 1;
			break;
		case 2:
			String msg2;
			Object[] options = { "Yes", "No (Details)" };
			if (mixORG) {
				msg2 = ResourceUtil.getResource("CONVERSION_RESULT")
						+ ResourceUtil.getResource("CONVERSION_SUCCESS_MSG2")
						+ "\n< NOTICE >\n"
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_NOTICE1")
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_NOTICE2")
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_CONINUE");
			} else {
				msg2 = ResourceUtil.getResource("CONVERSION_RESULT")
						+ ResourceUtil.getResource("CONVERSION_SUCCESS_MSG2")
						+ "\n< NOTICE >\n"
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_NOTICE1")
						+ ResourceUtil
								.getResource("CONVERSION_RESULT_CONINUE");
			}

			int n = JOptionPane.showOptionDialog(bf.getDialog(), msg2,
					ResourceUtil.getResource("CONVERSION_RESULT_TTL"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			if (n == JOptionPane.CLOSED_OPTION) {
				return result;
			} else if (n == JOptionPane.YES_OPTION) {
				result = 1;
			} else if (n == JOptionPane.NO_OPTION) {
				// Relies on IDConverter.clFrame having been set, as readFileNew does before this
				// can run.
				IDConverter.clFrame.setVisible(true);
			} else {
				result = 0;
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Parses the next two tokens as integers; "3 5" sets (3,5). On the first unparsable token it
	 * returns false without setting a location, and that token is already consumed. A missing
	 * token throws NoSuchElementException, which is not caught here.
	 */
	private boolean setNodeLocationOnArray(Exp_Node eNode, StringTokenizer st) {
		int X = 0;
		int Y = 0;

		try {
			X = Integer.parseInt(st.nextToken());
		} catch (NumberFormatException e) {
			return false;
		}

		try {
			Y = Integer.parseInt(st.nextToken());
		} catch (NumberFormatException e) {
			return false;
		}

		eNode.setLocationOnArray(X, Y);
		return true;
	}

	/**
	 * The four arguments are parsed left to right in token order. Any failure returns false before
	 * setExpressionData runs, so no partial values are stored.
	 */
	private boolean setNodeExpressionData(Exp_Node eNode, StringTokenizer st) {
		boolean result = true;
		try {
			eNode.setExpressionData(Double.parseDouble(st.nextToken()),
					Double.parseDouble(st.nextToken()), Double.parseDouble(st
							.nextToken()), Double.parseDouble(st.nextToken()));
		} catch (NumberFormatException e) {
			result = false;
		}

		return result;
	}

	/**
	 * Parses one token as the ratio, passing 2 as the second argument just as readFileNew does.
	 */
	private boolean setNodeRatio(Exp_Node eNode, StringTokenizer st) {
		boolean result = true;

		try {
			eNode.setRatio(Double.parseDouble(st.nextToken()),
					2);
		} catch (NumberFormatException e) {
			result = false;
		}

		return result;
	}

	/**
	 * check to match variety of columns
	 * @param before
	 * @param now
	 */
	public static boolean chkColumnNum(int before, int now) {
		boolean result = false;
		int befor_col = 0;
		int now_col = 0;

		if (before > 7) {
			befor_col = 7;
		} else {
			befor_col = before;
		}

		if (now > 7) {
			now_col = 7;
		} else {
			now_col = now;
		}

		if (befor_col == now_col) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Fills a fresh orghash with the text before the first ':' of each table value. It returns
	 * true when more than one prefix appears: values "hsa:1" and "mmu:2" give true. A value
	 * without ':' counts as a prefix in full.
	 */
	private boolean isMixORG(Hashtable table) {
		orghash = new Hashtable();
		boolean ismix = false;

		Enumeration keys = table.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String org_uni = ((String) table.get(key)).split(":")[0];

			if (!orghash.containsKey(org_uni)) {
				orghash.put(org_uni, "e");
			}
		}

		if (orghash.size() > 1) {
			ismix = true;
		}

		return ismix;
	}

	/**
	 * At stage 50 it adds a quarter of the converter's step, using integer division: a converter
	 * step of 60 reports 65. Steps below 4 add nothing, so 50 is reported.
	 */
	public int getStep() {
		if (_progressValue == 50) {
			int converterStep = IDConverter.getStep();
			int quarter = converterStep / 4;
			if (quarter != 0) {
				return _progressValue + quarter;
			}
		}
		return _progressValue;
	}

	/**
	 * Lets a caller set or reset the stage that getStep reports.
	 */
	public void setStep(int i) {
		_progressValue = i;
	}

	public javax.swing.JFrame now_conversion;

}
