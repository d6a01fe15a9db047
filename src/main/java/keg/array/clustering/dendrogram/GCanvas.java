/*
 * Draws a dendrogram on a Swing panel through an off-screen buffer, which paint redraws only when
 * the buffer is new, has grown or is marked modified. Node coordinates (tail, head, own, con_r,
 * con_l) are turned into pixels by the w/wm and h/hm pairs, and drawing also records hit
 * rectangles in the tree manager for getEditArea. When repaintFlag is set, a threshold line is
 * drawn midway between two target nodes, and each branch it crosses is recolored and its genes are
 * added to GFrameController.dataarray.
 */
package keg.array.clustering.dendrogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JPanel;

import keg.array.clustering.util.Formatter;

public class GCanvas extends JPanel  {

	// レイアウト情報
	private int namesize=0;
	private int fontSize=-1;

	// マウスにより選択されるXY幅
	private int ACTIVE_SIZE=6;

	//　選択領域
	Rectangle SearchIDArea;

	//============================================================
	private boolean modified = false;
	/**
	 * Off-screen buffer; stays null when createImage fails, and painting then goes straight to the
	 * screen Graphics.
	 */
	private Image backImage = null;
	private Graphics backGraphics = null;
	private Dimension backImageSize = null;
	/**
	 * Extents from the previous drawing pass, copied in paintBackBuffer before neededWidth and
	 * neededHeight are rebuilt; panel size, label truncation and the threshold line use these
	 * copies.
	 */
	private int keepNeededWidth = 1;
	private int keepNeededHeight = 1;
	private int neededWidth = 1;
	private int neededHeight = 1;

	//	木構造クラス
	protected GFrameController gtfc;
	//トリガー線のペイント用フラグ
	public static Color ctrlColor = Color.black;
	/**
	 * When set, each buffer redraw also draws the threshold line and the colored branches it
	 * crosses.
	 */
	public static boolean repaintFlag = false;

	//--------------------デンドログラム版----------------------------------
	public static GVTreeEntity	targetNode_For_ColoredRuleThreshold			= null;
	public static GVTreeEntity	preTargetNode_For_ColoredRuleThreshold	= null;
	public static Object[] gVTreeEntities = null;
	/**
	 * x pixel of the threshold line, set by drawColLine and read by crossCheck; null until the
	 * line is first drawn.
	 */
	private Integer mx = null;

	//	Mouse座標などを表示用
	public GView_MouseListener gvmlister;
	public Point selectP = null;
	public boolean pflag = false;
	public double selectNodeDist = 0f;





	// ================= 追加 ================================================
	//	Control UI
	public double maxDist = 0f;
	/**
	 * getScaleInfo updates these on every pass without resetting them, so maxDist only grows,
	 * maxDistScale never rises above 100 and minDistScale never drops below 100.
	 */
	public int maxDistScale = 100;
	public double minDistScale = 100f;
	



	//======================================================================================
	public GCanvas(GFrameController gtfc){
			this.gtfc = gtfc;

			setBackground(Color.white);

				//	Mouse座標などを表示用
			gvmlister = new GView_MouseListener(this);
			addMouseListener(gvmlister);
			addMouseMotionListener(gvmlister);
	}

	public void paint( Graphics g){

		Dimension d = getSize();

		if( d.width==0 || d.height==0)		return;

		// イメージ・バッファ作成
		createBackImage(g);

		// コンテント変更時 または リサイズ時のみ必要
		if (modified ) {
			// 再描画
			backGraphics.setColor( getBackground() );
			// The buffer is repainted only when modified is set; otherwise the last buffer is
			// copied unchanged, so tree changes show only after repainting is called.
			backGraphics.fillRect( 0, 0, d.width, d.height );
			if (backImage != null )
				backGraphics.drawImage( backImage, 0, 0, null );


			// 他はこの中に書く
				//	イメージバッファへの描画+コネクタの描画
			paintBackBuffer(backGraphics);
				// サイズ更新
			setSize(neededWidth, neededHeight);
			modified = false;
		}

		// カンバスに表示
		if ( backImage != null )
		  	g.drawImage( backImage, 0, 0, null );

		modified = false;



	}
	//================================================================================================================================================

