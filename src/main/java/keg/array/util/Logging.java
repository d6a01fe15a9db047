/*
 * Collects format error messages in order, and print shows all of them in one ErrorMSGFrame.
 * Messages of the ORGERR and ORGNOMATCH kinds get a dashed separator line and set a flag that
 * haveHE reports.
 */
package keg.array.util;

import java.util.ArrayList;
import java.util.Iterator;

import keg.array.controller.ErrorMSGFrame;

/**
 * This class is management of format error log.
 */
public class Logging{


  /*
   * Format error categories 
   */
  public static final int NOHEADER=1;
  public static final int ORGERR=2;
  public static final int NOSOURCE=3;
  public static final int COLERR=4;
  public static final int ORGNOMATCH=6;

  public static final int DATAFMTERR=5;

  private boolean isHE;
  private ArrayList errorline;

  /**
   * Constructor
   */
  public Logging(){
    isHE=false;
    errorline=new ArrayList();
  }
  
  /**
   * Make errot list
   */
  public void createFormatCheckLog(int error, String message){

    switch(error) {
    case ORGERR:
      errorline.add(message+"\n-----");
      // Once set, the flag stays true for the life of this object, since no code resets it.
      isHE=true;
      break;
    case ORGNOMATCH:
      errorline.add(message+"\n-----");      
      isHE=true;
      break;
    default:
      errorline.add(message);
      break;
    }
  }

  /**
   * Show error list
   */
  public void print(int errChk){
    String error="";
    Iterator it=errorline.iterator();
    int flag=0;
    while(it.hasNext()){
      // The first message starts the text and each later one is joined with a newline; an empty
      // list gives an empty string.
      if(flag==0){
        error=(String)it.next();
      }else{
        error=error+"\n"+(String)it.next();
      }
      flag++;
    }
    ErrorMSGFrame errM=new ErrorMSGFrame();
    // Any nonzero errChk is passed on as 1.
    if(errChk!=0){
      errM.createPanel(1,error);        
    }else{
      errM.createPanel(0,error);
    }
  }

  /**
   * Value of determining whether there is error.
   */
  public boolean haveHE(){
    return isHE;
  }
}
