/*
 * Operations that ServerTalker forwards to the active backend: coloring pathways and genome maps
 * by gene values, showing an entry page, naming the server and listing organisms.
 */
package keg.array.service;

import java.net.URL;
import java.util.ArrayList;

/**
 * KEGG serviceとの通信を担うインタフェース。
 */
public interface IServerTalker {
    public abstract void showBget(String str);
    public abstract String getServerName();

    public abstract URL get_GenomeMap(String org, String[] gene, String[] class_base);

    public abstract URL color_Pathway_By_Genes(String org, String[] genes, String[] background);
    public abstract ArrayList getListOrganisms();
}