	public void drawColLine(Graphics g){


		// Both target nodes are needed, because the line sits midway between their tails.
		if (targetNode_For_ColoredRuleThreshold == null || preTargetNode_For_ColoredRuleThreshold == null)return;

		//	最後にタッチした縦の線以外の取得
		GVTreeEntity targetNode = targetNode_For_ColoredRuleThreshold;
		GVTreeEntity preTargetNode = preTargetNode_For_ColoredRuleThreshold;
		Integer tail = new Integer((new Double(targetNode.tail * w() + wm())).intValue());
		Integer tailT = new Integer((new Double(preTargetNode.tail * w() + wm())).intValue());


		Integer head= null;
		//	head-------------------------------headを設定
		if(1.0 >= targetNode.tail ){
			if(is_RootNode_on_Canvas(targetNode)){
				head = new Integer(tail.intValue() -5);
			}else{
				head = new Integer((new Double(targetNode.head * w() + wm())).intValue());
			}
		}
		//-------------------------------head

		mx = null;
		// Midway between the two tails in pixels: tails at 252 and 212 give 252 + (212 - 252) / 2
		// = 232. The label is the mean of the two absolute distances, e.g. 0.4 and 0.6 give 0.5.
		mx = new Integer(tailT.intValue() + (tail.intValue() - tailT.intValue())/2);

		double distance1 = 0f;
		distance1 = targetNode.getAbsDistance();

		double distance2 = 0f;
		distance2 = preTargetNode.getAbsDistance();

		String s1 = Formatter.dounle2string3((distance2-distance1)/2 + distance1);

		g.setColor(Color.lightGray);

		g.drawString( s1 , mx.intValue()+3,  37 );

		// Runs from just under the label down to the previous pass's height, so it spans the tree
		// as last laid out.
		g.drawLine(mx, 40, mx, keepNeededHeight);

			g.setColor(Color.black);

		return;
	}
	/**
	 * True when mx lies in [head, tail) of this connector. Before drawColLine has set mx, or for a
	 * connector off the canvas (tail above 1), it returns false.
	 */
	public boolean crossCheck(GVTreeEntity node){
		Integer tail1 = new Integer((new Double(node.tail * w() + wm())).intValue());
		Integer head1= null;
		if(1.0 >= node.tail ){
			if(is_RootNode_on_Canvas(node)){
				head1 = new Integer(tail1.intValue() -5);
			}else{
				head1 = new Integer((new Double(node.head * w() + wm())).intValue());
			}
		}
		if(mx == null || head1 == null)return false;
		if(head1.intValue() == mx.intValue()){
			return true;
		}else if(head1.intValue() < mx.intValue()){
			if(tail1.intValue() > mx.intValue()){
				return true;
			}else{
				return false;
			}
		} else{
			return false;
		}
	}

	//================================================================================================================================================
	public void createBackImage(Graphics g){
		Dimension d = getSize();
		try{
			// A new buffer is made only when none exists or the panel grew past it; a shrunk panel
			// keeps the larger buffer.
			if( backImage==null ||	d.width>backImageSize.width	|| d.height>backImageSize.height ){
				if (backGraphics!=null) {
					backGraphics.dispose();
					backGraphics=null;
				}
				backImage = createImage( d.width,d.height );
				if (backImage!=null) {
					backImageSize = d;
					backGraphics = backImage.getGraphics();
				}
				// createImage gives null while the panel is not displayable; painting then falls
				// back to the screen Graphics with no buffer.
				if (backGraphics==null) {
					backGraphics = g;
					backImage = null;
				}

				// backGraphicsを初期化する
				backGraphics.setFont(getFont());

				modified=true;
			}
		}catch(OutOfMemoryError e){
			System.err.println("Too Large Tree.");
			backGraphics = (backImage != null) ? backImage.getGraphics() : g;
		}catch(Exception e){
			System.err.println(e.toString());
		}

	}

	private void paintBackBuffer(Graphics g){
		//	最大距離をキープする所
		keepNeededWidth = neededWidth;
		keepNeededHeight = neededHeight;

		paintBackBufferIMP(g);
	}


