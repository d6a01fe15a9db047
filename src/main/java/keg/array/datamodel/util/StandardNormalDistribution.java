/*
 * Maps x through fitted polynomials: with t = -ln(x(2 - x)) it returns sqrt(t * P(t)), where P is
 * evaluated in Horner form and switches to a second coefficient set when x/2 is below 3e-7. The
 * main method only prints sample values.
 */
package keg.array.datamodel.util;

/*
 * 標準正規分布を実装したクラス。
 *
 */
public class StandardNormalDistribution {
	public static double pxg(double x){
		 double a0=+1.61614603871299e-16, a1=-1.78837229464158e-14, a2=+8.88943322341436e-13;
		 double a3=-2.61195052190738e-11, a4=+5.00533655324426e-10, a5=-6.46627744010232e-09;
		 double a6=+5.53751002988654e-08, a7=-2.83629174340630e-07, a8=+5.39877747512783e-07;
		 double a9=+1.22127251950965e-06, a10=+1.54574365345128e-05, a11=-0.000234768842092152;
		 double a12=-0.000830686207721635, a13=+0.0370684581838722, a14=1.57079636931376;
		 
		 double b0=+4.75993226875073e-21, b1=-1.6081015895105e-18, b2=+2.47926693002221e-16;
		 double b3=-2.31079228290330e-14, b4=+1.45374571956651e-12, b5=-6.52519616362467e-11;
		 double b6=+2.15245004110748e-09, b7=-5.28966690546445e-08, b8=+9.68810841143746e-07;
		 double b9=-0.0000130151504271833, b10=0.000122266235739026, b11=-0.000686950369052696;
		 double b12=+0.000323268032864241, b13=+0.0354191456970913, b14=+1.57180584930853;
		 
		 double y;
		 // x must lie strictly between 0 and 2 so that temp is positive; smaller or larger inputs
		 // give NaN from the logarithm. Since x(2 - x) is symmetric about 1, x and 2 - x share the
		 // same t, and x = 1 gives t = 0 and a result of 0.
		 double w=x/2.;
		 double temp=4.*w*(1.-w);
		 temp=-Math.log(temp);
		 if(w>=0.3e-6){
		  y=(((((((((((((temp*a0+a1)*temp+a2)*temp+a3)*temp+a4)*temp+a5)*temp+a6)*temp+a7)*temp+a8)*temp+a9)*temp+a10)*temp+a11)*temp+a12)*temp+a13)*temp+a14;
		  y*=temp;
		 }
		 else
		 {
		  y=(((((((((((((temp*b0+b1)*temp+b2)*temp+b3)*temp+b4)*temp+b5)*temp+b6)*temp+b7)*temp+b8)*temp+b9)*temp+b10)*temp+b11)*temp+b12)*temp+b13)*temp+b14;
		  y*=temp;
		 }
		 y=Math.sqrt(y);
		 return y;
		}
		
		public static void main(String args[]){
			
		    	// Results are rounded to five decimals; -0.2 lies outside (0, 2) and prints NaN.
		    	System.err.println("1.2:"+(Math.round(pxg(1.2)*100000.0)/ 100000.0));
		    	System.err.println("-0.2:"+(Math.round(pxg(-0.2)*100000.0)/ 100000.0));
		    	System.err.println("1.0:"+(Math.round(pxg(1.0)*100000.0)/ 100000.0));
		    	System.err.println("0.99:"+(Math.round(pxg(0.99)*100000.0)/ 100000.0));
		    	System.err.println("0.7:"+(Math.round(pxg(0.7)*100000.0)/ 100000.0));
		    	System.err.println("0.5:"+(Math.round(pxg(0.5)*100000.0)/ 100000.0));
		    	System.err.println("0.4:"+(Math.round(pxg(0.4)*100000.0)/ 100000.0));
		    	System.err.println("0.2:"+(Math.round(pxg(0.2)*100000.0)/ 100000.0));
		    	System.err.println("0.1:"+(Math.round(pxg(0.1)*100000.0)/ 100000.0));
		    	System.err.println("0.05:"+(Math.round(pxg(0.05)*100000.0)/ 100000.0));
		    	System.err.println("0.01:"+(Math.round(pxg(0.01)*100000.0)/ 100000.0));
		    	
		}
}
