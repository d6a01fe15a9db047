/*
 * Static front that forwards each call to one IServerTalker chosen at run time. Both backends are
 * created once. GenomeNetTalker stays active until setiKegCGITalker switches to the other backend
 * and gives it a server name, and setKEGGServiceTalker switches back.
 */
package keg.array.service;

import java.net.URL;
import java.util.ArrayList;

public class ServerTalker {

    private static GenomeNetTalker keggExpST = new GenomeNetTalker();
    private static iKegCGITalker iKegCT = new iKegCGITalker();

    /**
     * One shared selection, so a switch changes the backend for every later call anywhere in the
     * program.
     */
    private static IServerTalker serverTalker = keggExpST;

    public static void setKEGGServiceTalker(){
        serverTalker = keggExpST;
    }
    public static void setiKegCGITalker(String server_name){
        serverTalker = iKegCT;
        iKegCT.setServerName(server_name);
    }

    public static URL color_Pathway_By_Genes(String org, String[] genes, String[] background) {
        return serverTalker.color_Pathway_By_Genes(org, genes, background);
    }
    public static URL get_GenomeMap(String org,String[] genes, String[] class_base){
        return serverTalker.get_GenomeMap(org,genes,class_base);
    }
    public static void showBget(String str){
        serverTalker.showBget(str);
    }
    public static String getServerName() {
        return serverTalker.getServerName();
    }
    public static ArrayList getListOrganisms(){
        return serverTalker.getListOrganisms();
    }

}