	public void paintBackBufferIMP(Graphics g){
		//	フォサイズを大とする所
		g.setFont(new Font("Helvetica",Font.BOLD,10));
		//	コネクタの色設定
		g.setColor(Color.black);


		if(gtfc.vtreeMgr == null){
			g.drawString( "...", 0, 20);
			return;
		}
		getScaleInfo();
		// The scale is drawn before neededHeight is reset, so its vertical lines reach the
		// previous pass's height.
		drawScale(g);
		neededWidth = 0;
		neededHeight = 0;
		int size = gtfc.vtreeMgr.size();
		// Nodes are drawn in manager index order; each call also stores the node's hit rectangles
		// in the manager.
		for(int i=0; i<size;i++){
			//  ツリーの線の描画
			drawTreeLine(g, i);
			//	ツリーの葉の描画
			drawLeafData(g, i);
		}
		//--------if canvas size is big, shrink ------------------
		setSize(keepNeededWidth, keepNeededHeight);
		//---------------------------
		//	縦ラインの制御
		if(repaintFlag){
			drawColLine(g);//<--->------------------------------------------<--->
			drawPieceTreeLine(g);//<--->------------------------------------------<--->
		}


	}



	private void drawLeafData(Graphics g, int num){
		String str = gtfc.vtreeMgr.getNode(num).name;
		// -------------------------------------------------------------------
		int wid = (new Double(gtfc.vtreeMgr.getNode(num).tail * w() + wm() ) ).intValue() + 5;

		int hei = (new Double(gtfc.vtreeMgr.getNode(num).own * h() + hm() ) ).intValue();

		if(str != null){
			if(g != null){
				g.setColor(Color.black);
				//	Picture
				g.drawString( gtfc.vtreeMgr.getNode(num).name, wid, hei );
				g.setColor(Color.black);


			}

//			//====== leaf area setting ==================================
			int areasize = gtfc.vtreeMgr.getNode(num).name.length() * getFontSize() / 2;
			// The leaf hit box is half a font height wide per character and one font height tall,
			// above the baseline: a 6-character name at font 12 gives 36 by 12.
			Rectangle leafRect = new Rectangle( wid , hei - getFontSize(), areasize, getFontSize());
			gtfc.vtreeMgr.setLeafArea(num, leafRect);
//			//===========================================================
			neededWidth = Math.max(wid + getNameSize() , neededWidth);
			neededHeight = Math.max(hei + 5, neededHeight);

		}else{
			GVTreeEntity targetNode = gtfc.vtreeMgr.getNode(num);
			// An unnamed node that is not expanded shows, in gray, the comma-joined string
			// getListNodeString returns for it.
			if(! targetNode.isExpand() ){
				String nameList = gtfc.vtreeMgr.getListNodeString(targetNode, ",", true );


				int count = 0;
				String Str = null;
				int size = nameList.length();

				//	表示幅に収まる文字数を数える
				boolean inFlag = false;
				// Allows half a font height per character, starting 3 characters in, until the
				// previous pass's width: wid 217, font 12 and width 300 stop at count 11, so the
				// first 10 characters plus "..." are drawn. If every character fits, or none does,
				// the whole string is used.
				while(inFlag == false && count < size && wid +(getFontSize() *(count + 3)*0.5) < keepNeededWidth){
					count ++;
					if(size == count){
						inFlag = true;
						count--;
						break;
					}
				}
				if(inFlag || count == 0){
					Str = new String(nameList);
				}else{
					Str = new String(nameList.substring(0, count-1) + "...");
				}



				if(g != null){
					g.setColor(Color.gray);
					//	Picture
					g.drawString( Str, wid, hei );
					g.setColor(Color.black);
				}


			}


		}
	}


//=============================================================================
	private void getScaleInfo(){


			// Scans every node: maxDist takes the largest absolute distance, maxDistScale the
			// leftmost connector x and minDistScale the rightmost.
			int size = gtfc.vtreeMgr.size();
			for(int i=0; i<size;i++){
				Integer twidth = new Integer((new Double(gtfc.vtreeMgr.getNode(i).tail * w() + wm())).intValue());					//	ノードの距離から位置ベクトルを含めたコネクタ部分の位置座標(縦)の取得
				maxDist = Math.max(maxDist, gtfc.vtreeMgr.getNode(i).getAbsDistance() );
				maxDistScale = Math.min(maxDistScale, twidth.intValue());
				minDistScale = Math.max(minDistScale,twidth.intValue());
			}

	}


