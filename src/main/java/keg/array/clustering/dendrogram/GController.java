package keg.array.clustering.dendrogram;

import java.util.ArrayList;

import keg.array.clustering.controller.CtrlFrame;

/**
 * クラスタグラム表示コントローラのクラスです。<BR>
 * (Controller class for dendrogram)
 * 
 *
 */
public class GController{
	// ファイルチェック用(true の時ファイル読み込み成功)
	// (When the value is true, the file reading succeeds.)
	private boolean filecheck = false;

	private GNSFileReader gtfr = null;

	/** フレームコントローラクラスのインスタンス(a instance of a frame controller class) */
	private GFrameController gtfc;
	
	/** コントロールフレームの参照(a reference of a control frame) */
	public CtrlFrame ctrlFrame;

	/**
	 * デンドログラムファイルを読み込みデンドログラムを表示します。<BR>
	 * (Display a dendrogram by reading a dendrogram file.)
	 */
	public void exec(){
		readFile(); // ファイル読込（ツリーの作成）
		// readFile must run before createView, because the view is built from the static
		// GNSFileReader.root. On failure the process exits with status 2.
		if(filecheck == false){
			System.err.println("File read error.");
			System.exit(2);
		}

		createView(); // 画面の作成
	}
	
	/**
	 * デンドログラムファイルを読み込みます。<BR>
	 * (Read a dendrogram file.)
	 */
	public void readFile(){
		// ファイル読込（ツリーの作成）
		gtfr = new GNSFileReader();
		// makeTree reports false only when the file is missing or an I/O error occurs. An empty
		// file or a missing leading "(" still leaves filecheck true.
		filecheck = gtfr.makeTree(); 
	}

	/**
	 * デンドログラム表示フレームを生成する。<BR>
	 * (Create a dendrogram view frame.)
	 */
	public void createView(){
		// 画面の作成
		gtfc = new GFrameController();
		gtfc.makeFrame(this);
	}
	
	/**
	 * カラーパネルに表示するデータをセットする。<BR>
	 * (Set a data to be displayed on the color panel.)
	 * @param cluster_number クラスタの数（Number of clusters）
	 * @param orfs 遺伝子・蛋白質一覧（List of genes or proteins）
	 * @param colors 遺伝子・蛋白質ごとの色一覧（List of colors of genes or proteins）
	 */
	public void setResult(int cluster_number, ArrayList orfs, ArrayList colors){
		// カラーパネルに表示するデータをセットする。
		if ( ctrlFrame != null){
			// With no control frame set, the result is silently dropped.
			ctrlFrame.setResult(cluster_number, orfs, colors);
		}
	}

	/**
	 * カラーパネルをクリアする。<BR>
	 * (Clear the color panel.)
	 *
	 */
	public void clearResult(){
		// カラーパネルをクリアする。
		if ( ctrlFrame != null){
			ctrlFrame.clearResult();
		}
	}
	
	/**
	 * コントロールフレームの参照をセットする。<BR>
	 * (Set a reference of a control frame.)
	 * @param ctrlFrame コントロールフレームの参照（a reference of a control frame）
	 */
	public void setCtrlFrame(CtrlFrame ctrlFrame){
		// コントロールフレームの参照をセットする。
		this.ctrlFrame = ctrlFrame;
	}
	
	/**
	 * 単独データをクリアする。<BR>
	 * (Clear a single data.)
	 *
	 */
	public void clearSingleData() {
		// 単独データをクリアする。
		if (ctrlFrame != null) {
			ctrlFrame.clearSingleData();
		}
	}
	
	/**
	 * デンドログラム表示フレームを閉じる。<BR>
	 * (Close a dendrogram view frame.)
	 *
	 */
	public void hideTreeView(){
		// デンドログラム表示フレームを閉じる。
		if ( gtfc != null ) {
			// Does nothing if createView has never run, since gtfc is still null.
			gtfc.hide();
			gtfc.setVisible(false);
			gtfc.dispose();
		}
	}
}
