package keg.array.clustering.dendrogram;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import keg.array.clustering.nsmaker.NSMaker;

/**
 * デンドログラムファイルの読み込み、ツリー構築を行います。 <BR>
 * (Read a dendrogram file, and construct a tree.)
 * 
 *
 */
public class GNSFileReader {
	/** ルート */
	// ルートノードのコンテナ(static 参照なので Viewerで外部から直接参照して使用)
	public static GBTreeEntity root = null;
	
	/** 右側 */
	public static final boolean RSIDE = false;
	/** 左側 */
	public static final boolean LSIDE = true;
	
	/**
	 * デンドログラムファイルからツリーを作成します。 <BR>
	 * (Create a tree from a dendrogram file.)
	 */
	// デンドログラムからツリー作成
	public boolean makeTree(){
		return readFile();
	}

	/**
	 * デンドログラムファイルからツリーを作成します。 <BR>
	 * (Create a tree from a dendrogram file.)
	 */
	// デンドログラムからツリー作成
	private boolean readFile(){
		try {
	    		// The file is expected to hold one token per line: "(" opens a group,
	    		// "name;distance" is a leaf, a line starting with ";" closes a group, and a final
	    		// ";" ends the tree.
	    		FileReader fr = new FileReader(NSMaker.fc);
	    		BufferedReader br = new BufferedReader(fr);

	    		String temp = null;
	    		GBTreeEntity nowParent = null;
				
	    		// ルートノードの作成
	    		if ((temp = br.readLine()) != null){
	    			// 始まりの "(" があるかどうかの判定
					if (temp.charAt(0) == '('){
						root = new GBTreeEntity();
						nowParent = root;
					}
					// "(" がない時はエラーがある。
					else{
						System.err.println("File format error.");
					}
				}
				// 空ファイルエラー
				else{
					System.err.println("Empty file.");
				}

				temp = null;

				GBTreeEntity newEntity = null;
				// 直前の行が","で終わっていたかどうかのフラグ
				int preChar = 0;
				boolean fileLifeFlag = true;
				int headChar = 0;
				int nowChar = 0;
				String line = null;
				
				String labelName = null;
				String tmpString = null;
				double tmpDouble = 0;

				// マルチデンドログラム対応
				while (((temp = br.readLine()) != null) && (fileLifeFlag == true)) {
					line = temp.trim(); // 空白除外

					// 空行は無視
					if (line.length() == 0) {
						continue;
					}

					// おおかた無いが改行を認める場合、上記の判定を前提にしなくては
					// ならない。

					// 現在読み込んでいる行の行頭文字
					headChar = line.charAt(0);
					// 現在読み込んでいる行の行末文字
					nowChar = line.charAt(line.length() - 1);

					// 末端末だと終了判定を下す
					if (nowChar == ';') {
						// 最後の文字を削除
						line = line.substring(0, line.length() - 1);
						// 終了をマーク
						fileLifeFlag = false;
						// A lone ";" only ends the tree.
						if (line.length() == 0) break;
						// After the ";" is stripped, nowChar is the character before it, so a ","
						// there still sets preChar.
						nowChar = line.charAt(line.length() - 1);
					}

					switch (headChar) {
					
					// 行頭が"("
					case '(':
						// 新たなノード作成
						newEntity = makeEntity();
						// A previous line ending in "," means this is the second child, so it goes
						// on the left side; otherwise it goes on the right.
						if (preChar == ',') {
							// A second top-level group would give the root a third child. Instead,
							// a new node becomes root, the old root goes on its right side with
							// distance 0, and the group joins on the left.
							if(nowParent.equals(root) && nowParent.getLeaf(true) != null){
								GBTreeEntity tmpEntity = makeEntity();
								tmpEntity.setLeaf(root, RSIDE);
								root.setDistance(0);
								root.setRootside(tmpEntity);
								root = tmpEntity;
								nowParent = tmpEntity;
							}
							// rootside が非確定ノードの時に左に繋ぎこむ
							nowParent.setLeaf(newEntity, LSIDE);
						}
						else {
							nowParent.setLeaf(newEntity,RSIDE);
						}
						// 親ノードを一段深くする
						nowParent = newEntity;
						// フラグをリセット
						preChar = 0;

						newEntity = null;
						break;
					
					// 行頭が";"
					case ';':
						// 親子関係の場合は距離のみ
						nowParent.setDistance(Double.valueOf(line.substring(1,line.length() - 1)).doubleValue());
						// 親ノードを一段戻す
						nowParent = nowParent.getRootside();
						break;
					// 行頭がそれ以外
					default:	
						// 新たなノード作成
						labelName = line.substring(0,line.indexOf(';')).trim();
						tmpString = line.substring(line.indexOf(';') + 1,line.length() - 1);
						tmpDouble = Double.valueOf(tmpString).doubleValue();
						newEntity = makeEntity(labelName, tmpDouble);
						
						if(preChar == ',') {
							nowParent.setLeaf(newEntity, LSIDE);
						} else {
							nowParent.setLeaf(newEntity, RSIDE);
						}
						
						newEntity = null;
						break;
					} // end switch
					
					// 現在読み込んでいる行が","で終わっていたらフラグを付ける。
					if (nowChar == ',') {
						preChar = ',';
					} else {
						// それ以前はイベント発生しない。
						preChar = 0;
					}
				} // end while
				
				// ファイル リーダーを閉じる
				br.close(); 

		} catch (FileNotFoundException e) { 
			System.err.println("File not found."); 
			return false; 
		} catch (IOException eIO) {
			System.err.println("I/O Exception.");
			return false; 
		}	
		return true;
	}
	
	/**
	 * タグサーチ機能
	 */
	public GBTreeEntity searchNode(String name){
		// 親ノードを指定して検索
		return searchNode(name,root);
	}
	
	/**
	 * タグサーチ機能
	 */
	public GBTreeEntity searchNode(String name,GBTreeEntity node) {
		GBTreeEntity result = null;
		// ヌルチェック
		if(node == null){
			return null;
		}
		// Matching ignores case. The right branch is searched before the left, and the first match
		// wins.
		if(name.equalsIgnoreCase(node.getName())){
			return node;
		}
		// 右の枝を先に検索
		if((result = searchNode(name, node.getLeaf(RSIDE))) != null){
			return result;
		}
		if((result = searchNode(name, node.getLeaf(LSIDE))) != null){
			return result;
		}
		return null;
	}
	
	/**
	 * 作成したツリーを返す。返値はle ルートノード（This object must be a root node of a tree）。
	 * これを元にデータ構造としてのツリーの作成する。 <BR>
	 * (Return the created tree.)
	 * 
	 * @return root
	 */
	public GBTreeEntity getRoot(){
		return root;
	}
	
	/**
	 * 作成したツリーノードを返す。<BR>
	 * 返値は内部ノード（This object must be a node of inner-node type）
	 * これを元にデータ構造としてのツリーの作成する。  <BR>
	 * (Return the created tree node.)
	 * 
	 * @return GBTreeEntity
	 */
	private GBTreeEntity makeEntity(){
		return new GBTreeEntity();
	}
	
	/**
	 * 名前と距離を持つノードを作成して返す。<BR>
	 * (Return a created node with a name and a distance.)
	 * 
	 * @param name ノード名(node name)
	 * @param distance そのノードの親ノードとの距離(distance from the parent node of the node)
	 * @return GBTreeEntity
	 */
	private GBTreeEntity makeEntity(String name, double distance){
		return new GBTreeEntity(name, distance);
	}
}