	private void drawTreeLine(Graphics g, int num){

			if(1.0 >= gtfc.vtreeMgr.getNode(num).tail){
				// x = tail * 400 + 12, so tail 0.5 lands at 212; y = own * font size + 55, so own
				// 3 at font 12 lands at 91.
				Integer tail = new Integer((new Double(gtfc.vtreeMgr.getNode(num).tail * w() + wm())).intValue());					//	ノードの距離から位置ベクトルを含めたコネクタ部分の位置座標(縦)の取得

				Integer head= null;
				//  head-------------------------------headを設定
				if(is_RootNode_on_Canvas(gtfc.vtreeMgr.getNode(num))){
					head = new Integer(tail.intValue() -5);
				}else{
					head = new Integer((new Double(gtfc.vtreeMgr.getNode(num).head * w() + wm())).intValue());
				}
				//  end-------------------------------head

				//  ---------------------------------------------------------
				Integer own = new Integer((new Double(gtfc.vtreeMgr.getNode(num).own * h() + hm())).intValue());				//	ノードの向きベクトルから幅ベクトルを含めたコネクタ部分の位置座標(横)の取得
				//  ---------------------------------------------------------

				Integer con_r= new Integer((new Double(gtfc.vtreeMgr.getNode(num).con_r * h() + hm())).intValue());
				Integer con_l= new Integer((new Double(gtfc.vtreeMgr.getNode(num).con_l * h() + hm())).intValue());

//================================================================
				if(g != null){
					// Horizontal line from head to tail on the node's row, then the vertical
					// connector from con_r to con_l at the tail.
					g.setColor(Color.black);
					//	Picture
					g.drawLine(head, own, tail, own);
				}
				//-------------------------------
				if(g != null){
					g.setColor(Color.black);
					//	縦線
					g.drawLine(tail, con_r, tail, con_l);
				}
				//-----------------------------------

//			--------------前面線に対する...----------------------------------------------
				//====== --------------------headの領域の設定させる時のみ....
				Rectangle areaRect = new Rectangle((tail.intValue() - ACTIVE_SIZE), (own.intValue() - ACTIVE_SIZE), ACTIVE_SIZE *2, ACTIVE_SIZE *2);
				// The edit area is a 12 by 12 square centered on the tail end of the horizontal
				// line; getEditArea hit-tests it.
				gtfc.vtreeMgr.setEditArea(num, areaRect);
			}
	}



	//========================================================================================

// !--------------------------------------------------------------------------------------

	public void drawPieceTreeLine(Graphics g){

		GFrameController.dataarray.clear();

		//	ノードを距離で降順ソート
		Arrays.sort(gVTreeEntities, new Comparator(){
			public int compare(Object o1, Object o2) {
			GVTreeEntity node1 =(GVTreeEntity) o1;
			GVTreeEntity node2 =(GVTreeEntity) o2;

				// Descending by absolute distance truncated to tenths, so 0.93 and 0.97 compare
				// equal; Arrays.sort on objects is stable, so such ties keep their earlier order.
				return -( (int)(node1.getAbsDistance()*10) - (int)(node2.getAbsDistance()*10) );

			}
		});
		//--------------------------------------------------
		int i = 0;
		// With a single entity, both of its branches are drawn without a crossing test, and both
		// take index 0, the first color.
		if(gVTreeEntities.length == 1){
			//	コネクタ（左、右）のチェック
			GVTreeEntity node = (GVTreeEntity)gVTreeEntities[0];


			//	ノードが画面範囲内かその他かチェック...
			drawPieceTreeLine_Sub(node, i, g, false);//<--->------------------------------------------<--->
			//if ノードが画面範囲内かその他かチェック
			drawPieceTreeLine_Sub(node, i, g, true);//<--->------------------------------------------<--->


		}else{
			for(int idx = 0; idx < gVTreeEntities.length; idx++){
				//	タッチしたノードをとる。
				GVTreeEntity node = (GVTreeEntity)gVTreeEntities[idx];
				// Each branch crossing the threshold line takes the next color index in sorted
				// order; from the seventh branch on the color is black.
				if(crossCheck(node.getLeaf(false))){
					//	コネクタ（左、右）のチェック
						//	ノードが画面範囲内かその他かチェック...
					drawPieceTreeLine_Sub(node, i, g, false);//<--->------------------------------------------<--->
					i++;
				}

			//	if ノードが画面範囲内かその他かチェック

				if(crossCheck(node.getLeaf(true))){
					drawPieceTreeLine_Sub(node, i, g, true);//<--->------------------------------------------<--->
					i++;
				}
			}

		}
//	！--------------------------------------------------------------------------------------
	}

