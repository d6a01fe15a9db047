/*
 * Record of one spot's grid position and raw signals, fixed at construction apart from the
 * outside-database ID. When the caller passes a ratio of 0, calcRatio derives the ratio from
 * background-subtracted intensities; otherwise the given ratio is kept.
 */
package keg.array.datamodel;

public class Node {

   public static final double LN10 = Math.log(10.0);
   
   private String name = null;
   private String outsideDB = null;
   private int x = 0;
   private int y = 0;
   private double controll = 0.0;
   private double controlSig = 0.0;
   private double controlSigBkg = 0.0;
   private double sample = 0.0;
   private double sampleSig = 0.0;
   private double sampleSigBkg = 0.0;
   private double ratio = 0.0;
   private double logSample = 0.0;
   private double logControl = 0.0;

   public Node(String name, int x, int y, double controlSig,
               double controlSigBkg, double sampleSig, double sampleSigBkg,
               double ratio, double differentialRatio){
      this.name = name;
      this.x = x;
      this.y = y;
      this.controlSig = controlSig;
      this.controlSigBkg = controlSigBkg;
      this.sampleSig = sampleSig;
      this.sampleSigBkg = sampleSigBkg;
      this.ratio = ratio;
      // Only a zero ratio triggers calcRatio, so getSample and getControl return 0 whenever a
      // nonzero ratio is supplied.
      if(this.ratio == 0.0)
         calcRatio();
   }   

   public String getName(){return this.name;}
   public int getX(){return this.x;}
   public int getY(){return this.y;}
   public double getSample(){return this.sample;}
   public double getControl(){return this.controll;}
   public double getRatio(){return this.ratio;}
   public double getExpCI(){return this.controlSig;}
   public double getExpCB(){return this.controlSigBkg;}
   public double getExpSI(){return this.sampleSig;}
   public double getExpSB(){return this.sampleSigBkg;}
   public String getOutsideDBID(){return this.outsideDB;}
   
   
   public void setOutsideDB(String db){this.outsideDB = db;}
   
   private void calcRatio(){
      // Differences at or below 0 are floored to 1: a signal of 300 over a background of 100 gives
      // 200, while a signal of 80 gives 1. A sample of 600 over a control of 200 gives ratio 3.
      controll = ((controlSig - controlSigBkg)<=0.0)?(1.0):(controlSig - controlSigBkg);
      sample = ((sampleSig - sampleSigBkg)<=0.0)?(1.0):(sampleSig - sampleSigBkg);
      
      ratio = sample / controll;
      if(ratio <= 0.0) ratio = 1.0;

      logSample = Math.log(sample) / LN10;
      logControl = Math.log(controll) / LN10;
   }

}
