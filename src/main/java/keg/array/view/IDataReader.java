package keg.array.view;

import keg.array.datamodel.Exp_Node;

/**
 * interface for data reader reading experimental data 
 */
public interface IDataReader {

    /**
     * create new node from experimental data
     */
    public void createNode(Exp_Node node);

    /**
     * clear internal data set
     */
    public void clear();

    /**
     * type of data source
     */
    public String getDataType();

}