	private void drawPieceTreeLine_Sub(GVTreeEntity node, int i, Graphics g, boolean flag){

		//	このノードを持つコネクタの各終端リーフ郡をリストから取り出す.
		ArrayList shortlist = GVTreeMgr.getGenesList(node.getLeaf(flag), null);

		//	性のラインを表示するためのクラスーインスタンス作成
		Data4PathwayMap data = new Data4PathwayMap(shortlist, getColorByNumber(i));
		GFrameController.dataarray.add(data);

		//当たっているコネクタを着色
		if(1.0 >= node.getLeaf(flag).tail ){
			//	筆頭のコネクタを着色のため描画...
			headConect(g, node.getLeaf(flag) ,i);
		}

		//	当たっているコネクタ葉のみを描画！！
		GVTreeMgr.array.clear();
		// The shared GVTreeMgr.array is emptied first; then each node returned for the branch is
		// redrawn in the branch color.
		Object[] nodeArray = GVTreeMgr.getListNodeEntity(node.getLeaf(flag));//*************リストから一次元配列に変換して、描画

		for(int j = 0; j<nodeArray.length; j++){

			drawColoredLine(g, (GVTreeEntity)nodeArray[j] ,getColorByNumber(i));
		}
	}


	/**
	 * Recolors only the node's vertical connector, from con_r to con_l at its tail, and sets the
	 * color back to black afterwards.
	 */
	public void headConect(Graphics g, GVTreeEntity node, int num){

		Integer tail = new Integer((new Double(node.tail * w() + wm())).intValue());					//	ノードの距離から位置ベクトルを含めたコネクタ部分の位置座標(縦)の取得
		Integer head= null;

		//  head-------------------------------headを設定
		if(is_RootNode_on_Canvas(node)){
			head = new Integer(tail.intValue() -5);
		}else{
			head = new Integer((new Double(node.head * w() + wm())).intValue());
		}
		//  end-------------------------------head

		Integer con_r= new Integer((new Double(node.con_r * h() + hm())).intValue());
		Integer con_l= new Integer((new Double(node.con_l * h() + hm())).intValue());


		//-------------------------------
		g.setColor(getColorByNumber(num));
		//	縦線
		g.drawLine(tail, con_r, tail, con_l);
		g.setColor(Color.black);
		//-----------------------------------
	}


	private Color getColorByNumber(int nnn){
		if(nnn == 0) return Color.RED;
		if(nnn == 1) return Color.BLUE;
		if(nnn == 2) return Color.GREEN;
		if(nnn == 3) return Color.CYAN;
		if(nnn == 4) return Color.ORANGE;
		if(nnn == 5) return Color.PINK;


		return Color.BLACK;
	}

	/**
	 * Same geometry as drawTreeLine in the given color, but no edit area is recorded, so
	 * hit-testing keeps the areas from the black pass.
	 */
	private void drawColoredLine(Graphics g, GVTreeEntity node, Color color){
		if(1.0 >= node.tail){
			Integer tail = new Integer((new Double(node.tail * w() + wm())).intValue());					//	ノードの距離から位置ベクトルを含めたコネクタ部分の位置座標(縦)の取得
			Integer head= null;
			//  head-------------------------------headを設定
			if(is_RootNode_on_Canvas(node)){
				head = new Integer(tail.intValue() -5);
			}else{
				head = new Integer((new Double(node.head * w() + wm())).intValue());
			}
			//  end-------------------------------head

			//  ---------------------------------------------------------
			Integer own = new Integer((new Double(node.own * h() + hm())).intValue());				//	ノードの向きベクトルから幅ベクトルを含めたコネクタ部分の位置座標(横)の取得
			//  ---------------------------------------------------------

			Integer con_r= new Integer((new Double(node.con_r * h() + hm())).intValue());
			Integer con_l= new Integer((new Double(node.con_l * h() + hm())).intValue());

			//================================================================
			if(g != null){
				g.setColor(color);
				//	Picture
				g.drawLine(head, own, tail, own);
				g.setColor(Color.black);
			}
			//-------------------------------
			if(g != null){
				g.setColor(color);
				//	縦線
				g.drawLine(tail, con_r, tail, con_l);
				g.setColor(Color.black);
			}
			//-----------------------------------

			Rectangle areaRect = new Rectangle((tail.intValue() - ACTIVE_SIZE), (own.intValue() - ACTIVE_SIZE), ACTIVE_SIZE *2, ACTIVE_SIZE *2);
		}
	}

//================================================================================================

	/**
		名前の長さから表示幅を得る
	*/
	private int getNameSize(){
		// Computed once, when the tree exists, then cached: font 12 and a longest name of 10 give
		// 12 * 10 / 2 + 30 = 90.
		if(namesize == 0 && gtfc.vtreeMgr != null)
			namesize = getFontSize() * gtfc.vtreeMgr.getMaxNameLength() / 2 + 30;

		return namesize;
	}

	/**
		フォントの大きさを得る(縦）
	*/
	private int getFontSize(){
		if(fontSize<0)
			fontSize=getFont().getSize();

		return fontSize;
	}

	//マージン()を含めない描画幅の設定・取得
		public double w(){ return 400f; }
	//マージン()を含めない描画幅の設定・取得
	public double h(){ return getFontSize() * 1; }
	//左端側のマージン取得
	public double wm(){ return (double)12f; }

	/**
	 * The top margin is this 5 plus 50, giving 55 pixels above row 0 for the scale and the
	 * threshold label.
	 */
	public double scale_hm(){
		return 5f;
	}
	//上端側のマージン取得

	public double hm(){ return scale_hm() + 50; }

	private boolean is_RootNode_on_Canvas(GVTreeEntity node){
		// A connector counts as the canvas root when its tail is on the canvas and either its head
		// lies beyond 1.0 or its be equals the manager's root.
		if(node.tail <= 1 && (node.head > 1 || node.be.equals(gtfc.vtreeMgr.getRoot())))return true;
		return false;
	}
	//	推奨サイズ
	public Dimension getPreferredSize() {
		return new Dimension( keepNeededWidth, keepNeededHeight);
	}

	//	再描画(強制）
	public void repainting(){
		modified = true;
		repaint();
	}



//=============================================================================
//	この座標位置を編集領域に含むノードを取得
//
	public GVTreeEntity getEditArea(Point point){
		int size = gtfc.vtreeMgr.size();
		for(int i = 0; i<size;i++){
			GVTreeEntity node = gtfc.vtreeMgr.getNode(i);
			if(node != null && node.isInEditArea(point)){
				return node;
			}
		}
		return null;
	}

	//ドラッグ中などのXY位置表示
	//	NodeDist:与えられた距離以下のノードの中間点
	public void drawPointandDistance(Graphics g ,Point point){
		//	情報描画用

		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);


		int x1= (int)point.getX(), y1 = (int)point.getY();
		String s = Formatter.dounle2string3(selectNodeDist);

		g.setColor(Color.RED);
		g.fillOval(x1 - 4, y1 - 4, 8, 8);
		g.drawString(s, x1 + 5, y1 - 5);
		g.setColor(Color.BLACK);

		return;
	}

	public void drawScale(Graphics g){

		// Distance runs linearly from maxDist at maxDistScale to 0 at x 413, and defaultScaleFSize
		// is where distance 1 falls: maxDist 2 and maxDistScale 12 give rate 0.5 and x = (413 -
		// 12) * 0.5 + 12 = 212.
		double defaultRate = 1 - (1 / maxDist);								//　　[0.9の様に...]--------------------ScaleRate---------------------------------
		double correctMax = 413;

		double defaultScaleFSize = (correctMax - maxDistScale) * (defaultRate) + maxDistScale;

			//全体を覆うscale
		g.setColor(Color.LIGHT_GRAY);
		//base line
		g.drawLine(maxDistScale , 30, maxDistScale , neededHeight);
		//middle line-----------
		g.drawLine((int)defaultScaleFSize , 30, (int)defaultScaleFSize , neededHeight);
		//last line-------------------------------------
		g.drawLine((int)correctMax , 30, (int)correctMax , neededHeight);


		//scaleobject
		g.setColor(Color.DARK_GRAY);

		int tMS = 1;

		g.drawString("Distance ( 1 - correlation )", 10, 15);
		g.drawLine( maxDistScale , 30, maxDistScale , 40);
		g.drawLine( (int)defaultScaleFSize , 30, (int)defaultScaleFSize , 40);
		g.drawLine( (int)correctMax , 30, (int)correctMax , 40);
		// Ticks at the three marks are joined by a baseline at y 40 that ends one pixel short of x
		// 413; the labels put maxDist at x 10, 1.000 at the middle mark and 0.000 just left of
		// 413.
		g.drawLine( maxDistScale , 40,(int)correctMax-tMS , 40);
		g.drawString(Formatter.dounle2string3(maxDist), 10, 28);
		g.drawString("1.000", (int)defaultScaleFSize , 28);
		g.drawString("0.000", (int)correctMax -3,28);
		g.setColor(Color.BLACK);
		return ;
	}


}//<-------------------------------------------------------------------
